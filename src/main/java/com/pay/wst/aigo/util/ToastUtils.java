/*
 * Shows toasts through the application instance, so callers need no Context. Warnings use
 * LENGTH_LONG and normal messages use LENGTH_SHORT.
 */
package com.pay.wst.aigo.util;

import android.widget.Toast;

import com.pay.wst.aigo.base.MyApplication;

/**
 * 全局提示：showNormal 用于成功/普通信息，showWarning 用于错误与校验信息（显示更久）。
 */
public class ToastUtils {

    public static void showNormal(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWarning(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
