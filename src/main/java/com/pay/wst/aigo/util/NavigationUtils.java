/*
 * Starts turn-by-turn or route navigation. When the AMap package is installed, navigation goes
 * through that app's URI scheme; otherwise it goes through a web URL. Both paths end in start,
 * which sends an ACTION_VIEW intent. Coordinates are concatenated as given, so callers must pass
 * plain decimal strings; only names and the package name are URI-encoded.
 */
package com.pay.wst.aigo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 导航：装有高德地图时打开高德 APP，否则在浏览器中打开高德网页导航。坐标为纬度、经度（GCJ-02）。
 */
public class NavigationUtils {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static boolean isMapInstalled(Activity activity) {
        return NetworkUtils.isAppInstalled(activity, AMAP_PACKAGE);
    }

    public static void navigateTo(Activity activity, String lat, String lng, String name) {
        if (isMapInstalled(activity)) {
            // The app form takes separate lat and lon parameters. The destination name is not sent
            // on this path.
            start(activity, "androidamap://navi?sourceApplication=" + Uri.encode(activity.getPackageName())
                    + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2", AMAP_PACKAGE);
        } else {
            // The web form packs the point as "lng,lat,name", with longitude first, which is the
            // reverse of the app parameters above.
            start(activity, "https://uri.amap.com/navigation?to=" + lng + "," + lat + "," + Uri.encode(name)
                    + "&mode=car&callnative=0", null);
        }
    }

    public static void navigateFromTo(Activity activity, String sLat, String sLng, String sName,
                                      String eLat, String eLng, String eName) {
        if (isMapInstalled(activity)) {
            start(activity, "amapuri://route/plan/?slat=" + sLat + "&slon=" + sLng + "&sname=" + Uri.encode(sName)
                    + "&dlat=" + eLat + "&dlon=" + eLng + "&dname=" + Uri.encode(eName) + "&dev=0&t=0", AMAP_PACKAGE);
        } else {
            // Both endpoints use the same longitude-first order as the single-destination web URL.
            start(activity, "https://uri.amap.com/navigation?from=" + sLng + "," + sLat + "," + Uri.encode(sName)
                    + "&to=" + eLng + "," + eLat + "," + Uri.encode(eName) + "&mode=car&callnative=0", null);
        }
    }

    private static void start(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // A null package leaves the intent implicit, so any browser can open the web URL. A
        // package name restricts the intent to the AMap app.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
