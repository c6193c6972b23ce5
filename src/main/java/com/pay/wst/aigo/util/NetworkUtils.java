/*
 * Static helpers that share no state between them. isAppInstalled is what NavigationUtils uses to
 * pick between app and web navigation. The money helpers convert each double through
 * BigDecimal.valueOf, which uses the double's shortest decimal form, so binary artifacts of plain
 * double arithmetic do not show up.
 */
package com.pay.wst.aigo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 网络、应用、尺寸、输入校验与金额计算的工具方法
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing service or no active network counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any lookup that throws NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dip2px(Context context, float dp) {
        // The added 0.5 rounds positive results to the nearest pixel before the cast truncates.
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    /**
     * 手机号：length 位数字
     */
    public static boolean isValidPhone(String phone, int length) {
        // matches() must cover the whole string, so spaces, a "+" or extra digits all fail. A
        // length of 11 builds the pattern \d{11}.
        return phone != null && phone.matches("\\d{" + length + "}");
    }

    public static boolean isPhoneNumber(String phone) { return isValidPhone(phone, 11); }

    /**
     * Only the length is checked, not the content.
     */
    public static boolean isValidLength(String text, int length) {
        return text != null && text.length() == length;
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字或 X
     */
    public static boolean isValidIdCard(String idCard) {
        // Only the shape is checked: 15 digits, or 17 digits followed by a digit, X or x. No
        // checksum is verified.
        return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static double multiply(double a, double b, double c) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).multiply(BigDecimal.valueOf(c)).doubleValue();
    }

    public static double subtract(double a, double b) {
        // Decimal subtraction gives subtract(0.3, 0.1) = 0.2, where plain doubles give
        // 0.19999999999999998.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 佣金 = a × b × factor，保留两位小数
     */
    public static double calcProfit(double a, double b, double factor) {
        // HALF_UP rounding at scale 2: 19.9 × 3 × 0.05 = 2.985, which becomes 2.99.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).multiply(BigDecimal.valueOf(factor))
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
