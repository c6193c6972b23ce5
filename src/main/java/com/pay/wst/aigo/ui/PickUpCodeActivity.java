/*
 * Displays the pickup code passed in the code extra in three forms: as text, as a QR code and as a
 * barcode. Both images are drawn by QrCodeUtils at sizes converted from dp to pixels. When the
 * code is null or empty, the screen shows a toast and finishes before anything is drawn.
 */
package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.QrCodeUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class PickUpCodeActivity extends AppCompatActivity {
    String pickUpCode = "";
    ImageView barCodeImage;
    ImageView qrCodeImage;
    TextView codeText;

    public static void startPickUpCodeAct(Activity activity, String code) {
        Intent intent = new Intent(activity, PickUpCodeActivity.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pick_up_code);
        pickUpCode = getIntent().getStringExtra("code");

        barCodeImage = findViewById(R.id.tx_code_image);
        qrCodeImage = findViewById(R.id.ew_code_image);
        codeText = findViewById(R.id.pick_ip_code_text);
        if (pickUpCode == null || pickUpCode.isEmpty()) {
            ToastUtils.showNormal("当前商品提货码不存在");
            this.finish();
            return;
        }

        codeText.setText(pickUpCode);
        // The QR image is a square of 125 dp on each side; the barcode below it is 315 dp wide and
        // 90 dp high.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(pickUpCode, NetworkUtils.dp2px(PickUpCodeActivity.this, 125.0F), NetworkUtils.dp2px(PickUpCodeActivity.this, 125.0F));
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        Bitmap code128Bitmap = QrCodeUtils.createBarCode(pickUpCode, NetworkUtils.dp2px(PickUpCodeActivity.this, 315.0F), NetworkUtils.dp2px(PickUpCodeActivity.this, 90.0F));
        barCodeImage.setImageBitmap(code128Bitmap);
    }

    /**
     * Click handler that closes the screen.
     */
    public void back(View view) {
        this.finish();
    }
}
