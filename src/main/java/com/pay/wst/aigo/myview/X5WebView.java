/*
 * Adds nothing to the X5 WebView beyond a constructor for XML inflation.
 */
package com.pay.wst.aigo.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯 X5 内核的 WebView，在布局中使用；设置由使用它的页面完成。
 */
public class X5WebView extends WebView {

    /**
     * There is no one-argument constructor, so this view cannot be created with new
     * X5WebView(context).
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
