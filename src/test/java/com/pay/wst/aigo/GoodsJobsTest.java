/*
 * Drives the goods detail, purchase, collect and share screens under Robolectric, opening each
 * from the home list, a tab of the main screen or a screen's static starter. Each test then checks
 * the texts shown, the toast and the screen started next. Steps that reach the backend are
 * followed by settle() from JobTest before anything is asserted. nextStarted takes the last
 * started screen, empties the started-screen queue and rebuilds the intent through a Parcel, so
 * the next screen is built from what Android would deliver. Balance carries over within a test:
 * each coupon bought with balance comes off the member's 50.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.CouponGoodsDetailPresenter;
import com.pay.wst.aigo.ui.GoodsDetailsActivity;
import com.pay.wst.aigo.ui.InVestActivity;
import com.pay.wst.aigo.ui.LoginActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.OwnGoodsDetailsActivity;
import com.pay.wst.aigo.ui.ProprietaryGoodsDetailsActivity;
import com.pay.wst.aigo.ui.ShareActivity;
import com.pay.wst.aigo.ui.ShareGoodsActivity;
import com.pay.wst.aigo.ui.ShopCartActivity;
import com.pay.wst.aigo.ui.SureOrderActivity;
import com.pay.wst.aigo.ui.SureProprietaryOrderActivity;
import com.pay.wst.aigo.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Goods details (jobs 19–25) and sharing (68–70), from the home list or the screen's own start. */
public class GoodsJobsTest extends JobTest {
    // Rows of the home list (the backend's goods): Taobao with a 20 coupon, Tmall 40, JD 20; the member has 50.
    private static final int TAOBAO = 0, TMALL = 3, JD = 5;

