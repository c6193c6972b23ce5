/*
 * Drives the app under Robolectric through daily sign-in, applying to be a service provider with
 * an invite code and a form, and the card tab's goods list and console links. Each test acts
 * through clicks or taps, calls settle() before reading results, and then checks texts,
 * visibility, started intents, toasts and AppState.userInfo. startLoggedIn logs a member in,
 * builds MainActivity into the inherited main field and returns the newest dialog, which the tests
 * treat as the SignDialog. Some tests change the backend before acting: they remove a route, add
 * products or go offline, so the failure and paging paths can be reached.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.CheckServiceInviteCodeActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.OwnGoodsDetailsActivity;
import com.pay.wst.aigo.ui.RegisterServiceActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.ui.dialog.AgreementDialog;
import com.pay.wst.aigo.ui.dialog.SignDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 54, 58, 59 and 60: the daily sign-in dialog, applying to be a service provider, the 服务 tab and its console page. */
public class SignServiceJobsTest extends JobTest {
    /**
     * A second member whose card tab shows 普通会员 with my_service hidden, unlike PHONE, which the
     * later tests show as a V1 provider with service id 1; only the application test uses it.
     */
    private static final String OTHER_PHONE = "13800000002";

    // ---------------------------------------------------------------- 54 daily sign-in

