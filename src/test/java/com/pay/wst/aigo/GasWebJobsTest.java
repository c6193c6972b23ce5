/*
 * Checks the gas-station flow under Robolectric. A location result given to the home fragment
 * loads nearby stations, and the more-stations list pages and retries. The station page picks oil
 * and gun and builds the refuel page address, while the web screen routes app links, network
 * changes and the page's JavaScript bridge. Some tests edit the seeded stations through seed() or
 * answer() before a screen opens. The web tests reach the system WebView inside X5WebView through
 * inner() and drive its client and shadow directly.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.myview.X5WebView;
import com.pay.wst.aigo.ui.LoginActivity;
import com.pay.wst.aigo.ui.HomeGasMoreActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.TuanYouDetailsActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.ui.assort.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Gas stations near the user, the station page, and the web screen that shows the refuel page with
 * its links and JavaScript bridges (jobs 61–67). The web screen's X5 view runs on the system
 * WebView here; its inner view is read through Robolectric's shadow.
 */
public class GasWebJobsTest extends JobTest {
    /**
     * The station id is appended to this prefix, and gun, oil and member parameters follow it.
     */
    private static final String REFUEL = "http://gas.shop.example/h5/refuel?gasId=";
    private static final String STATION = "中油朝阳路加油站";

    @Test
    public void locationFixShowsNearestStationsOnHome() {
        // A failed fix requests nothing; the first good one asks for the stations around it.
        HomeFragment home = homeWithFix(12, 0, 0);
        RecyclerView row = home.getView().findViewById(R.id.tuanyou_recycle);
        assertNull(row.getAdapter());
        // Error code 0 counts as a good result, and its coordinates bring five stations.
        fix(home, 0, 39.9834, 116.3160);
        assertEquals(5, row.getAdapter().getItemCount());
        assertEquals("中油海淀加油站", text(row(row, 0), R.id.myzq_goods_title));
    }

    @Test
    public void moreStationsListsThemAndPagesToTheEnd() {
        HomeFragment home = homeWithFix(0, 39.9185, 116.4830);
        // The tap starts HomeGasMoreActivity, whose intent is reused to build that screen.
        home.getView().findViewById(R.id.tuanyou_layout).performClick();
        Intent more = shadowOf(home.getActivity()).getNextStartedActivity();
        HomeGasMoreActivity activity = Robolectric.buildActivity(HomeGasMoreActivity.class, more).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.result_list);
        assertEquals(STATION, text(row(list, 0), R.id.goods_title));
        // Without a session a station tap leads to the login screen.
        row(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A page that fails is asked for again: the next page, which is empty, so the list ends.
        offline(() -> swipeAtEnd(list));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        scrollToEnd(list);
        // Six rows are the five stations plus the footer in row 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.ll_end).getVisibility());
    }

