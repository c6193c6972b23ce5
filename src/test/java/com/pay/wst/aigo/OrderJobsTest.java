/*
 * Drives the shopping app's cart, order-confirmation, address, order-list and WeChat result
 * screens end to end under Robolectric, against the backend that JobTest provides. start builds
 * each screen up to resumed and records its controller, so resume can later pause and resume that
 * same instance as if the screen above it had closed. Navigation follows the intent each screen
 * fires, read back with next, and activity results are handed back by hand with receiveResult.
 * Helpers build on each other: placeOrder uses sureOrderIntent and then pay, which reads the new
 * order number off the order list; saveAddress drives the city-picker dialog.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.ui.ChooseGetWayActivity;
import com.pay.wst.aigo.ui.EditAddressActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.MyAddressActivity;
import com.pay.wst.aigo.ui.OrderActivity;
import com.pay.wst.aigo.ui.OwnGoodsDetailsActivity;
import com.pay.wst.aigo.ui.PayChooseActivity;
import com.pay.wst.aigo.ui.PickUpCodeActivity;
import com.pay.wst.aigo.ui.ProprietaryGoodsDetailsActivity;
import com.pay.wst.aigo.ui.ShopCartActivity;
import com.pay.wst.aigo.ui.SureOrderActivity;
import com.pay.wst.aigo.ui.SureProprietaryOrderActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.wxapi.WXEntryActivity;
import com.pay.wst.aigo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs 26–40: the cart, confirming and placing orders, shipping addresses, the order list and the
 * payment callbacks. Payment is billing and is not rebuilt: the served WeChat SDK finds no WeChat
 * app, the served Alipay SDK answers unpaid, and only backend.setOrderStatus marks an order paid.
 */
