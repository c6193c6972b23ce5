/*
 * Exposes two methods to JavaScript in a WebView. One starts map navigation from coordinates given
 * as strings, and the other stores a header key and value. The pair stays in this object until
 * replaced, so other code reads it through the getters after the page has called setExtraInfoHead.
 */
package com.pay.wst.aigo.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pay.wst.aigo.util.NavigationUtils;

/**
 * H5页面交互的桥梁
 */

public class JsBridge {
    /**
     * Stays null until setExtraInfoHead or setHeaderKey runs, since no default is given.
     */
    private String headerKey;
    private String headerValue;

    /**
     * Used for the Toast and passed to every NavigationUtils call.
     */
    private Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开始导航(纬度，经度)
     * @param startLatitude 开始坐标 (纬度)
     * @param startLongitude 开始坐标 (经度)
     * @param endLatitude 结束坐标 (纬度)
     * @param endLongitude 结束坐标 (经度)
     */
    @JavascriptInterface
    public void startNavigate(String startLatitude, String startLongitude, String endLatitude, String endLongitude) {
        Log.i("aaaa", "拦截startLat:" + startLatitude);

        //判断是否有非法数据
        if(TextUtils.isEmpty(startLatitude)
                || TextUtils.isEmpty(startLongitude)
                || TextUtils.isEmpty(endLatitude)
                || TextUtils.isEmpty(endLongitude)){
            // TextUtils.isEmpty treats both null and the empty string as missing. If any of the
            // four values is missing, a long toast is shown and no navigation starts.
            Toast.makeText(activity, "有不正确的数据", Toast.LENGTH_LONG).show();
            return;
        }

        //直接导航到目的地
        if(NavigationUtils.isMapInstalled(activity)){
            // When a map app is reported installed, only the end coordinates are used and the
            // start pair is ignored. Otherwise a route from start to end is requested. Both paths
            // pass empty names.
            NavigationUtils.navigateTo(activity, endLatitude, endLongitude, "");

        } else {
            //产生路线，开始导航
            NavigationUtils.navigateFromTo(activity, startLatitude, startLongitude, "",
                    endLatitude, endLongitude, "");
        }
    }

    /**
     * 设置请求头信息
     * @param headKey
     * @param headValue
     */
    @JavascriptInterface
    public void setExtraInfoHead(String headKey, String headValue) {
        // Replaces any earlier pair. Values are stored without checks, so null or empty strings
        // are kept as given.
        setHeaderKey(headKey);
        setHeaderValue(headValue);

        Log.e("添加头信息", headKey + "," + headValue);
    }

    public String getHeaderKey() {
        return headerKey;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }
}
