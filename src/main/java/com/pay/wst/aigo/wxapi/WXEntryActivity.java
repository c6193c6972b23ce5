package com.pay.wst.aigo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.b.a.b.a_2;
import com.tencent.b.a.b.b;
import com.tencent.b.a.f.c;
import com.tencent.b.a.f.d;
import com.tencent.b.a.f.f;

public class WXEntryActivity extends Activity implements d {

    private static String logTag = "MicroMsg.WXEntryActivity";

    private c api;

    // 替换为你的APPID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = f.a(this, APP_ID, false);

        // An exception here is only printed, and the activity stays open.
        try {
            Intent intent = getIntent();
            api.a(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest intent when this running activity is reused;
        // otherwise it still yields the intent it was created with.
        setIntent(intent);
        api.a(intent, this);
    }



    @Override
    public void a(a_2 req) {

    }

    @Override
    public void a(b resp) {
        Log.d(logTag, "onPayFinish, errCode = " + resp.a);

        // response type 5: payment result
        if (resp.a() == 5) {
            switch (resp.a) {
                case 0:
                    Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onResp: resp.errCode = 0   支付成功");
                    break;
                case -2:
                    Log.d(logTag, "onResp: resp.errCode = -2  用户取消");
                    Toast.makeText(this,"用户取消"+resp.a,Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(this,"支付错误"+resp.a,Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onResp: resp.errCode = -1  支付错误");
                    break;
                default:
                    break;
            }
            // Runs for every code of this type, including unlisted codes, which show no toast.
            // Other types never reach it, so the activity stays open.
            finish();
        }

    }
}
