/*
 * Shows the invite code passed in the "code" extra beside a QR code of an invite link, and shares
 * a picture of that layout. onCreate builds the QR bitmap, then lays out shareView at the screen's
 * pixel size. Each share handler later captures shareView as a bitmap and passes it to ShareUtil.
 * The QR link uses AppState.userInfo.userName, not the code extra.
 */
package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.QrCodeUtils;
import com.pay.wst.aigo.util.ScreenshotUtils;
import com.pay.wst.aigo.util.ShareUtil;

public class ShareActivity extends AppCompatActivity {
    ImageView qrCodeImage;
    TextView inviteCodeText;
    LinearLayout shareView;
    String inviteCode = "";
    private final String shareImageName = "shareImage";

    public static void startShareAct(Activity activity, String inviteCode) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("code", inviteCode);
        activity.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_share);
        this.qrCodeImage = this.findViewById(R.id.qr_code);
        this.shareView = this.findViewById(R.id.share_view);
        this.inviteCode = this.getIntent().getStringExtra("code");
        this.inviteCodeText = this.findViewById(R.id.yq_code);
        this.inviteCodeText.setText(this.inviteCode);
        // The NetworkUtils.dip2px result for 100 is used for both width and height, so the QR
        // bitmap is square.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode("http://www.shop.example/app/memInvite?inviteCode=" + AppState.userInfo.userName, NetworkUtils.dip2px(this, 100.0F), NetworkUtils.dip2px(this, 100.0F));
        this.qrCodeImage.setImageBitmap(qrCodeBitmap);

        int screenWidth;
        int screenHeight;
        DisplayMetrics dm = new DisplayMetrics();
        // Display metrics in pixels; widthPixels and heightPixels give the size used to lay out
        // shareView before any capture.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 按屏幕尺寸布局分享视图，供之后截图
        ScreenshotUtils.layoutView(this.shareView, screenWidth, screenHeight);
    }

    public void back(View view) {
        this.finish();
    }

    public void shareToQQ(View view) {
        // Captured on each click, so the shared image shows shareView as it is drawn at that
        // moment; shareToWx captures it the same way.
        Bitmap shareImage = ScreenshotUtils.captureView(this.shareView);
        ShareUtil.shareToQq(this, shareImage);
    }

    public void shareToWx(View view) {
        Bitmap shareImage = ScreenshotUtils.captureView(this.shareView);
        ShareUtil.shareToWx(this, shareImage);
    }
}
