/*
 * Covers the 我的 tab's money flows against the replacement backend: the account summary, calling
 * the referrer, card top-up, withdrawal, binding a payee account, the record lists and the
 * collection list. Most tests start from openMine and follow each click into the screen it started
 * with started(). Others log in and build a screen directly, then seed the data they need with
 * post() or backendField(). Paging tests rely on the list adding one footer item after its rows.
 * They cut the network with offline() to check that a page which failed once is asked for again.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.myview.X5WebView;
import com.pay.wst.aigo.ui.AddNotesActivity;
import com.pay.wst.aigo.ui.AdvanceNoteActivity;
import com.pay.wst.aigo.ui.AtCashNoteActivity;
import com.pay.wst.aigo.ui.BindPayeeAccActivity;
import com.pay.wst.aigo.ui.CollectActivity;
import com.pay.wst.aigo.ui.GetMoneyActivity;
import com.pay.wst.aigo.ui.GoodsDetailsActivity;
import com.pay.wst.aigo.ui.ImageActivity;
import com.pay.wst.aigo.ui.InVestActivity;
import com.pay.wst.aigo.ui.MyProfitActivity;
import com.pay.wst.aigo.ui.RuzhuActivity;
import com.pay.wst.aigo.ui.SettingActivity;
import com.pay.wst.aigo.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 41–53: the Mine tab, the wallet (top-up, withdrawal, payee account) and the record screens. */
public class MoneyJobsTest extends JobTest {

    // 41
    @Test
    public void mineTabShowsAccountWalletProfitAndService() {
        // The expected figures come from the seed member's data on the backend.
        openMine(PHONE);
        assertEquals("小店店主", text(main, R.id.nick_name));
        assertEquals("AG0001", text(main, R.id.mine_yq_code));
        assertEquals("155.7", text(main, R.id.mine_balance));
        assertEquals("￥ 155.7", text(main, R.id.mine_all_profit));
        assertEquals("￥ 120.5", text(main, R.id.mine_day_profit));
        assertEquals("服务商权益", text(main, R.id.apply_service));
        // The seed member has no referrer, so the referrer phone is empty.
        assertEquals("", text(main, R.id.mine_parent_tel));
    }

