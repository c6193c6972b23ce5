/*
 * Renders a view into a bitmap for sharing. layoutView gives the view a size first; captureView
 * then draws it.
 */
package com.pay.wst.aigo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 把视图按给定尺寸布局并截成图片（用于分享）
 */
public class ScreenshotUtils {

    /**
     * 宽为 width、高不超过 height，测量并布局视图，使其在显示前也能被截图
     */
    public static void layoutView(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    public static Bitmap captureView(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out. A width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent areas come out white instead of clear.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }
}
