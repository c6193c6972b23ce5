package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;

public class SettingActivity extends AppCompatActivity {
    public static void startSettingAct(Activity activity) {
        // Request code 1. quite answers with result code 4 and the extra isQuite=true.
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), 1);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_setting);
    }

    /**
     * Clears the stored user and session values and the saved password (the phone stays for the
     * login screen), so the next start does not log back in, then opens the login screen. It
     * reports result code 4 with isQuite=true so the caller can respond to the logout.
     */
    public void quite(View view) {
        getSharedPreferences("userInfo", MODE_PRIVATE).edit().remove("PASSWORD").apply();
        AppState.userInfo = new UserInfo();
        AppState.loginName = "";
        AppState.loginPassword = "";
        AppState.parentMember = new UpMember();
        LoginActivity.startLoginUserAct(this);
        Intent data = new Intent();
        data.putExtra("isQuite", true);
        this.setResult(4, data);
        this.finish();
    }

    public void back(View view) {
        this.finish();
    }

    public void showAgree(View view) {
        WebActivity.startWebAct(this, "http://www.shop.example/app/xieyi.html");
    }
}