    @Test
    public void moreStationsTellOfAStationWithoutPrices() throws Exception {
        // logIn() is needed so the tap opens the station rather than the login screen.
        logIn();
        ((JSONObject) seed("stations").get(0)).getJSONArray("oils").clear();
        HomeGasMoreActivity activity = open(HomeGasMoreActivity.class, new Intent().putExtra("lng", 116.4830).putExtra("lat", 39.9185));
        row(activity, R.id.result_list, 0).performClick();
        settle();
        assertEquals("此商品已经下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stationTapOpensRefuelPageForFirstGun() {
        logIn();
        HomeFragment home = homeWithFix(0, 39.9185, 116.4830);
        // Logged in, a station tap skips the station page and opens the refuel page directly.
        row(home.getView().findViewById(R.id.tuanyou_recycle), 0).performClick();
        settle();
        Intent page = shadowOf(home.getActivity()).getNextStartedActivity();
        String url = page.getStringExtra("url");
        // The first oil and first gun are used: gunNo=1 and oilName 92# with its # percent-encoded
        // as %23. Only the part up to memberId is checked.
        assertTrue(url, url.startsWith(REFUEL + "GS0001&gunNo=1&oilName=92%23&memberId="));
        // WebActivity loads the address with a trailing "&" added.
        assertEquals(url + "&", shadowOf(inner(Robolectric.buildActivity(WebActivity.class, page).setup().get())).getLastLoadedUrl());
    }

    @Test
    public void stationPageChoosesOilAndGunThenBuys() {
        logIn();
        // stationPage() launches the page as the app does, with only the station id and address
        // set.
        TuanYouDetailsActivity page = stationPage("GS0001");
        // The title joins the station name and its address in parentheses.
        assertEquals(STATION + "(北京市朝阳区朝阳路88号)", text(page.getWindow().getDecorView(), R.id.goods_details_title));
        RecyclerView prices = page.findViewById(R.id.rv_price), guns = page.findViewById(R.id.rv_gun_no);
        assertEquals("95#汽油", text(row(prices, 1), R.id.tv_oilname));
        // Picking 95# fills the gun list with that oil's guns, and gun row 1 is 5号, which gives
        // gunNo=5.
        row(prices, 1).performClick();
        assertEquals("5号", text(row(guns, 1), R.id.tv_gunname));
        row(guns, 1).performClick();
        page.findViewById(R.id.buy).performClick();
        settle();
        String url = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith(REFUEL + "GS0001&gunNo=5&oilName=95%23&memberId="));
        // Swiped up to the end, the page keeps its recommendations on the screen.
        for (int i = 0; i < 8; i++) swipeUp(page.findViewById(R.id.goods_details_scroll));
        assertTrue(page.findViewById(R.id.goods_details_love).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void delistedStationShowsSoAndBuysNothing() throws Exception {
        // GS9999 is not among the seeded stations, so the page shows as delisted.
        TuanYouDetailsActivity page = stationPage("GS9999");
        assertEquals("此商品已经下架", text(page.getWindow().getDecorView(), R.id.goods_details_title));
        page.findViewById(R.id.buy).performClick();
        assertEquals("这个商品好像丢了呢。。。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A price answer that holds no list at all reads as an empty one.
        answer("/app/ty/queryPrice", prices -> null);
        assertEquals("此商品已经下架", text(stationPage("GS0001").getWindow().getDecorView(), R.id.goods_details_title));
    }

    @Test
    public void stationWithoutGunsOrPricesBuysNothing() throws Exception {
        JSONArray oils = ((JSONObject) seed("stations").get(0)).getJSONArray("oils");
        oils.getJSONObject(1).put("guns", new JSONArray());   // 95# without a gun
        TuanYouDetailsActivity page = stationPage("GS0001");
        // 95# is chosen while it has no gun, so buying is refused.
        row(page.findViewById(R.id.rv_price), 1).performClick();
        page.findViewById(R.id.buy).performClick();
        assertEquals("这个商品好像丢了呢。。。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // With an empty oil list the page still titles the station, unlike the delisted cases, but
        // buying is refused.
        oils.clear();
        page = stationPage("GS0001");
        assertEquals(STATION + "(北京市朝阳区朝阳路88号)", text(page.getWindow().getDecorView(), R.id.goods_details_title));
        // The toast is reset so that the check below reads this click's toast, not the identical
        // one from before.
        ShadowToast.reset();
        page.findViewById(R.id.buy).performClick();
        assertEquals("这个商品好像丢了呢。。。", ShadowToast.getTextOfLatestToast());

        // A page of goods that fails is asked for again: the next page, which is empty, so the list ends.
        RecyclerView goods = page.findViewById(R.id.goods_details_love);
        offline(() -> swipeAtEnd(goods));
        swipeAtEnd(goods);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_end).getVisibility());
    }

    @Test
    public void refuelPageHandsAppLinksToTheirApps() {
        WebActivity web = webPage();
        WebView view = inner(web);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // A weixin link is wrapped in a chooser titled "请下载相关应用" whose inner intent carries the
        // link.
        client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals("请下载相关应用", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("weixin://wap/pay?prepayid=1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // An alipays link goes through the same chooser, and true keeps the page from loading it.
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?appId=1"));   // the page stays
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());

        // Without CALL_PHONE a tel link only toasts; once the permission is granted it places an
        // ACTION_CALL.
        client.shouldOverrideUrlLoading(view, "tel:10086");
        assertEquals("暂无拨打电话权限，请手动设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
        shadowOf(web).grantPermissions(Manifest.permission.CALL_PHONE);
        client.shouldOverrideUrlLoading(view, "tel:10086");
        assertEquals(Intent.ACTION_CALL, shadowOf(web).getNextStartedActivity().getAction());

        // A google address is refused with a toast.
        client.shouldOverrideUrlLoading(view, "http://www.google.com/");
        assertEquals("国内不能访问google,拦截该url", ShadowToast.getTextOfLatestToast());
        // When an app takes the pinduoduo link, the web screen finishes.
        client.shouldOverrideUrlLoading(view, "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1");
        assertEquals("pinduoduo", shadowOf(web).getNextStartedActivity().getData().getScheme());
        assertTrue(web.isFinishing());

        // Without the PDD app the page stays, and a picture that fails leaves the page on the screen.
        web = webPage();
        view = inner(web);
        client = shadowOf(view).getWebViewClient();
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, which
        // stands for a device without the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1"));
        assertFalse(web.isFinishing());
        // Both failures are for sub-resources, not the main frame, so the error page stays hidden.
        client.onReceivedHttpError(view, subresource("http://img.shop.example/gas/zy.png"),
                new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
        client.onReceivedError(view, subresource("http://stat.shop.example/pv.js"), new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.GONE, web.findViewById(R.id.error_page).getVisibility());
    }

    @Test
    public void offlinePageLoadsOnRefreshOnceMobileDataIsOn() {
        // No active network, so the screen opens offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebActivity web = webPage();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A connectivity broadcast reports mobile data; idle() delivers it before refresh is
        // pressed.
        web.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        shadowOf(Looper.getMainLooper()).idle();
        web.findViewById(R.id.refresh).performClick();
        // The refresh loads the refuel address with the trailing "&".
        assertEquals(REFUEL + "GS0001&", shadowOf(inner(web)).getLastLoadedUrl());
    }

    @Test
    public void offlinePageWaitsForWifiThenLoads() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebActivity web = webPage();
        assertEquals(View.VISIBLE, web.findViewById(R.id.net_disconnect).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.net_Connect).getVisibility());
        // Offline, refresh toasts and loads nothing.
        web.findViewById(R.id.refresh).performClick();
        assertEquals("网络未连接，请检测网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(inner(web)).getLastLoadedUrl());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A wifi-state broadcast alone loads the page; no refresh tap is needed.
        web.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, web.findViewById(R.id.net_disconnect).getVisibility());
        assertEquals(REFUEL + "GS0001&", shadowOf(inner(web)).getLastLoadedUrl());
    }

    @Test
    public void pageAsksAppToNavigateToStation() {
        WebActivity web = webPage();
        // The object registered as "czb" is the WebActivity itself.
        WebActivity bridge = (WebActivity) shadowOf(inner(web)).getJavascriptInterface("czb");
        // An empty longitude is rejected with a toast, and nothing starts.
        bridge.startNavigate(STATION, "北京市朝阳区朝阳路88号", "", "39.9185");
        assertEquals("有不正确的数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
        // No AMap app here: the route opens AMap's web page.
        bridge.startNavigate(STATION, "北京市朝阳区朝阳路88号", "116.4830", "39.9185");
        Intent nav = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The route names lng then lat then the encoded station name, drives by car, and asks not
        // to call the native app.
        assertEquals("https://uri.amap.com/navigation?to=116.4830,39.9185," + Uri.encode(STATION) + "&mode=car&callnative=0",
                nav.getDataString());
    }

    private HomeFragment homeWithFix(int error, double lat, double lng) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentByTag("home");
        fix(home, error, lat, lng);
        return home;
    }

    /** Hands the fragment's location listener a fix, as the AMap client does when one arrives. */
    private void fix(HomeFragment home, int error, double lat, double lng) {
        // Only the error code and coordinates matter to the listener; "gps" is just the provider
        // name.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(error);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fragment's listener is called directly, so no location client runs.
        home.locationListener.onLocationChanged(fix);
        // settle lets any station request that the result started finish.
        settle();
    }

    private TuanYouDetailsActivity stationPage(String gasId) {
        // Only the id and address are set, since the page takes the rest from its own requests.
        GasListBean.DataBean station = new GasListBean.DataBean();
        station.setGasId(gasId);
        station.setGasAddress("北京市朝阳区朝阳路88号");
        Activity host = Robolectric.setupActivity(Activity.class);
        TuanYouDetailsActivity.startTuanYouDetailsAct(host, station);
        // The intent that startTuanYouDetailsAct built is captured and used to build the page.
        Intent intent = shadowOf(host).getNextStartedActivity();
        TuanYouDetailsActivity page = Robolectric.buildActivity(TuanYouDetailsActivity.class, intent).setup().get();
        settle();
        return page;
    }

    private WebActivity webPage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The page is given the refuel address without gun or member parameters.
        WebActivity.startWebAct(host, REFUEL + "GS0001");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** A request of the page for one of its pictures or scripts. */
    private static WebResourceRequest subresource(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // Marked as not the main frame, so the client treats the failure as a sub-resource
            // one.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The system WebView inside the X5 view, which the X5 SDK falls back to without its core. */
    private static WebView inner(Activity web) {
        // getView() yields the WebView that the X5 view wraps, whose shadow records the loads and
        // the client.
        return (WebView) ((X5WebView) web.findViewById(R.id.webView)).getView();
    }
}
