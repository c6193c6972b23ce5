/*
 * Shares content to WeChat and QQ. Every WeChat path builds a WXMediaMessage and hands it to
 * sendToWx, which checks that WeChat is installed, registers the app id and sends the message to a
 * friend chat. Every QQ path builds an ACTION_SEND intent and hands it to sendToQq, which pins the
 * intent to QQ's package and checks that something can handle it. When either app is missing, the
 * user sees a warning toast and nothing is sent.
 */
package com.pay.wst.aigo.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享：微信走微信开放 SDK（发给好友），QQ 走系统分享 Intent（指定 QQ 包名）。
 */
public class ShareUtil {
    // 替换为你的APPID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /**
     * The SKU id is appended straight after proId= to form the shared page URL.
     */
    private static final String GOODS_URL = "http://www.shop.example/app/web/productDetails?proId=";
    /**
     * Thumbnails are 150 px wide, and the Glide load below is also requested at 150×150.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 把商品详情页分享到微信，商品图作缩略图（图片加载失败时不带缩略图）
     */
    public static void share(final Activity activity, String title, String imageUrl, String skuId) {
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(GOODS_URL + skuId));
        msg.title = title;
        // The message is sent from the Glide callback, so the share happens asynchronously after
        // the image load finishes. Both the success and the failure callbacks send it, so a failed
        // load still shares the link.
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                msg.setThumbImage(resource);
                sendToWx(activity, msg);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                sendToWx(activity, msg);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void shareToWx(Activity activity, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at a fixed width of 150. For example, a 600×900 bitmap becomes a
        // 150×225 thumbnail, from 150 × 900 / 600 with integer division.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true));
        sendToWx(activity, msg);
    }

    public static void shareToWx(Activity activity, String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        // The same text goes into both the text object and the description.
        msg.description = text;
        sendToWx(activity, msg);
    }

    /**
     * 图片先存到与拍照相同的目录（Pictures/OriPicture），再经 FileProvider 交给 QQ
     */
    public static void shareToQq(Activity activity, Bitmap bitmap) {
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "OriPicture");
        // The file name is fixed, so each QQ image share overwrites the previous one.
        File file = new File(dir, "share.jpg");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. Any transparency in the bitmap is lost in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.showWarning("图片保存失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendToQq(activity, intent);
    }

    public static void shareToQq(Activity activity, String text) {
        sendToQq(activity, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    private static void sendToWx(Activity activity, WXMediaMessage msg) {
        // A fresh API object is created on every send, so the call holds no state between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showWarning("请先安装微信");
            return;
        }
        api.registerApp(APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction id, so two sends within the
        // same millisecond would share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static void sendToQq(Activity activity, Intent intent) {
        intent.setPackage(QQ_PACKAGE);
        // The package is pinned before the resolve check, so the check fails exactly when QQ
        // cannot take this kind of share.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showWarning("请先安装QQ");
            return;
        }
        activity.startActivity(intent);
    }
}