    @Test
    public void job19ViewsGoodsFromTheHomeList() {
        // Each openHomeGoods call builds a fresh main screen, so the row index always refers to
        // the backend's list order, not to anything a previous step scrolled.
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        assertEquals("碎花雪纺连衣裙夏季新款", text(detail, R.id.goods_details_title));
        assertEquals("￥69.0", text(detail, R.id.dx_price));
        assertEquals("20.0", text(detail, R.id.goods_details_coupon));
        // The validity text must be the prefix followed directly by two dates of four-digit year,
        // two-digit month and two-digit day, joined by a tilde with no spaces.
        assertTrue(text(detail, R.id.validity).matches("有效期\\d{4}-\\d\\d-\\d\\d~\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.couponLayout).getVisibility());
        // Every text on the window is joined so one check covers all views; the joined string is
        // also the failure message, showing what was on screen.
        String shown = String.join("", texts(detail.getWindow().getDecorView()));
        // A currency sign or validity prefix appearing twice in a row means the text was prefixed
        // where the layout already carries it.
        assertFalse(shown, shown.contains("￥￥") || shown.contains("有效期 有效期"));
        // A recommendation opens its own page, and this one closes.
        RecyclerView love = detail.findViewById(R.id.goods_details_love);
        // The second child is tapped; its goods title is checked on the started intent after the
        // Parcel round trip, proving the goods survives parcelling.
        love.getChildAt(1).performClick();
        Goods next = nextStarted(detail).getParcelableExtra("mGoods");
        assertEquals("新鲜红心猕猴桃5斤装", next.title);
        assertTrue(detail.isFinishing());
        // Swiped up to the end, the page keeps the recommendations on the screen.
        for (int i = 0; i < 8; i++) swipeUp(detail.findViewById(R.id.goods_details_scroll));
        assertTrue(love.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void recommendationsAskAgainForAFailedPage() {
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        RecyclerView love = detail.findViewById(R.id.goods_details_love);
        // The first end-of-list swipe runs offline, so the request for the next page fails.
        offline(() -> swipeAtEnd(love));
        // Back online, the same swipe has to send the request again; the end marker shows only
        // once that request is answered.
        swipeAtEnd(love);   // page 2: nothing more
        assertEquals(View.VISIBLE, love.findViewById(R.id.ll_end).getVisibility());
    }

    @Test
    public void job20CollectsAndUncollects() throws Exception {
        logIn();
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        assertEquals("收藏", text(detail, R.id.collect_text));
        click(detail, R.id.collect_layout);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(detail, R.id.collect_text));
        // Opened again, the page asks the backend and shows the goods as collected.
        GoodsDetailsActivity again = Robolectric.buildActivity(GoodsDetailsActivity.class, detail.getIntent()).setup().get();
        settle();
        assertEquals("已收藏", text(again, R.id.collect_text));
        click(again, R.id.collect_layout);
        assertEquals("收藏", text(again, R.id.collect_text));
        // After the uncollect, a third page checks that the backend, not just the label, was
        // changed.
        GoodsDetailsActivity third = Robolectric.buildActivity(GoodsDetailsActivity.class, detail.getIntent()).setup().get();
        settle();
        assertEquals("收藏", text(third, R.id.collect_text));
        // A page left before the backend answers the collect, the check or the uncollect takes no answer.
        leaveAfterTap(detail.getIntent());
        CountDownLatch left = new CountDownLatch(1);
        // The hook holds the collected-check answer until the latch opens and then returns the
        // answer it was given unchanged, so only its timing differs.
        answer("/app/web/ifCollect", collected -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown unchecked so the hook cannot return an answer as
                // if nothing happened.
                throw new IllegalStateException(e);
            }
            return collected;
        });
        // The page is set up and destroyed while its collected check is still held by the latch.
        Robolectric.buildActivity(GoodsDetailsActivity.class, detail.getIntent()).setup().destroy();
        // Releasing the latch only after destroy makes the check answer arrive at a destroyed
        // page.
        left.countDown();
        settle();
        // The previous tap left the goods collected, so this tap is an uncollect sent from a page
        // left at once.
        leaveAfterTap(detail.getIntent());
        GoodsDetailsActivity fourth = Robolectric.buildActivity(GoodsDetailsActivity.class, detail.getIntent()).setup().get();
        settle();
        // The fourth page sees the goods as not collected, so the uncollect from the destroyed
        // page still reached the backend.
        assertEquals("收藏", text(fourth, R.id.collect_text));
    }

    /** Opens the goods page, taps 收藏 and leaves the page before the backend answers. */
    private void leaveAfterTap(Intent goods) {
        // setup() runs create, start and resume, so the collect button is bound before it is
        // tapped.
        ActivityController<GoodsDetailsActivity> page = Robolectric.buildActivity(GoodsDetailsActivity.class, goods).setup();
        settle();
        page.get().findViewById(R.id.collect_layout).performClick();
        // The destroy comes before settle(), so the backend's answer to the tap can only arrive
        // after the page is gone.
        page.destroy();
        settle();
    }

    @Test
    public void job21BuysWithTheCouponPaidFromBalance() {
        logIn();
        GoodsDetailsActivity detail = openHomeGoods(JD);
        click(detail, R.id.buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the coupon of 20 for the JD row, the amount the purchase will take from
        // the balance.
        assertEquals("￥20.0", ((TextView) dialog.findViewById(R.id.enough_coupon)).getText().toString());
        dialog.findViewById(R.id.enough_buy).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // 50 - 20 = 30: the toast and the kept member balance both show what remains after the
        // coupon is paid.
        assertEquals("抵现购买成功，账户余额30.0", ShadowToast.getTextOfLatestToast());
        assertEquals(30.0, AppState.userInfo.balance, 0);
        // The JD app is absent here, so no store page opens.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void job22AuthorizesATaobaoAccount() throws Exception {
        logIn();
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        buyWithBalance(detail);
        // Without a relationId the Taobao sign-in comes first; the Baichuan stand-in refuses it, so
        // nothing is charged and nothing opens.
        assertEquals(50.0, AppState.userInfo.balance, 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // What a sign-in that succeeds hands on: the authorization page, in the web screen.
        CouponGoodsDetailPresenter presenter = new CouponGoodsDetailPresenter();
        presenter.attachView(detail);
        presenter.getTbUrl(AppState.userInfo.memberId);
        settle();
        Intent page = nextStarted(detail);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The web screen holds the SDK's own WebView; getView() returns the Android WebView inside
        // it, which Robolectric can shadow.
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The loaded address must start with the url extra, so the screen may append parameters
        // but not change the address itself.
        assertTrue(loaded, loaded.startsWith(page.getStringExtra("url")));
        // The page's link is intercepted and posted; one that answers nothing is reported.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(read(loaded));
        assertTrue(link.find());
        // Inserting a path segment before the query, so a/b?x becomes a/b/gone?x, sends the post
        // to an address with no answer; the failure toast shows and the web screen stays open.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1).replace("?", "/gone?"));
        settle();
        assertEquals("获得授权信息失败", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        // The user agrees: the relationId is kept and the page closes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        settle();
        String relationId = AppState.userInfo.relationId;
        assertFalse(relationId.isEmpty());
        assertTrue(web.isFinishing());
        // Now the coupon is paid and goes to the Taobao app with the relationId.
        install("com.taobao.taobao");
        buyWithBalance(detail);
        assertEquals("抵现购买成功，账户余额30.0", ShadowToast.getTextOfLatestToast());
        // The started address is the goods' coupon address with the kept relationId appended as a
        // further parameter.
        assertEquals("http://coupon.shop.example/tb/600000000001&relationId=" + relationId, nextStarted(detail).getDataString());
    }

    @Test
    public void job23OpensTheGoodsInItsStoreApp() {
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        // Without the store app installed, the tap starts no screen at all.
        click(detail, R.id.go_to_see);
        assertNull(shadowOf(detail).getNextStartedActivity());
        install("com.taobao.taobao");
        click(detail, R.id.go_to_see);
        Intent taobao = nextStarted(detail);
        // The intent names the store app's detail activity explicitly and carries the goods' item
        // address as its data.
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", taobao.getComponent().getClassName());
        assertEquals("http://item.shop.example/tb/600000000001", taobao.getDataString());
    }

    @Test
    public void job24BuysASelfOperatedItemNow() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_card);
        RecyclerView exclusive = main.findViewById(R.id.service_recycle);
        // The first child of the exclusive list is the item with id 1, as the loaded web address
        // below shows.
        exclusive.getChildAt(0).performClick();
        OwnGoodsDetailsActivity own = Robolectric.buildActivity(OwnGoodsDetailsActivity.class, nextStarted(main)).setup().get();
        settle();
        // The title begins with two ideographic spaces, which the assertion requires exactly.
        assertEquals("　　自营精选东北大米5kg", text(own, R.id.goods_details_title));
        assertEquals("39.9", text(own, R.id.now_price));
        assertEquals("320", text(own, R.id.own_goods_buy_no));
        assertEquals("http://www.shop.example/app/web/productDetails?proId=1",
                shadowOf((WebView) own.findViewById(R.id.goods_details_webview)).getLastLoadedUrl());
        click(own, R.id.go_buy);
        Intent order = nextStarted(own);
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buying now sends a single item: its sku id, a count of 1 and a sum of 1 × 39.9 = 39.9,
        // compared within 0.001 because the price is a double.
        assertEquals("1", order.getStringExtra("skuIds"));
        assertEquals(1, order.getIntExtra("num", 0));
        assertEquals(39.9, order.getDoubleExtra("sumPrice", 0), 0.001);
    }

    @Test
    public void job25SelfOperatedItemWithCartBadge() {
        // logIn() returns an activity, used here as the context that starts the proprietary
        // screen.
        ProprietaryGoodsDetailsActivity pro = openProprietary(logIn(), "2");
        assertEquals("　　自营压榨花生油5L", text(pro, R.id.pro_goods_title));
        assertEquals("89.0", text(pro, R.id.pro_now_price));
        assertEquals("109.0", text(pro, R.id.pro_old_price));
        // The cart badge starts at 0 for this member and must read 1 after one add.
        assertEquals("0", text(pro, R.id.shoppingCatNumText));
        click(pro, R.id.add_cart);
        assertEquals("1", text(pro, R.id.shoppingCatNumText));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Adding to the cart also starts the cart screen.
        assertEquals(ShopCartActivity.class.getName(), nextStarted(pro).getComponent().getClassName());
        click(pro, R.id.buy);
        Intent order = nextStarted(pro);
        assertEquals(SureProprietaryOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("skuIds"));
        // The order screen gets the item's sku id and its current price of 89.0, not the old price
        // of 109.0.
        assertEquals(89.0, order.getDoubleExtra("sumPrice", 0), 0.001);
    }

    @Test
    public void job68SharesAGoodsPosterWithQrCode() throws Exception {
        logIn();
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        click(detail, R.id.share);
        ShareGoodsActivity poster = Robolectric.buildActivity(ShareGoodsActivity.class, nextStarted(detail)).setup().get();
        assertEquals("淘宝", text(poster, R.id.goods_share_type));
        assertEquals("碎花雪纺连衣裙夏季新款", text(poster, R.id.goods_share_title));
        // The QR code drawable is already set when setup() returns, before any image loading
        // finishes.
        assertNotNull(((ImageView) poster.findViewById(R.id.qr_code)).getDrawable());
        // The share buttons appear only after the poster's images load on the image loader's
        // threads, so the main looper is run until they show.
        waitFor(() -> poster.findViewById(R.id.btn_layout).getVisibility() == View.VISIBLE);
        click(poster, R.id.share_image_btn);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wx).performClick();
        // Neither messaging app is installed, so each share button only toasts a request to
        // install it.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.share_qq).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.cancel_share).performClick();
        // Cancel closes the share sheet.
        assertFalse(share.isShowing());
    }

    @Test
    public void job69InvitesFriendsWithAQrPoster() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_mine);
        click(main, R.id.yao_qing_layout);
        ShareActivity invite = Robolectric.buildActivity(ShareActivity.class, nextStarted(main)).setup().get();
        // The invite code shown is the member's phone number from JobTest.
        assertEquals(PHONE, text(invite, R.id.yq_code));
        assertNotNull(((ImageView) invite.findViewById(R.id.qr_code)).getDrawable());
        click(invite, R.id.share_wx_btn);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.share_qq_btn);
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // With QQ present, the poster goes to it as a picture.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // The filter matches a default-category send of any image type, which is what the share
        // intent must resolve to.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // The activity is registered before its filter, so resolving the send intent finds the
        // messaging app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);
        click(invite, R.id.share_qq_btn);
        Intent sent = nextStarted(invite);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The picture travels as a content URI from the app's file provider, not as a file path.
        assertEquals("content://com.pay.wst.aigo.fileProvider/pictures/share.jpg",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void job70SharesASelfOperatedItem() {
        ProprietaryGoodsDetailsActivity pro = openProprietary(logIn(), "1");
        click(pro, R.id.share);
        // The share toast comes only after the item's images load off the main thread, so the test
        // waits for it instead of asserting at once.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }


    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void buyingAsksForLoginEnoughBalanceAndACoupon() {
        GoodsDetailsActivity detail = openHomeGoods(TAOBAO);
        click(detail, R.id.buy);
        // A guest tapping buy is sent to the login screen before any balance check.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        logIn();
        // This purchase takes the 20 JD coupon from the 50, leaving 30 for the Tmall case below.
        buyWithBalance(openHomeGoods(JD));
        // 30 left is not more than the Tmall coupon of 40: the not-enough sheet offers a recharge.
        GoodsDetailsActivity tmall = openHomeGoods(TMALL);
        click(tmall, R.id.buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The recharge button closes the sheet and starts the recharge screen.
        dialog.findViewById(R.id.not_enough_invest).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(InVestActivity.class.getName(), nextStarted(tmall).getComponent().getClassName());
        // A goods without coupon hides the coupon block and is bought in its store app.
        Goods plain = new Goods();
        plain.goodsType = "淘宝";
        plain.skuId = "600000000006";
        plain.itemUrl = "http://item.shop.example/tb/600000000006";
        plain.imageUrls = new ArrayList<>();
        GoodsDetailsActivity noCoupon = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(tmall, GoodsDetailsActivity.class).putExtra("mGoods", plain)).setup().get();
        settle();
        assertEquals(View.GONE, noCoupon.findViewById(R.id.couponLayout).getVisibility());
        install("com.taobao.taobao");
        click(noCoupon, R.id.buy);
        assertEquals("该商品暂无优惠券，请直接购买", ShadowToast.getTextOfLatestToast());
        // With no coupon, buy toasts that there is none and opens the item address in the store
        // app, charging nothing.
        assertEquals("http://item.shop.example/tb/600000000006", nextStarted(noCoupon).getDataString());
    }

    @Test
    public void selfOperatedScreensSendAGuestToLoginAndAddToTheCart() {
        // The login screen is only a context for the static starters; no login takes place in this
        // test.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OwnGoodsDetailsActivity.startGoodsDetailsAct(start, "3");
        Intent ownIntent = nextStarted(start);
        OwnGoodsDetailsActivity own = Robolectric.buildActivity(OwnGoodsDetailsActivity.class, ownIntent).setup().get();
        settle();
        click(own, R.id.go_buy);
        assertEquals(LoginActivity.class.getName(), nextStarted(own).getComponent().getClassName());
        ProprietaryGoodsDetailsActivity pro = openProprietary(start, "3");
        click(pro, R.id.buy);
        // The proprietary screen both toasts a login request and starts the login screen, while
        // the own-goods screen only starts it.
        assertEquals("请登录账户", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(pro).getComponent().getClassName());
        // An item the shop does not have: its error shows, and share has nothing to share.
        OwnGoodsDetailsActivity.startGoodsDetailsAct(start, "999");
        OwnGoodsDetailsActivity missing = Robolectric.buildActivity(OwnGoodsDetailsActivity.class, nextStarted(start)).setup().get();
        settle();
        click(missing, R.id.share);
        // With no item loaded, share has nothing to share and toasts the load failure.
        assertEquals("产品获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfOperatedItemsNotLoadedCannotBeBoughtOrAdded() {
        logIn();
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OwnGoodsDetailsActivity.startGoodsDetailsAct(start, "999");
        OwnGoodsDetailsActivity own = Robolectric.buildActivity(OwnGoodsDetailsActivity.class, nextStarted(start)).setup().get();
        settle();
        click(own, R.id.go_buy);
        // Even when logged in, buy and add-to-cart on an item that failed to load only toast the
        // failure.
        assertEquals("产品获取失败", ShadowToast.getTextOfLatestToast());
        click(own, R.id.go_cart);
        assertEquals("产品获取失败", ShadowToast.getTextOfLatestToast());
        // Neither tap started any screen.
        assertNull(shadowOf(own).getNextStartedActivity());

        ProprietaryGoodsDetailsActivity missing = openProprietary(start, "999");
        click(missing, R.id.buy);
        // The proprietary screen starts nothing when its item failed to load.
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void selfOperatedItemTakesItsPicturesBeforeItsDetails() {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ProprietaryGoodsDetailsActivity.startPGoodsDetailsAct(start, "2");
        List<Runnable> requests = new ArrayList<>();
        // AsyncTasks are collected instead of run, so the test chooses the order in which the
        // screen's requests are answered.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ProprietaryGoodsDetailsActivity pro = Robolectric.buildActivity(ProprietaryGoodsDetailsActivity.class, nextStarted(start)).setup().get();
        Collections.reverse(requests);   // the pictures' request, sent second, is answered first
        // Run in reverse, the pictures' answer arrives before the details' answer, and the banner
        // must still end up with its pictures.
        requests.forEach(Runnable::run);
        settle();
        assertEquals("　　自营压榨花生油5L", text(pro, R.id.pro_goods_title));
        // The banner's first child is its ViewPager, whose adapter holds one page per picture.
        ViewPager pictures = (ViewPager) ((ViewGroup) pro.findViewById(R.id.pro_goods_details_banner)).getChildAt(0);
        assertNotNull(pictures.getAdapter());
        assertEquals(1, pictures.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    private GoodsDetailsActivity openHomeGoods(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Row indexes come from the constants above and refer to positions in the home list as the
        // backend returns it.
        row(main, R.id.recycle, row).performClick();
        // The details screen is built from the parcelled intent the row started, not from a
        // hand-built one.
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, nextStarted(main)).setup().get();
        settle();
        return detail;
    }

    private ProprietaryGoodsDetailsActivity openProprietary(Activity from, String goodsId) {
        // The static starter puts the goods id on the intent that nextStarted then collects.
        ProprietaryGoodsDetailsActivity.startPGoodsDetailsAct(from, goodsId);
        ProprietaryGoodsDetailsActivity pro = Robolectric.buildActivity(ProprietaryGoodsDetailsActivity.class, nextStarted(from)).setup().get();
        settle();
        return pro;
    }

    /** Taps 抵现购买 and, in the balance dialog, 购买. */
    private void buyWithBalance(GoodsDetailsActivity detail) {
        click(detail, R.id.buy);
        // The enough-balance dialog is assumed; if the balance is too low, a different sheet shows
        // and the button lookup fails.
        ShadowDialog.getLatestDialog().findViewById(R.id.enough_buy).performClick();
        settle();
    }


    /** The screen started last, its extras passed through a Parcel as Android delivers them; earlier ones are dropped. */
    private static Intent nextStarted(Activity activity) {
        // The first intent returned is the one kept; an empty queue fails the test here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The loop drains every remaining intent, so the next call sees only screens started after
        // this one.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // Reading starts at the current position, which after writing is the end, so it is reset
        // to 0 before the intent is rebuilt.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering only a package with this name is enough for the app's installed-package
        // checks to find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String read(String url) throws Exception {
        // The stream is closed by try-with-resources even if reading fails; the body is decoded as
        // UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, for work on the image loader's own threads. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 10000 ms, polled every 10 ms, so roughly 1000 rounds at most before the
        // test fails.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Work posted from the image loader's threads runs only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing, even if the condition has not
                // yet held.
                return;
            }
        }
    }
}
