/*
 * Registers the app with WeChat whenever this receiver gets a broadcast.
 */
package com.pay.wst.aigo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * AppRegister 收到广播后将本应用注册到微信。
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        // Same app id string that WXPayEntryActivity passes to createWXAPI.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