    @Test
    public void signsInOnceADayFromTheDialogAfterLogin() {
        // The rewards headline and the button label are read before any tap, so both come from the
        // dialog's first load after the app starts.
        SignDialog dialog = startLoggedIn(PHONE);
        assertEquals("连续签到7天，最高可获得5元抵现额度", text(dialog, R.id.sign_max_jf));
        assertEquals("签到", text(dialog, R.id.sign_btn));

        // After one sign the streak reads 1 with 6 days still needed (1 + 6 makes the 7 days in
        // the headline), the first day's money mark shows, and the balance goes from the 50.0 seen
        // in unsigned tests to 51.0.
        dialog.findViewById(R.id.sign_btn).performClick();
        settle();
        assertEquals("今日已签到", text(dialog, R.id.sign_btn));
        // The button is made unclickable, not only relabelled; the tap-based test below depends on
        // a view that is not clickable ignoring touches.
        assertFalse(dialog.findViewById(R.id.sign_btn).isClickable());
        assertEquals("1", text(dialog, R.id.sign_continue_day));
        assertEquals("6", text(dialog, R.id.need_days));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sign_day_1_money).getVisibility());
        assertEquals(51.0, AppState.userInfo.balance, 0);
        // The sign is also stored in the signInfo preferences under isSign, read with a false
        // default so that a missing key fails the check.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("signInfo", Context.MODE_PRIVATE)
                .getBoolean("isSign", false));
        // The card tab prints the new balance as the plain double, "51.0".
        click(main, R.id.tab_card);
        assertEquals("51.0", text(main, R.id.ai_card_balance));

        // Closed and opened again from 我的 the same day, the dialog cannot sign a second time.
        dialog.findViewById(R.id.sign_close).performClick();
        assertFalse(dialog.isShowing());
        click(main, R.id.tab_mine);
        click(main, R.id.mine_sign);
        // Reopening from 我的 creates a new SignDialog, so its signed state cannot come from the
        // closed dialog's views.
        SignDialog again = (SignDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        assertEquals("今日已签到", text(again, R.id.sign_btn));
        assertFalse(again.findViewById(R.id.sign_btn).isClickable());
        assertEquals("1", text(again, R.id.sign_continue_day));
    }

    @Test
    public void aTapBeforeTheRewardsArriveIsIgnored() {
        // Here the activity is built before logIn() and nothing is settled before the tap, so the
        // dialog is tapped before the reward data it asks for has been applied.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn();
        click(main, R.id.tab_mine);
        main.findViewById(R.id.mine_sign).performClick();
        SignDialog dialog = (SignDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sign_btn).performClick();
        settle();
        // The label stays 签到 and the balance stays 50.0, which shows that the early tap signed
        // nothing.
        assertEquals("签到", text(dialog, R.id.sign_btn));
        assertEquals(50.0, AppState.userInfo.balance, 0);
    }

    @Test
    public void theSignButtonTakesNoTapWhileTheStreakIsUnknown() throws Exception {
        // Removing the markMembers handler from the backend's route map makes the streak request
        // fail; the explicit type argument tells backendField to return a Map.
        this.<Map<?, ?>>backendField("routes").remove("/app/sign/markMembers");   // the streak request fails
        SignDialog dialog = startLoggedIn(PHONE);
        // tap is used here because performClick calls the click listener even on a view that is
        // not clickable, while a dispatched touch is dropped; the unchanged 50.0 balance shows
        // that no sign went through.
        tap(dialog.findViewById(R.id.sign_btn));
        assertEquals(50.0, AppState.userInfo.balance, 0);
    }

    // ---------------------------------------------------------------- 58 service-provider application

    @Test
    public void appliesToBecomeAServiceProviderFromTheServiceTab() {
        startLoggedIn(OTHER_PHONE);
        click(main, R.id.tab_card);
        assertEquals("普通会员", text(main, R.id.member_level));
        assertEquals(View.GONE, main.findViewById(R.id.my_service).getVisibility());
        // For a member without a service this image is the way into the invite-code screen, which
        // is built from the intent that the click started.
        main.findViewById(R.id.open_service_image).performClick();
        Activity check = Robolectric.buildActivity(CheckServiceInviteCodeActivity.class, next(main)).setup().get();

        ((EditText) check.findViewById(R.id.service_code_edit)).setText("S0001");
        check.findViewById(R.id.next_btn).performClick();
        settle();
        Intent form = next(check);
        assertEquals("1", form.getStringExtra("centerId"));
        assertEquals("1", form.getStringExtra("parentId"));
        assertTrue(check.isFinishing());

        Activity register = Robolectric.buildActivity(RegisterServiceActivity.class, form).setup().get();
        // The form fills in the phone number of the member who is logged in.
        assertEquals(OTHER_PHONE, text(register, R.id.service_register_tel_text));
        // The nickname, the 18-character id with a final X and the address all pass the form's
        // checks; theApplicationFormChecksEachFieldInTurn tests each refusal.
        fillRegisterForm(register, "小明", "11010519491231002X", "北京市朝阳区1号");
        ((CheckBox) register.findViewById(R.id.agree_checkbox)).setChecked(true);
        register.findViewById(R.id.register_btn).performClick();
        settle();
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());

        // The application waits for its fee: back on the tab, the service is known but not paid.
        click(main, R.id.tab_mine);
        click(main, R.id.tab_card);
        assertEquals(2, AppState.userInfo.serviceId);
        assertEquals(View.VISIBLE, main.findViewById(R.id.open_service_image).getVisibility());
    }

    @Test
    public void theInviteCodeMustBeGiven() {
        logIn();
        // No intent and nothing typed: the empty code is refused locally with a toast, and no
        // activity is started.
        Activity check = Robolectric.buildActivity(CheckServiceInviteCodeActivity.class).setup().get();
        check.findViewById(R.id.next_btn).performClick();
        assertEquals("邀请码不能为空，请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void theApplicationFormChecksEachFieldInTurn() {
        // The extras are the ones the invite-code step passes, so the form is tested without that
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterServiceActivity.class)
                .putExtra("centerId", "1").putExtra("parentId", "1");
        RegisterServiceActivity register = Robolectric.buildActivity(RegisterServiceActivity.class, intent).setup().get();
        // The checks run in a fixed order: agreement, nickname, phone, id card, then address. Here
        // every field is wrong, yet only the missing agreement is reported.
        fillRegisterForm(register, "", "12345", "");
        assertRegisterRefused(register, "请阅读用户协议，并勾选");

        // Agreeing in the AgreementDialog ticks the checkbox, so the next refusal moves on to the
        // empty nickname.
        register.findViewById(R.id.show_agree).performClick();
        ((AgreementDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.agree_btn).performClick();
        assertTrue(((CheckBox) register.findViewById(R.id.agree_checkbox)).isChecked());
        assertRegisterRefused(register, "昵称不能为空");

        ((EditText) register.findViewById(R.id.service_register_nick_name_text)).setText("小明");
        ((EditText) register.findViewById(R.id.service_register_tel_text)).setText("1380000000");
        assertRegisterRefused(register, "输入手机号格式不正确");

        ((EditText) register.findViewById(R.id.service_register_tel_text)).setText(OTHER_PHONE);
        // The id field still holds "12345" from the fill above, so once the phone passes the id
        // card is refused.
        assertRegisterRefused(register, "输入身份证号码格式不正确");

        ((EditText) register.findViewById(R.id.service_register_id_text)).setText("110105194912310021");
        assertRegisterRefused(register, "输入收卡地址不能为空");
    }

    // ---------------------------------------------------------------- 59, 60 the 服务 tab and the console page

    @Test
    public void serviceTabOfAPaidProviderShowsLevelAndExclusiveGoods() {
        startLoggedIn(PHONE);
        click(main, R.id.tab_card);
        // PHONE is a paid provider: level V1, and the open-service image is hidden.
        assertEquals("V1", text(main, R.id.member_level));
        assertEquals(View.GONE, main.findViewById(R.id.open_service_image).getVisibility());
        RecyclerView goods = main.findViewById(R.id.service_recycle);
        // The adapter holds one item more than the three goods; the same +1 appears in the 11 + 1
        // and 10 + 1 checks below.
        assertEquals(3 + 1, goods.getAdapter().getItemCount());
        View first = row(goods, 0);
        assertEquals("自营精选东北大米5kg", text(first, R.id.goods_title));
        // A goods row opens OwnGoodsDetailsActivity with the goods id passed as the string extra
        // skuId.
        first.performClick();
        Intent details = next(main);
        assertEquals(OwnGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("skuId"));
    }

    @Test
    @Config(qualifiers = "h600dp")   // a phone on which the list shows a whole row
    public void serviceTabShownAgainStartsItsGoodsFromTheFirstPage() {
        startLoggedIn(PHONE);
        click(main, R.id.tab_card);
        RecyclerView goods = main.findViewById(R.id.service_recycle);
        swipeUp(goods);
        swipeUp(goods);   // at the end of the list: page 2 is asked for and comes back empty
        // Leaving the tab and returning reloads from page 1, so the count is 3 + 1 again after the
        // empty page 2.
        click(main, R.id.tab_mine);
        click(main, R.id.tab_card);
        assertEquals(3 + 1, goods.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void serviceTabAsksAgainForAFailedPageAndReloadsAfterASignIn() throws Exception {
        Map<Long, JSONObject> products = backendField("products");
        // Eight clones of product 1 under ids 101 to 108 bring the list to 11 goods; cloning
        // before fluentPut leaves product 1's own id unchanged.
        for (long id = 101; id <= 108; id++) products.put(id, ((JSONObject) products.get(1L).clone()).fluentPut("id", id));   // 11 goods
        SignDialog dialog = startLoggedIn(PHONE);
        click(main, R.id.tab_card);
        RecyclerView goods = main.findViewById(R.id.service_recycle);
        // While offline, enough swipes reach the end of the first page, and the page-2 request
        // fails with a toast.
        offline(true);
        for (int i = 0; i < 5; i++) swipeUp(goods);   // page 2 is asked for and fails
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        offline(false);
        // Back online, one more swipe asks for page 2 again, and all 11 goods plus the extra item
        // appear; the failed page is not skipped.
        swipeUp(goods);   // asked for again
        assertEquals(11 + 1, goods.getAdapter().getItemCount());

        // Signed from 我的, the member's info is replaced: the tab shown again checks the service and loads page 1 anew.
        click(main, R.id.tab_mine);
        click(main, R.id.mine_sign);
        dialog.findViewById(R.id.sign_btn).performClick();
        settle();
        click(main, R.id.tab_card);
        // After the sign the tab reloads page 1 only: 10 + 1 out of 11 goods shows that a page
        // holds 10.
        assertEquals(10 + 1, goods.getAdapter().getItemCount());
    }

    @Test
    public void consolePageOpensFromTheServiceAndMineTabs() {
        startLoggedIn(PHONE);
        click(main, R.id.tab_card);
        main.findViewById(R.id.my_service).performClick();
        Intent console = next(main);
        // The console link carries the member's serviceId=1 as the url extra of a WebActivity
        // intent.
        assertEquals("http://www.mall.example/app/service/main?serviceId=1", webUrl(console));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, console).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        // The WebView is the first child of the webView container, and the page it loads is the
        // given url with "&" appended.
        assertEquals("http://www.mall.example/app/service/main?serviceId=1&", shadowOf(page).getLastLoadedUrl());
        click(main, R.id.tab_mine);
        main.findViewById(R.id.mine_vps_layout).performClick();
        // The 我的 tab's entry opens a different host and path for the same serviceId.
        assertEquals("http://www.shop.example/aig/service/main?serviceId=1", webUrl(next(main)));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs a seed member in on the login screen, then starts the app, which logs in again and opens the sign dialog. */
    private SignDialog startLoggedIn(String phone) {
        logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() lets the start-up requests finish and the sign dialog open before the newest
        // dialog is taken.
        settle();
        return (SignDialog) ShadowDialog.getLatestDialog();
    }

    private void fillRegisterForm(Activity register, String name, String idCard, String address) {
        ((EditText) register.findViewById(R.id.service_register_nick_name_text)).setText(name);
        ((EditText) register.findViewById(R.id.service_register_id_text)).setText(idCard);
        ((EditText) register.findViewById(R.id.service_register_address)).setText(address);
    }

    /**
     * Used once per field check: click register, settle, compare the latest toast, and confirm
     * that the form did not close.
     */
    private void assertRegisterRefused(Activity register, String toast) {
        register.findViewById(R.id.register_btn).performClick();
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    private String webUrl(Intent intent) {
        // Checking the target first makes an intent for the wrong screen fail here, before its url
        // extra would be read as null.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** A finger's tap on the view, which a view that is not clickable ignores. */
    private void tap(View view) {
        // Down and up share one timestamp at point (1, 1) with no meta state; each event goes back
        // to MotionEvent's pool after dispatch, and settle() runs any work the click posted.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    private static String text(Dialog dialog, int id) {
        // A dialog's views are reached through its window's decor view, so the shared text(View,
        // int) helper can read them.
        return text(dialog.getWindow().getDecorView(), id);
    }

}
