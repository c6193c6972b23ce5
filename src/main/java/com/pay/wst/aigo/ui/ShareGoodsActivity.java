/*
 * Builds a shareable goods card from intent extras, with an invite QR code for the current user
 * and the goods image loaded through Glide. Once the image is ready, the card is laid out at
 * screen size and the button row is shown. shareText offers the download message and shareImage
 * offers a capture of the card. Both go through a ShareDialog, and only one dialog is tracked at a
 * time in shareDialog.
 */
package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.dialog.ShareDialog;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.QrCodeUtils;
import com.pay.wst.aigo.util.ScreenshotUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class ShareGoodsActivity extends AppCompatActivity {

    TextView goodsTypeText;
    TextView titleText;
    TextView nowPriceText;
    TextView oldPriceText;
    TextView couponText;
    ImageView goodsImage;
    /**
     * Found in onCreate and hidden there; only onResourceReady makes it visible again.
     */
    LinearLayout buttonLayout;
    ImageView qrCodeImage;
    /**
     * The card that onResourceReady sizes to the screen and that shareImage captures as a bitmap.
     */
    LinearLayout shareContent;

    /**
     * Replaced in onCreate with the app name plus a download link; this is the text that shareText
     * hands to the dialog.
     */
    String shareMessage = "";
    /**
     * Holds at most one dialog; cancel sets it to null so the next share builds a fresh one.
     */
    ShareDialog shareDialog;

    String appType;
    double oldPrice;
    double nowPrice;
    String title;
    double coupon;
    String imageUrl;

    /**
     * The latest capture of shareContent, replaced on every shareImage call.
     */
    Bitmap shareBitmap;

    /**
     * Extras are keyed independently of parameter names: goodsType goes under "appType", oldPrice
     * under "oldName" and nowPrice under "nowName". onCreate reads the same keys.
     */
    public static void startShareGoodsAct(Activity context, String goodsType, double oldPrice,
                                          double nowPrice, String title, double coupon, String imageUrl) {
        Intent intent = new Intent(context, ShareGoodsActivity.class);
        intent.putExtra("appType", goodsType);
        intent.putExtra("oldName", oldPrice);
        intent.putExtra("nowName", nowPrice);
        intent.putExtra("title", title);
        intent.putExtra("coupon", coupon);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_share);
        shareMessage = getString(R.string.app_name) + "下载链接：" + "http://www.shop.example/app/";
        shareContent = findViewById(R.id.share_content);
        goodsTypeText = findViewById(R.id.goods_share_type);
        nowPriceText = findViewById(R.id.share_now_price);
        oldPriceText = findViewById(R.id.share_old_price);
        titleText = findViewById(R.id.goods_share_title);
        couponText = findViewById(R.id.goods_share_coupon);
        goodsImage = findViewById(R.id.share_goods_image);
        buttonLayout = findViewById(R.id.btn_layout);
        qrCodeImage = findViewById(R.id.qr_code);
        // Stays hidden if the image fails to load, since onLoadFailed only shows a warning toast.
        buttonLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        appType = intent.getStringExtra("appType");
        // Missing price or coupon extras read as 0.0 and display as "0.0"; missing string extras
        // give null text.
        oldPrice = intent.getDoubleExtra("oldName", 0.0);
        nowPrice = intent.getDoubleExtra("nowName", 0.0);
        title = intent.getStringExtra("title");
        coupon = intent.getDoubleExtra("coupon", 0.0);
        imageUrl = intent.getStringExtra("imageUrl");

        // The invite link carries the current user's userName, so AppState.userInfo must be set
        // before this screen opens; the code is 100 dp square, converted to pixels.
        Bitmap qrCode = QrCodeUtils.createQrCode("http://www.shop.example/app/memInvite?inviteCode=" +
                AppState.userInfo.userName, NetworkUtils.dip2px(this, 100.0F), NetworkUtils.dip2px(this, 100.0F));
        qrCodeImage.setImageBitmap(qrCode);
        // The image is fit-centred, then given corners of radius 10 pixels; both callbacks return
        // false so Glide still does its own handling, such as placing the drawable into
        // goodsImage.
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions().transforms(new FitCenter(), new RoundedCorners(10)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ToastUtils.showWarning("图片加载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;
                        // size the share content to the screen once the image is in place
                        ScreenshotUtils.layoutView(shareContent, width, height);
                        buttonLayout.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(goodsImage);
        goodsTypeText.setText(appType);
        // String.valueOf prints the raw double, e.g. 19.9 as "19.9" and 20 as "20.0", with no
        // currency formatting.
        nowPriceText.setText(String.valueOf(nowPrice));
        oldPriceText.setText(String.valueOf(oldPrice));
        titleText.setText(title);
        couponText.setText(String.valueOf(coupon));

    }

    public void shareText(View view) {
        showTextDialog(shareMessage);
    }

    public void shareImage(View view) {
        // Takes a fresh capture on every tap, so later changes to the card show up in the next
        // share.
        shareBitmap = ScreenshotUtils.captureView(shareContent);
        showBitmapDialog(shareBitmap);
    }

    private void showTextDialog(String text) {
        // A dialog that is already showing wins and the new request is dropped. A leftover dialog
        // that is not showing is dismissed and discarded before a new one is built.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                return;
            } else {
                shareDialog.dismiss();
                shareDialog = null;
            }
        }
        shareDialog = new ShareDialog(this, R.style.MyDialog, text);
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public void onCancel() {
                // Clearing the field here is what lets the next tap open a new dialog instead of
                // returning early.
                shareDialog.dismiss();
                shareDialog = null;
            }
        });
        shareDialog.show();
    }

    /**
     * Follows the same single-dialog rule as showTextDialog, but with the captured bitmap as the
     * dialog content.
     */
    private void showBitmapDialog(Bitmap bitmap) {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                return;
            } else {
                shareDialog.dismiss();
                shareDialog = null;
            }
        }
        shareDialog = new ShareDialog(this, R.style.MyDialog, bitmap);
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public void onCancel() {
                shareDialog.dismiss();
                shareDialog = null;
            }
        });
        shareDialog.show();
    }

    public void back(View view) {
        finish();
    }

}
