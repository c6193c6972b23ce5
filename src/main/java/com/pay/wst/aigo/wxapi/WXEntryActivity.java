/*
 * Receives results that the WeChat app returns to this activity and reports payment outcomes.
 * onCreate builds the API object and hands the launching intent to handleIntent, which calls back
 * onReq or onResp. onNewIntent does the same for later intents, so it depends on api being set in
 * onCreate. onResp shows a toast for a payment result and closes the activity.
 */
package com.pay.wst.aigo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String logTag = "MicroMsg.WXEntryActivity";

    private IWXAPI api;

    // 替换为你的APPID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);

        // Any exception from handleIntent is printed and swallowed, so the activity stays open.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }



    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(logTag, "onPayFinish, errCode = " + resp.errCode);

        // response type 5: payment result
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Code 0 means success, -2 a user cancel and -1 a general error. Other codes show no
            // toast but still reach finish.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onResp: resp.errCode = 0   支付成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d(logTag, "onResp: resp.errCode = -2  用户取消");
                    Toast.makeText(this,"用户取消"+resp.errCode,Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(this,"支付错误"+resp.errCode,Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onResp: resp.errCode = -1  支付错误");
                    break;
                default:
                    break;
            }
            // Only payment responses close the activity; other response types leave it open.
            finish();
        }

    }
}