    // 42: the permission check has two branches; the app never asks for the permission itself.
    @Test
    public void callReferrerNeedsCallPermission() {
        // Member 13800000002 has the seed member as referrer and is not a service provider.
        openMine("13800000002");
        assertEquals("13800000001", text(main, R.id.mine_parent_tel));
        assertEquals("开通服务商", text(main, R.id.apply_service));
        main.findViewById(R.id.mine_parent_tel).performClick();
        // Without CALL_PHONE only a toast appears and no activity is started.
        assertEquals("暂无拨打电话权限，请手动设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Granted on the application, the same click starts ACTION_CALL with a tel: URI of the
        // referrer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.mine_parent_tel).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // Logged out and in again as a member without a referrer, the tab shows no referrer.
        main.findViewById(R.id.mine_quite).performClick();
        // The settings screen is started for a result. Its logout button is clicked, and result
        // code 4 is delivered back to main, which is the path that ends the session.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        Robolectric.buildActivity(SettingActivity.class, settings.intent).setup().get().findViewById(R.id.quite_btn).performClick();
        shadowOf(main).receiveResult(settings.intent, 4, new Intent());
        // Logging in again as the seed member without rebuilding main checks that the tab
        // refreshes its referrer from the new session.
        logIn(PHONE);
        main.findViewById(R.id.tab_mine).performClick();
        settle();
        assertEquals("", text(main, R.id.mine_parent_tel));
    }

    // 43
    @Test
    public void topUpWithCardShowsNewBalance() {
        openMine(PHONE);
        main.findViewById(R.id.tab_card).performClick();
        settle();
        // The top-up entry is on the card tab, which needs the session openMine opened.
        main.findViewById(R.id.ai_card_cz).performClick();
        InVestActivity invest = started(main, InVestActivity.class);
        type(invest, R.id.card_no, "8800000001");
        type(invest, R.id.card_pwd, "111111");
        invest.findViewById(R.id.invest_btn).performClick();
        settle();
        assertEquals("充值成功，账户余额150.0", ShadowToast.getTextOfLatestToast());
        // The new balance is also written into the session's userInfo.
        assertEquals(150.0, AppState.userInfo.balance, 0);
    }

    @Test
    public void topUpRefusesEmptyFieldsAndShowsServerRefusal() {
        logIn();
        InVestActivity invest = Robolectric.buildActivity(InVestActivity.class).setup().get();
        type(invest, R.id.card_no, "8800000001");
        invest.findViewById(R.id.invest_btn).performClick();
        // With the password empty the request is refused before sending, and the card number field
        // is cleared.
        assertEquals("账户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(invest, R.id.card_no));

        type(invest, R.id.card_no, "8800000001");
        // A wrong password reaches the backend, and its refusal message is shown as the toast.
        type(invest, R.id.card_pwd, "999999");
        invest.findViewById(R.id.invest_btn).performClick();
        settle();
        assertEquals("卡密码错误", ShadowToast.getTextOfLatestToast());
    }

    // 44
    @Test
    public void withdrawShowsFeeAndLowersTotal() {
        openMine(PHONE);
        // A payee account set in the session makes the withdraw entry open the withdraw screen,
        // shown as the Alipay type.
        AppState.userInfo.aliPayNo = "ali@example.com";
        main.findViewById(R.id.ti_xian_layout).performClick();
        GetMoneyActivity get = started(main, GetMoneyActivity.class);
        settle();
        assertEquals("提现免手续费，1-3个工作日到账", text(get, R.id.rate_text));
        assertEquals("支付宝", text(get, R.id.acc_type_text));
        type(get, R.id.acc_money_text, "100");
        get.findViewById(R.id.sure_get_money).performClick();
        settle();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The total drops from 155.7 to 55.7 after withdrawing 100.
        assertEquals("55.7", text(get, R.id.total_money_text));
    }

    @Test
    public void withdrawRefusedBelowHundred() {
        openMine("13800000002");
        // This member's balance is under 100, so the click only toasts and no screen starts.
        main.findViewById(R.id.img_tx).performClick();
        assertEquals("当前可提现余额不足100，不支持提现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withdrawAmountChecks() {
        openMine(PHONE);
        // A WeChat account in the session makes the screen show the WeChat type and its number.
        AppState.userInfo.wxPayNo = "wx001";
        main.findViewById(R.id.ti_xian_layout).performClick();
        GetMoneyActivity get = started(main, GetMoneyActivity.class);
        settle();
        assertEquals("微信", text(get, R.id.acc_type_text));
        assertEquals("wx001", text(get, R.id.acc_no_text));
        // Each pair is the amount typed and the toast expected: empty, not a number, and 155.8,
        // just above the 155.7 available.
        String[][] cases = {{"", "提现金额不能为空"}, {"12a", "请输入数字"}, {"155.8", "提现金额不能超过最大值"}};
        for (String[] c : cases) {
            type(get, R.id.acc_money_text, c[0]);
            get.findViewById(R.id.sure_get_money).performClick();
            settle();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused amounts changed the total.
        assertEquals("155.7", text(get, R.id.total_money_text));
    }

    // 45
    @Test
    public void bindPayeeAccountWithSmsCode() {
        openMine(PHONE);
        // With no payee account in the session, this entry opens the bind screen.
        main.findViewById(R.id.img_tx).performClick();
        BindPayeeAccActivity bind = started(main, BindPayeeAccActivity.class);
        bind.findViewById(R.id.register_get_code).performClick();
        settle();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.register_count_down).getVisibility());
        type(bind, R.id.ali_pay_text, "ali@example.com");
        // The code the backend issued for this phone is read from the backend itself.
        type(bind, R.id.register_code_text, backend.smsCode(PHONE));
        bind.findViewById(R.id.bind_btn).performClick();
        settle();
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // A successful bind finishes the screen and stores the account in the session.
        assertEquals("ali@example.com", AppState.userInfo.aliPayNo);
    }

    @Test
    public void bindChecksCodeAccountsAndPhone() {
        logIn();
        BindPayeeAccActivity bind = Robolectric.buildActivity(BindPayeeAccActivity.class).setup().get();
        // Checks run in this order: an empty code first, then both accounts empty, neither sending
        // a request.
        bind.findViewById(R.id.bind_btn).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.register_code_text, "123456");
        bind.findViewById(R.id.bind_btn).performClick();
        assertEquals("微信或支付宝不能都为空", ShadowToast.getTextOfLatestToast());

        // A seven-digit phone in the session fails the phone check before any request, so the
        // countdown never shows.
        AppState.userInfo.userName = "1380000";
        bind.findViewById(R.id.register_get_code).performClick();
        assertEquals("您输入的手机号有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bind.findViewById(R.id.register_count_down).getVisibility());
    }

    @Test
    public void bindCanAskForANewCodeAfterLeavingDuringTheCountdown() {
        logIn();
        ActivityController<BindPayeeAccActivity> controller = Robolectric.buildActivity(BindPayeeAccActivity.class).setup();
        BindPayeeAccActivity bind = controller.get();
        click(bind, R.id.register_get_code);
        // Leaving and coming back during the countdown brings back the get-code button and hides
        // the countdown.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.register_get_code).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.register_count_down).getVisibility());
    }

    // 46
    @Test
    public void withdrawalRecordsShowApplication() {
        openMine(PHONE);
        // Creates a withdrawal record straight on the backend, as another client would.
        post("my/applyDraw", "{\"memberId\":\"1\",\"drawMoney\":100,\"payee_acc\":\"ali@example.com\",\"accType\":\"aliPay\"}");
        main.findViewById(R.id.shou_ru_layout).performClick();
        AdvanceNoteActivity notes = started(main, AdvanceNoteActivity.class);
        settle();
        View row = row(notes, R.id.advance_note_list, 0);
        // The record's name starts with TX, and a new application shows the status 申请提现.
        assertTrue(text(row, R.id.get_cash_name).startsWith("TX"));
        assertEquals("￥100.0", text(row, R.id.advance_money));
        assertEquals("申请提现", text(row, R.id.advance_status));
    }

    @Test
    public void withdrawalRecordsEmpty() {
        logIn();
        AdvanceNoteActivity notes = Robolectric.buildActivity(AdvanceNoteActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.no_advance_note).getVisibility());
        // With no records, the empty view replaces the list.
        assertEquals(View.GONE, notes.findViewById(R.id.advance_note_list).getVisibility());
    }

    // 47
    @Test
    public void rechargeRecordsShowCard() {
        openMine(PHONE);
        // Tops up with card 8800000002, which is worth 200.0, so the record list has a row for it.
        post("web/recharge", "{\"memberId\":\"1\",\"cardNo\":\"8800000002\",\"pwd\":\"222222\"}");
        main.findViewById(R.id.mine_cz_note_layout).performClick();
        AddNotesActivity notes = started(main, AddNotesActivity.class);
        settle();
        View row = row(notes, R.id.add_note_list, 0);
        assertEquals("8800000002", text(row, R.id.reChange_card_no));
        assertEquals("￥200.0", text(row, R.id.reChange_card_money));
    }

    // 48
    @Test
    public void cashOffsetRecordsShowGoods() {
        openMine(PHONE);
        post("web/cashOpt", "{\"memberId\":\"1\",\"dxMoney\":\"20\",\"proId\":\"600000000001\",\"proName\":\"碎花雪纺连衣裙\"}");
        main.findViewById(R.id.mine_dx_note_layout).performClick();
        AtCashNoteActivity notes = started(main, AtCashNoteActivity.class);
        settle();
        View row = row(notes, R.id.cash_note_list, 0);
        assertEquals("碎花雪纺连衣裙", text(row, R.id.cash_pro_name));
        assertEquals("￥20.0", text(row, R.id.cash_money));
    }

    @Test
    public void cashOffsetRecordsLoadTheNextPageAfterAFailedTry() {
        // Eleven records fill one page of ten and leave one for the second page.
        for (int i = 0; i < 11; i++) {
            post("web/cashOpt", "{\"memberId\":\"1\",\"dxMoney\":\"1\",\"proId\":\"600000000001\",\"proName\":\"碎花雪纺连衣裙\"}");
        }
        logIn();
        AtCashNoteActivity notes = Robolectric.buildActivity(AtCashNoteActivity.class).setup().get();
        settle();
        RecyclerView list = notes.findViewById(R.id.cash_note_list);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // The failed request toasts 网络请求失败. Scrolling again once back online must ask for the same
        // page, bringing the eleventh row.
        offline(true);
        scrollToEnd(list);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        offline(false);
        scrollToEnd(list);
        assertEquals(11 + 1, list.getAdapter().getItemCount());
    }

    // 49
    @Test
    public void profitAndFriendsExpandAndDial() {
        openMine(PHONE);
        main.findViewById(R.id.hao_you_layout).performClick();
        MyProfitActivity profit = started(main, MyProfitActivity.class);
        settle();
        // The seed member has one friend, 13800000002.
        assertEquals("1", text(profit, R.id.friend_num_text));
        assertEquals("155.7", text(profit, R.id.all_profit_text));
        assertEquals("120.5", text(profit, R.id.today_profit_text));
        View row = row(profit, R.id.friend_info_list, 0);
        assertEquals("13800000002", text(row, R.id.friend_tel));
        row.findViewById(R.id.close_or_open_btn).performClick();
        settle();
        // The row is fetched again after settle because the expanded detail shows on the rebound
        // holder.
        assertEquals(View.VISIBLE, row(profit, R.id.friend_info_list, 0).findViewById(R.id.friend_detail).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.friend_tel).performClick();
        assertEquals("tel:13800000002", shadowOf(profit).getNextStartedActivity().getDataString());
    }

    @Test
    public void friendsLoadTheNextPageAfterAFailedTry() throws Exception {
        // Ten more members with parent 1 make eleven friends in all, one more than the first page
        // holds.
        Map<Long, JSONObject> members = backendField("members");
        for (long id = 100; id < 110; id++) {
            JSONObject friend = new JSONObject();
            friend.put("id", id);
            friend.put("tel", "13900000" + id);
            friend.put("parent", 1);
            members.put(id, friend);
        }
        logIn();
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class).setup().get();
        settle();
        RecyclerView list = profit.findViewById(R.id.friend_info_list);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        offline(true);
        scrollToEnd(list);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        offline(false);
        scrollToEnd(list);
        assertEquals(11 + 1, list.getAdapter().getItemCount());
    }