public class OrderJobsTest extends JobTest {
    /**
     * Log tag that wxLogged searches; the payment tests expect a "sendReq failed" line under it.
     */
    private static final String WX_SDK = "MicroMsg.SDK.WXApiImplV10";
    /**
     * Keyed by activity instance; start fills it and resume reads it, so resume only works on
     * screens opened through start (any other gets a null controller).
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    // ---------------------------------------------------------------- jobs

    @Test
    public void job26AddsOwnGoodsToCart() {
        // ownGoods logs in first, so this add goes to the logged-in member's server cart.
        OwnGoodsDetailsActivity own = ownGoods();
        own.findViewById(R.id.go_cart).performClick();
        settle();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // The badge starts at "1" because go_cart above already added one item; add_cart raises it
        // to "2".
        ProprietaryGoodsDetailsActivity goods = proprietaryGoods("3");
        assertEquals("1", text(goods, R.id.shoppingCatNumText));
        goods.findViewById(R.id.add_cart).performClick();
        settle();
        assertEquals("2", text(goods, R.id.shoppingCatNumText));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The cart opens from the intent the detail screen fires after adding; rows keep the
        // server's order, so goods 3 comes before the earlier-added item.
        ShopCartActivity cart = start(ShopCartActivity.class, next(goods));
        RecyclerView list = cart.findViewById(R.id.shop_cat_list);
        assertEquals("\u3000\u3000自营抽纸整箱装", text(row(list, 0), R.id.title));
        assertEquals("\u3000\u3000自营精选东北大米5kg", text(row(list, 1), R.id.title));
    }

    @Test
    public void job27ManagesCartAndChecksOut() {
        // After these two adds, goods 3 is cart row 0 and goods 1 (39.9) is row 1.
        logIn();
        addToCart("1");
        ShopCartActivity cart = start(ShopCartActivity.class, addToCart("3"));
        RecyclerView list = cart.findViewById(R.id.shop_cat_list);
        // Nothing is checked yet, so checkout is refused with a toast and no intent.
        cart.findViewById(R.id.go_pay).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        ((CheckBox) row(list, 1).findViewById(R.id.shop_cat_checkbox)).setChecked(true);
        // Checking a row updates the total at once, with no server round trip needed.
        assertEquals("39.9", text(cart, R.id.total_price));
        // btn_add raises the quantity on the server, so settle is needed before the total reads 2
        // × 39.9 = 79.8.
        row(list, 1).findViewById(R.id.btn_add).performClick();
        settle();
        assertEquals("79.8", text(cart, R.id.total_price));

        row(list, 0).findViewById(R.id.btn_remove).performClick();
        settle();
        // The adapter carries one extra end row (see cartEndKeepsTheList), so the item count is
        // getItemCount() - 1.
        assertEquals(1, list.getAdapter().getItemCount() - 1);
        cart.findViewById(R.id.go_pay).performClick();
        Intent sure = next(cart);
        assertEquals(SureProprietaryOrderActivity.class.getName(), sure.getComponent().getClassName());
        // Only checked rows go to checkout: goods 3 was removed and goods 1 is the only sku left,
        // at quantity 2 and 79.8.
        assertEquals("1", sure.getStringExtra("skuIds"));
        assertTrue(sure.getBooleanExtra("isCart", false));
        assertEquals(79.8, sure.getDoubleExtra("sumPrice", 0), 0.001);

        // The server kept the new count: a fresh cart shows it.
        cart = start(ShopCartActivity.class, new Intent());
        list = cart.findViewById(R.id.shop_cat_list);
        assertEquals("2", text(row(list, 0), R.id.tv_count));
        // Reducing 2 → 1 and then removing the last row leaves the cart empty, which shows
        // shop_cat_none.
        row(list, 0).findViewById(R.id.btn_reduce).performClick();
        settle();
        row(list, 0).findViewById(R.id.btn_remove).performClick();
        settle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shop_cat_none).getVisibility());
    }

    @Test
    public void job28ConfirmsOrderWithAddressAndQuantity() {
        // A direct buy with no saved address yet, so the confirm screen shows the add-address row.
        OwnGoodsDetailsActivity own = ownGoods();
        own.findViewById(R.id.go_buy).performClick();
        SureOrderActivity sure = start(SureOrderActivity.class, next(own));
        assertEquals(View.VISIBLE, sure.findViewById(R.id.my_add_layout).getVisibility());
        // Posting without a recipient is refused with a toast and no intent.
        sure.findViewById(R.id.post_order).performClick();
        assertEquals("收件人信息不能为空", ShadowToast.getTextOfLatestToast());

        sure.findViewById(R.id.my_add_layout).performClick();
        // With no address yet, my_add_layout opens the editor; area 0 selects 北京 and isDefault is
        // false.
        saveAddress(next(sure), "张三", 0, false);
        resume(sure);
        assertEquals("张三", text(sure, R.id.nameText));
        assertEquals("北京市 北京市 东城区 幸福路1号", text(sure, R.id.address_text));
        RecyclerView lines = sure.findViewById(R.id.pay_order_listView);
        assertEquals("39.9", text(sure, R.id.sum_text));
        // Quantity 1 cannot drop below one; the add raises it to 2, and the total becomes 39.9 ×
        // 2.
        row(lines, 0).findViewById(R.id.btn_remove).performClick();
        assertEquals("不能再减少了", ShadowToast.getTextOfLatestToast());
        row(lines, 0).findViewById(R.id.btn_add).performClick();
        assertEquals("79.8", text(sure, R.id.sum_text));
        assertEquals("2", text(sure, R.id.sum_num));

        sure.findViewById(R.id.post_order).performClick();
        Intent pay = next(sure);
        assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        // products is "goodsId:count", here goods 1 with count 2.
        assertEquals("1:2", pay.getStringExtra("products"));
        assertEquals("北京市 北京市 东城区幸福路1号", pay.getStringExtra("address"));
        assertEquals("张三", pay.getStringExtra("name"));
        assertEquals("79.8", pay.getStringExtra("sumPrice"));
    }

    @Test
    public void job28CartOrderTotalIsExactToTheCent() {
        // Two adds each of goods 3 and 5 make the server cart hold count 2 of each.
        logIn();
        for (String goodsId : new String[]{"3", "3", "5", "5"}) addToCart(goodsId);
        SureProprietaryOrderActivity sure = start(SureProprietaryOrderActivity.class, new Intent()
                .putExtra("skuIds", "3,5").putExtra("num", 1).putExtra("isCart", true).putExtra("sumPrice", 119.8));
        // 2 × 29.9 + 2 × 35.0, less 2 × 5 抵现
        assertEquals("119.8", text(sure, R.id.sum_text));
        // The sum is compared as text, so any binary rounding residue from adding prices (such as
        // 119.80000000000001) would fail this test.
        assertEquals("10.0", text(sure, R.id.dk_text));
    }

    @Test
    public void job29ChoosesSelfPickup() {
        // proprietaryOrder saves a default address and opens a direct buy of goods 3.
        logIn();
        SureProprietaryOrderActivity sure = proprietaryOrder("3");
        // No delivery way has been chosen yet, so posting is refused.
        sure.findViewById(R.id.post_order).performClick();
        assertEquals("请选择收货方式", ShadowToast.getTextOfLatestToast());

        // Choosing self pickup hides the address row and the way selector.
        chooseWay(sure, R.id.ziti_layout);
        assertEquals(View.VISIBLE, sure.findViewById(R.id.choose_ziti).getVisibility());
        assertEquals(View.GONE, sure.findViewById(R.id.my_orders_Layout).getVisibility());
        assertEquals(View.GONE, sure.findViewById(R.id.choose_thfs).getVisibility());
        assertEquals("5.0", text(sure, R.id.dk_text));
        // 29.9 less the 5.0 deduction gives 24.9.
        assertEquals("24.9", text(sure, R.id.sum_text));
        sure.findViewById(R.id.post_order).performClick();
        Intent pay = next(sure);
        // Self pickup is sent as isPick "1" with type 2.
        assertEquals("1", pay.getStringExtra("isPick"));
        assertEquals("3:1", pay.getStringExtra("products"));
        assertEquals(2, pay.getIntExtra("type", 0));
    }

    @Test
    public void job30ManagesShippingAddresses() {
        logIn();
        // A default address already exists, so the confirm screen shows my_orders_Layout, which
        // opens the address list instead of the editor.
        saveAddress(new Intent(), "张三", 0, true);
        SureOrderActivity sure = start(SureOrderActivity.class, sureOrderIntent());
        sure.findViewById(R.id.my_orders_Layout).performClick();
        Intent pick = next(sure);
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        MyAddressActivity addresses = start(MyAddressActivity.class, pick);
        addresses.findViewById(R.id.add_address).performClick();
        // Adds 李四 with area 3 (深圳) as a non-default address; the editor finishes itself once the
        // save succeeds.
        EditAddressActivity edit = saveAddress(next(addresses), "李四", 3, false);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        resume(addresses);
        RecyclerView list = addresses.findViewById(R.id.address_list_recycle);
        assertEquals("李四", text(row(list, 1), R.id.nameText));
        assertEquals("广东省 深圳市 福田区 幸福路1号", text(row(list, 1), R.id.address_text));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.moren).getVisibility());

        // Setting row 1 as default moves the badge: row 0 loses it and row 1 gains it.
        row(list, 1).findViewById(R.id.set_moren).performClick();
        settle();
        assertEquals("设为默认成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.moren).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.moren).getVisibility());

        // The copied text has no space before the street, unlike the displayed address.
        row(list, 1).findViewById(R.id.copy_address).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) addresses.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("广东省 深圳市 福田区幸福路1号", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Editing row 0 (张三) opens the editor with EDIT_TITLE and the row's fields as extras.
        row(list, 0).findViewById(R.id.adress_edit).performClick();
        Intent editIntent = next(addresses);
        assertEquals(EditAddressActivity.EDIT_TITLE, editIntent.getStringExtra("title"));
        assertEquals("张三", editIntent.getStringExtra("name"));
        // Deleting from the edit screen with "设为默认" ticked still deletes.
        edit = start(EditAddressActivity.class, editIntent);
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(true);
        edit.findViewById(R.id.remove_text).performClick();
        // After deletion only 李四 remains, which the reload on resume shows as one row plus the end
        // row.
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        resume(addresses);
        assertEquals(1, list.getAdapter().getItemCount() - 1);

        // Tapping an address on a list opened from a confirm screen finishes the list with a
        // result, and receiveResult hands that result back to the confirm screen.
        row(list, 0).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(sure).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(sure, R.id.nameText));
        assertEquals("广东省 深圳市 福田区 幸福路1号", text(sure, R.id.address_text));
    }

    /** A long-pressed address's action bar stays on its own row when the list scrolls on. */
    @Test
    public void job30ActionBarStaysWithTheLongPressedAddress() {
        logIn();
        // backendField returns the backend's live address list, so the rows added here are served
        // on the next load.
        List<JSONObject> rows = backendField("addresses");
        for (int i = 1; i <= 12; i++) {
            rows.add(new JSONObject().fluentPut("id", i).fluentPut("member", 1).fluentPut("name", "收件人" + i)
                    .fluentPut("address", "幸福路" + i + "号"));
        }
        // With 13 addresses, rows 1 to 11 are read after the long press; a bar left on a reused
        // row view would show as VISIBLE on one of them.
        RecyclerView list = start(MyAddressActivity.class, new Intent()).findViewById(R.id.address_list_recycle);
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.set_layout).getVisibility());
        for (int i = 1; i < 12; i++) {
            assertEquals(View.GONE, row(list, i).findViewById(R.id.set_layout).getVisibility());
        }
    }

    @Test
    public void job31ShowsOrdersByStatus() {
        logIn();
        saveAddress(new Intent(), "张三", 0, true);
        // Two unpaid orders; only the first is moved to status 2, so each status tab holds exactly
        // one.
        String first = placeOrder();
        placeOrder();
        backend.setOrderStatus(first, 2);

        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        settle();
        // The mine tab's unpaid entry opens the order list with orderStatus 1.
        main.findViewById(R.id.no_pay_order).performClick();
        Intent intent = next(main);
        assertEquals(1, intent.getIntExtra("orderStatus", -1));
        OrderActivity orders = start(OrderActivity.class, intent);
        RecyclerView list = orders.findViewById(R.id.result_list);
        assertEquals(1, list.getAdapter().getItemCount() - 1);
        assertEquals("去支付", text(row(list, 0), R.id.order_status));
        assertEquals("39.9", text(row(list, 0), R.id.order_all_price));

        // The no_send tab lists status-2 orders, here only the first.
        orders.findViewById(R.id.no_send_text).performClick();
        settle();
        assertEquals(first, text(row(list, 0), R.id.order_no));
        orders.findViewById(R.id.all_text).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount() - 1);
        // No order is in the no_get tab's status, so its empty view shows.
        orders.findViewById(R.id.no_get_text).performClick();
        settle();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.no_order).getVisibility());
    }

    @Test
    public void job32CancelsUnpaidOrder() {
        logIn();
        saveAddress(new Intent(), "张三", 0, true);
        String no = placeOrder();
        // orderStatus 0 opens the list on its all-orders tab (compare all_text in job31).
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("orderStatus", 0));
        RecyclerView list = orders.findViewById(R.id.result_list);
        row(list, 0).findViewById(R.id.order_cancel).performClick();
        settle();
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        // The row leaves the list at once, but the reload on resume brings the order back as 已取消
        // with no cancel button.
        assertEquals(0, list.getAdapter().getItemCount() - 1);

        resume(orders);
        assertEquals(no, text(row(list, 0), R.id.order_no));
        assertEquals("已取消", text(row(list, 0), R.id.order_status));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.order_cancel).getVisibility());
    }

    @Test
    public void job33ShowsPickUpCode() {
        logIn();
        SureProprietaryOrderActivity sure = proprietaryOrder("3");
        chooseWay(sure, R.id.ziti_layout);
        sure.findViewById(R.id.post_order).performClick();
        // pay returns the new order's number, and status 3 makes its row offer the pickup code.
        backend.setOrderStatus(pay(next(sure)), 3);

        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("orderStatus", 3));
        RecyclerView list = orders.findViewById(R.id.result_list);
        assertEquals("查看提货码", text(row(list, 0), R.id.order_status));
        row(list, 0).performClick();
        Intent intent = next(orders);
        String code = intent.getStringExtra("code");
        // The tapped row passes an eight-digit code, which the code screen shows together with two
        // rendered images.
        assertTrue(code.matches("\\d{8}"));
        PickUpCodeActivity pickUp = start(PickUpCodeActivity.class, intent);
        assertEquals(code, text(pickUp, R.id.pick_ip_code_text));
        assertNotNull(((ImageView) pickUp.findViewById(R.id.ew_code_image)).getDrawable());
        assertNotNull(((ImageView) pickUp.findViewById(R.id.tx_code_image)).getDrawable());

        // Without a code extra the screen shows a toast and finishes.
        PickUpCodeActivity noCode = start(PickUpCodeActivity.class, new Intent());
        assertEquals("当前商品提货码不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(noCode.isFinishing());
    }

    @Test
    public void job34OpensWebOrderManager() {
        logIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        settle();
        main.findViewById(R.id.mine_orders_layout).performClick();
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web order manager's URL carries the logged-in member's id (1).
        assertEquals("http://www.shop.example/aig/web/formOrderMgr?memberId=1", web.getStringExtra("url"));
    }

    @Test
    public void job35PlacesOrderAndPaysWithWeChat() {
        OwnGoodsDetailsActivity own = ownGoods();
        // A default address saved before the confirm screen opens lets it post without picking
        // one.
        saveAddress(new Intent(), "张三", 0, true);
        own.findViewById(R.id.go_buy).performClick();
        SureOrderActivity sure = start(SureOrderActivity.class, next(own));
        sure.findViewById(R.id.post_order).performClick();
        PayChooseActivity pay = start(PayChooseActivity.class, next(sure));
        assertEquals("39.9", text(pay, R.id.pay_choose_money));
        // sure_pay goes to WeChat; with no WeChat app the SDK logs "sendReq failed", and the pay
        // screen still finishes.
        pay.findViewById(R.id.sure_pay).performClick();
        settle();
        assertTrue(pay.isFinishing());
        assertTrue(wxLogged("sendReq failed"));

        // The order exists but is still unpaid, so the list offers 去支付.
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("orderStatus", 1));
        RecyclerView list = orders.findViewById(R.id.result_list);
        assertEquals(1, list.getAdapter().getItemCount() - 1);
        assertEquals("去支付", text(row(list, 0), R.id.order_status));
    }

    @Test
    public void job36PaysUnpaidOrderFromList() {
        logIn();
        saveAddress(new Intent(), "张三", 0, true);
        String no = placeOrder();
        // Clears the log from placeOrder's own pay attempt, so wxLogged below only sees the
        // attempt from the list.
        ShadowLog.clear();
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("orderStatus", 1));
        RecyclerView list = orders.findViewById(R.id.result_list);
        row(list, 0).performClick();
        settle();
        assertTrue(wxLogged("sendReq failed"));
        // Nothing marked the order paid, so after returning it still reads 去支付.
        resume(orders);
        assertEquals("去支付", text(row(list, 0), R.id.order_status));

        // Paid meanwhile: the server refuses new pay parameters and the list says why.
        backend.setOrderStatus(no, 2);
        // The same tap now fails on the server and ends in a toast.
        row(list, 0).performClick();
        settle();
        assertEquals("该订单不是待支付状态", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job37AlipayAnswersUnpaid() {
        logIn();
        saveAddress(new Intent(), "张三", 0, true);
        String no = placeOrder();
        SureOrderActivity sure = start(SureOrderActivity.class, sureOrderIntent());
        // Calls getOrder directly to pay this existing order through Alipay; the Alipay SDK used
        // here answers unpaid.
        sure.getOrder(no);
        settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent orders = next(sure);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // A failed payment opens the order list on the unpaid tab, where the order is still
        // listed.
        assertEquals(1, orders.getIntExtra("orderStatus", -1));
        RecyclerView list = start(OrderActivity.class, orders).findViewById(R.id.result_list);
        assertEquals(no, text(row(list, 0), R.id.order_no));
    }

    @Test
    public void job38WeChatPayResultOpensOrders() {
        // ERR_OK shows a toast, opens the orders list on status 2 and finishes.
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_OK, null)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, next(paid).getIntExtra("orderStatus", -1));
        assertTrue(paid.isFinishing());

        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL, null)));
        // The toast text includes the SDK's error code, here the user-cancel code.
        assertEquals("用户取消-2", ShadowToast.getTextOfLatestToast());
        assertEquals(1, next(cancelled).getIntExtra("orderStatus", -1));

        // A communication error shows the code and errStr, opens nothing else and finishes.
        WXPayEntryActivity failed = start(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_COMM, "签名错误")));
        assertEquals("支付错误-1错误内容签名错误", ShadowToast.getTextOfLatestToast());
        assertNull(next(failed));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void job39WeChatEntryHandlesPayResponsesOnly() {
        // A login response is not handled as payment, so the entry screen stays open.
        WXEntryActivity auth = start(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, new SendAuth.Resp()));
        assertFalse(auth.isFinishing());
        // A payment response to this entry screen is treated as on WXPayEntryActivity: a toast and
        // then finish.
        WXEntryActivity paid = start(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL, null)));
        assertEquals("用户取消-2", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void job40AppRegisterRegistersWithWeChatOnItsBroadcast() {
        // This broadcast reaches the app's register receiver, which calls the WeChat SDK.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        settle();
        // The SDK hands the registration to WeChat as a broadcast of its own.
        String registered = null;
        // Scans every broadcast the app has sent, and keeps the content of the last register
        // broadcast.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) {
                registered = sent.getStringExtra("_mmessage_content");
            }
        }
        // The content is the registerapp request for the app id the app is configured with.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registered);
    }

    // ---------------------------------------------------------------- rules

    /** The cart comes whole; scrolling to its end adds no copies of it. */
    @Test
    public void cartEndKeepsTheList() throws Exception {
        logIn();
        // One cart item, so the adapter holds that item plus the end row.
        ShopCartActivity cart = start(ShopCartActivity.class, addToCart("1"));
        RecyclerView list = cart.findViewById(R.id.shop_cat_list);
        // Reaching the end asks for more; the cart is loaded as a whole, so the count must stay at
        // 2.
        swipeAtEnd(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_end).getVisibility());
    }

    @Test
    public void cartTotalDropsARemovedCheckedItemAndAFailedLoadIsShown() {
        logIn();
        addToCart("1");
        ShopCartActivity cart = start(ShopCartActivity.class, addToCart("3"));
        RecyclerView list = cart.findViewById(R.id.shop_cat_list);
        ((CheckBox) row(list, 1).findViewById(R.id.shop_cat_checkbox)).setChecked(true);
        // Removing a checked row must take its price out of the total, leaving "0.0".
        row(list, 1).findViewById(R.id.btn_remove).performClick();
        settle();
        assertEquals("0.0", text(cart, R.id.total_price));

        // While offline a fresh cart load fails and shows a toast.
        offline(true);
        start(ShopCartActivity.class, new Intent());
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderListReloadsItsFirstPageOnReturnRetriesAFailedPageAndShowsAnEmptyTab() {
        logIn();
        for (int i = 0; i < 11; i++) {
            // Eleven orders are posted straight to the backend, more than the ten the first page
            // holds.
            post("web/orderByAmontZF", "{\"memberId\":\"1\",\"products\":\"1:1\",\"address\":\"北京市幸福路1号\"}");
        }
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("orderStatus", 0));
        RecyclerView list = orders.findViewById(R.id.result_list);
        // Scrolling loads page two: 11 orders plus the end row.
        scrollToEnd(list);
        assertEquals(11 + 1, list.getAdapter().getItemCount());
        // Returning reloads only the first page, so the count drops back to 10 + 1.
        resume(orders);
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // The page-two load fails while offline, and the next online scroll must load that page
        // again, giving 11 + 1 with no gap or duplicate.
        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        assertEquals(11 + 1, list.getAdapter().getItemCount());
        orders.findViewById(R.id.no_get_text).performClick();
        settle();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.no_order).getVisibility());
    }

    /** The confirm screens' own reload fails (no network); the address picked next is taken and sent. */
    @Test
    public void confirmScreensTakeAnAddressPickedAfterAFailedReload() {
        logIn();
        saveAddress(new Intent(), "张三", 0, true);
        SureOrderActivity sure = start(SureOrderActivity.class, sureOrderIntent());
        // The reload on resume fails while offline; the address picked afterwards must still be
        // shown and sent.
        offline(true);
        resume(sure);
        offline(false);
        pickAddress(sure);
        assertEquals("张三", text(sure, R.id.nameText));
        sure.findViewById(R.id.post_order).performClick();
        assertEquals("北京市 北京市 东城区幸福路1号", next(sure).getStringExtra("address"));

        SureProprietaryOrderActivity own = proprietaryOrder("3");
        // Delivery is chosen because self pickup hides my_orders_Layout, which pickAddress taps.
        chooseWay(own, R.id.fahuo_layout);
        offline(true);
        resume(own);
        offline(false);
        pickAddress(own);
        own.findViewById(R.id.post_order).performClick();
        assertEquals("北京市 北京市 东城区幸福路1号", next(own).getStringExtra("address"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens the first exclusive goods item (自营精选东北大米5kg, 39.9) from the 服务 tab. */
    private OwnGoodsDetailsActivity ownGoods() {
        // The 服务 tab is tab_card; row 0 of its list is the goods item opened here.
        logIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_card).performClick();
        settle();
        row(main.findViewById(R.id.service_recycle), 0).performClick();
        return start(OwnGoodsDetailsActivity.class, next(main));
    }

    private ProprietaryGoodsDetailsActivity proprietaryGoods(String goodsId) {
        // The detail screen loads its goods from the goodsId extra alone.
        return start(ProprietaryGoodsDetailsActivity.class, new Intent().putExtra("goodsId", goodsId));
    }

    /** Adds a goods item on its detail screen; returns the cart screen's intent. */
    private Intent addToCart(String goodsId) {
        ProprietaryGoodsDetailsActivity goods = proprietaryGoods(goodsId);
        // After a successful add, the detail screen fires the cart intent that is returned here.
        goods.findViewById(R.id.add_cart).performClick();
        settle();
        return next(goods);
    }

    /** Opens the confirm screen of a direct buy of goods 1, as the goods screen does. */
    private Intent sureOrderIntent() {
        // These extras match what go_buy sends for goods 1 at its price of 39.9.
        return new Intent().putExtra("skuIds", "1").putExtra("num", 1).putExtra("sumPrice", 39.9);
    }

    private SureProprietaryOrderActivity proprietaryOrder(String goodsId) {
        // Saves a default 张三 address on every call, so the confirm screen always has an address to
        // show.
        saveAddress(new Intent(), "张三", 0, true);
        ProprietaryGoodsDetailsActivity goods = proprietaryGoods(goodsId);
        goods.findViewById(R.id.buy).performClick();
        return start(SureProprietaryOrderActivity.class, next(goods));
    }

    /** Picks a delivery way on ChooseGetWayActivity and hands the result back. */
    private void chooseWay(SureProprietaryOrderActivity sure, int way) {
        sure.findViewById(R.id.choose_thfs).performClick();
        // The delivery picker opens as a request; its result is handed back by hand with
        // receiveResult.
        Intent request = next(sure);
        ChooseGetWayActivity choose = start(ChooseGetWayActivity.class, request);
        choose.findViewById(way).performClick();
        choose.findViewById(R.id.sure_btn).performClick();
        shadowOf(sure).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Resuming lets the confirm screen apply the chosen way to its views.
        resume(sure);
    }

    /** Picks the first address on the address screen that the confirm screen opens, and hands it back. */
    private void pickAddress(Activity sure) {
        // Needs an address to exist already, since only then does the confirm screen show
        // my_orders_Layout.
        sure.findViewById(R.id.my_orders_Layout).performClick();
        Intent pick = next(sure);
        MyAddressActivity addresses = start(MyAddressActivity.class, pick);
        row(addresses, R.id.address_list_recycle, 0).performClick();
        shadowOf(sure).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    /** Places a direct buy of goods 1 and returns its order number. */
    private String placeOrder() {
        SureOrderActivity sure = start(SureOrderActivity.class, sureOrderIntent());
        sure.findViewById(R.id.post_order).performClick();
        // The pay screen opens from the intent the confirm screen fires after posting.
        return pay(next(sure));
    }

    /** Confirms payment on PayChooseActivity; returns the new order's number from the order list. */
    private String pay(Intent payChoose) {
        start(PayChooseActivity.class, payChoose).findViewById(R.id.sure_pay).performClick();
        settle();
        // Opening with no status extra; the number comes from row 0, so callers rely on the newest
        // order being listed first.
        RecyclerView list = start(OrderActivity.class, new Intent()).findViewById(R.id.result_list);
        return text(row(list, 0), R.id.order_no);
    }

    /** Fills and saves the address screen; area picks the city picker's row (0 北京, 3 深圳). */
    private EditAddressActivity saveAddress(Intent intent, String name, int area, boolean isDefault) {
        // The title is filled in only when the caller gave none, so an edit intent keeps
        // EDIT_TITLE and its prefilled fields.
        if (intent.getStringExtra("title") == null) {
            intent.putExtra("title", EditAddressActivity.ADD_TITLE).putExtra("address_pre", "");
        }
        EditAddressActivity edit = start(EditAddressActivity.class, intent);
        ((EditText) edit.findViewById(R.id.edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_tel)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.detail_address)).setText("幸福路1号");
        edit.findViewById(R.id.chose_address).performClick();
        // The city picker is the latest dialog; findLists returns its ListViews in layout order
        // (province, city, district).
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> lists = new ArrayList<>();
        findLists(picker.getWindow().getDecorView(), lists);
        // area 3 selects rows 2, 1 and 0 of the three lists; area 0, or any other value, selects
        // 0, 0 and 0.
        int[] picks = {area == 3 ? 2 : 0, area == 3 ? 1 : 0, 0};
        for (int i = 0; i < 3; i++) {
            // The click passes a null view and uses the position as the id.
            lists.get(i).performItemClick(null, picks[i], picks[i]);
        }
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(isDefault);
        edit.findViewById(R.id.save).performClick();
        settle();
        return edit;
    }

    /**
     * Depth-first search; an else-if means the children of a ListView are never searched.
     */
    private static void findLists(View view, List<ListView> lists) {
        if (view instanceof ListView) lists.add((ListView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    private static PayResp payResp(int errCode, String errStr) {
        // Only errCode and errStr are set, which is all the entry screens read in these tests.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    /** The Intent that WeChat's SDK channel delivers to one of the app's wxapi activities. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is written into the bundle in the SDK's own key format, which is how the
        // entry screen reads it back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets the app's own entry class by package and class name, the way WeChat addresses
        // its reply.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send starts the activity through the application; the started intent is then taken from
        // the shadow application and passed to start.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean wxLogged(String message) {
        // Substring match across the tag's whole log, which keeps growing until ShadowLog.clear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WX_SDK)) {
            if (item.msg.contains(message)) return true;
        }
        return false;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume before the controller is kept
        // for resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        // Lets posted work and the backend replies from the launch finish before the screen is
        // returned.
        settle();
        return controller.get();
    }

    /** Returns to a screen: it pauses and resumes, as when the screen above it closes. */
    private void resume(Activity activity) {
        // Pause then resume on the same instance runs the screen's reload; results from other
        // screens are not delivered here.
        controllers.get(activity).pause().resume();
        settle();
    }
}