    // 50
    @Test
    public void incomeDetailOpensWebPage() {
        openMine(PHONE);
        main.findViewById(R.id.profit_layout).performClick();
        WebActivity web = started(main, WebActivity.class);
        // The web page gets the member id as a query parameter, with a trailing ampersand.
        assertEquals("http://www.shop.example/aig/service/incomeDetail?memberId=1&",
                ((X5WebView) web.findViewById(R.id.webView)).getUrl());
    }

    // 51
    @Test
    public void collectionListManageSelectAllAndRemove() throws Exception {
        logIn();
        // The collection is made on the backend after logging in and before the tab is built, so
        // the list shows it on its first load.
        post("web/collect", "{\"memberId\":\"1\",\"proId\":\"600000000001\",\"platform\":\"淘宝\",\"proName\":\"碎花雪纺连衣裙\",\"offPirce\":69}");
        openMine(PHONE);
        main.findViewById(R.id.collect_layout).performClick();
        CollectActivity collect = started(main, CollectActivity.class);
        settle();
        View row = row(collect, R.id.collect_list, 0);
        assertEquals("碎花雪纺连衣裙", text(row, R.id.goods_title));
        row.performClick();
        // Clicking a row outside manage mode opens the goods detail screen.
        assertEquals(GoodsDetailsActivity.class.getName(),
                shadowOf(collect).getNextStartedActivity().getComponent().getClassName());

        collect.findViewById(R.id.manage_btn).performClick();
        settle();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.manage_layout).getVisibility());
        assertEquals(View.VISIBLE, row(collect, R.id.collect_list, 0).findViewById(R.id.checkbox).getVisibility());
        // Select-all checks every row's checkbox, and delete then removes them all, leaving the
        // empty view.
        collect.findViewById(R.id.collect_checkBox).performClick();
        settle();
        assertTrue(((CheckBox) row(collect, R.id.collect_list, 0).findViewById(R.id.checkbox)).isChecked());
        collect.findViewById(R.id.collect_delete).performClick();
        settle();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.no_collect).getVisibility());
        // The regex keeps only the number after "data":, which must be 0 once the deletion has
        // reached the backend.
        assertEquals("0", post("web/collectNum", "{\"memberId\":\"1\"}").replaceAll(".*\"data\":(\\d+).*", "$1"));
    }

    @Test
    public void collectionAsksAgainForAFailedPage() throws Exception {
        logIn();
        for (int i = 1; i <= 12; i++) {
            // Product ids run from 600000000011 for i = 1 to 600000000022 for i = 12, so every
            // collection is distinct.
            post("web/collect", "{\"memberId\":\"1\",\"proId\":\"6000000000" + (10 + i) + "\",\"platform\":\"淘宝\",\"proName\":\"收藏" + i + "\",\"offPirce\":9}");
        }
        openMine(PHONE);
        main.findViewById(R.id.collect_layout).performClick();
        CollectActivity collect = started(main, CollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.collect_list);
        // started() has already loaded the first page. The scroll made while offline fails, and
        // the next online scroll must ask for that page again.
        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getItemCount());   // all 12 and the footer
    }

    // 52, 53: static screens
    @Test
    public void tutorialAndSettleInScreensOpen() {
        // Only checks that both screens start from the tab and that the tutorial's back button
        // finishes it.
        openMine(PHONE);
        main.findViewById(R.id.mine_teach_layout).performClick();
        ImageActivity tutorial = started(main, ImageActivity.class);
        tutorial.findViewById(R.id.back).performClick();
        assertTrue(tutorial.isFinishing());
        main.findViewById(R.id.mine_sjrz_layout).performClick();
        started(main, RuzhuActivity.class);
    }
}
