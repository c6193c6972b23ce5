/*
 * Lists the member's orders filtered by one of five status tabs, pages through them on scroll, and
 * starts payment, pick-up code display or cancellation from a row. The tab number is both the
 * status sent to loadOrders and the index into tabTexts. Switching tabs recolors the old tab,
 * highlights the new one (which resets to page 1) and reloads. onResume also reloads page 1 of the
 * current tab. Tapping an unpaid row asks the presenter for WeChat pay data, which
 * getWeChatPayInfoSuccess hands to the WeChat SDK. The Alipay path runs through
 * getAliPayInfoSuccess, presenter.pay and paySuccess.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.OrderAdapter;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.OrderContract;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.Order;
import com.pay.wst.aigo.model.bean.WxPayBean;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.OrderPayPresenter;
import com.pay.wst.aigo.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我的订单
public class OrderActivity extends BaseMvpActivity<OrderPayPresenter> implements OrderContract.OrderView {

    /**
     * The int values 0 to 4 are both the status sent to loadOrders and the position in tabTexts,
     * so they must follow the order in which initView adds the tabs.
     */
    public final static int ALL_ORDER = 0;
    public final static String NORMAL_ORDER = "0";
    public final static String DG_ORDER = "1";
    public final static int NO_PAY_ORDER = 1;
    public final static int NO_SEND_ORDER = 2;
    public final static int NO_GET_ORDER = 3;
    public final static int NO_EVALUATE_ORDER = 4;

    RecyclerView orderList;
    OrderAdapter orderAdapter;
    ProgressBar progressBar;
    LinearLayout emptyView;
    TextView allText;
    TextView noPayText;
    TextView noSendText;
    TextView noGetText;
    TextView noEvaluateText;

    /**
     * Index of the selected tab, also the status filter. It starts from the orderStatus extra.
     */
    int currentStatus = 0;

    Boolean isRefresh = true;
    Boolean isLoadingMore = false;
    int page = 1;
    List<Order> orders = new ArrayList<>();
    List<TextView> tabTexts = new ArrayList<>();
    /**
     * cancelOrderSuccess removes the row at this position, so it must hold the row of the cancel
     * just sent.
     */
    int cancelPosition = 0;

    /**
     * The orderStatus extra picks the starting tab. It must be 0 to 4 because it indexes tabTexts.
     */
    public static void startOrderAct(Context context, int orderStatus){
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initData() {
        presenter = new OrderPayPresenter();
    }

    @Override
    public void initView() {
        // A missing extra falls back to 0, the ALL_ORDER tab.
        currentStatus = getIntent().getIntExtra("orderStatus", 0);
        orderList = findViewById(R.id.result_list);
        progressBar = findViewById(R.id.result_progressBar);
        emptyView = findViewById(R.id.no_order);
        allText = findViewById(R.id.all_text);
        noPayText = findViewById(R.id.no_pay_text);
        noSendText = findViewById(R.id.no_send_text);
        noGetText = findViewById(R.id.no_get_text);
        noEvaluateText = findViewById(R.id.no_evaluate_text);
        // Add order matters: position i must be the tab for status i.
        tabTexts.add(allText);
        tabTexts.add(noPayText);
        tabTexts.add(noSendText);
        tabTexts.add(noGetText);
        tabTexts.add(noEvaluateText);
        initLayoutManager();
        // Only highlights the starting tab and resets paging. The first request is made in
        // onResume.
        highlightTab();
    }

    /**
     * Orders are reloaded from page 1 every time the screen resumes, including on return from
     * payment or the pick-up code screen. Long.parseLong throws if memberId is not numeric.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        isRefresh = true;
        presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
    }

    private void initLayoutManager()
    {
        orderList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    public void setOrders(List<Order> orderInfos) {
        // Non-empty refresh: the list and adapter are replaced. Non-empty later page: items are
        // appended and the footer is set to state 2. Empty refresh: emptyView is shown and the
        // method returns. Empty later page: footer state 3.
        if(orderInfos.size() > 0)
        {
            if(isRefresh) {
                orderList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                orderList.removeAllViews();
                orders.clear();
                orders.addAll(orderInfos);
                orderAdapter = new OrderAdapter(this.orders, this);
                orderList.setAdapter(orderAdapter);
            } else {
                orders.addAll(orderInfos);
                orderAdapter.setFooterState(2);
            }
            // The Glide memory cache is cleared after each non-empty page.
            Glide.get(this).clearMemory();
        } else {
            if (isRefresh) {
                orderList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else{
                orderAdapter.setFooterState(3);
            }
        }
        // Cleared only on paths that reach here. The empty-refresh return leaves it unchanged.
        isLoadingMore = false;

        orderAdapter.setOnCancelListener(new OrderAdapter.OnCancelListener() {
            @Override
            public void onCancelClick(View view, int position) {
                // Sends the cancel using the order number of this row. The position is kept for
                // cancelOrderSuccess.
                presenter.cancelOrder(AppState.userInfo.memberId, orders.get(position).orderNo);
                cancelPosition = position;
            }
        });


        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A row with status 1 starts payment. Otherwise a pick-up row with a non-empty
                    // pickUpCode opens the code screen, and any other row does nothing. Any
                    // exception in this block shows a warning toast instead.
                    if(orders.get(position).status == 1) {
                        String orderNo = orders.get(position).orderNo;
                        Date dNow = new Date();
                        // Current local time as yyyy-MM-dd HH:mm:ss, sent as the pay start time
                        // along with a fixed description.
                        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String timeStart = ft.format(dNow);
                        presenter.getWeChatPayInfo(orderNo, "商品购买", timeStart);
                    }else if(orders.get(position).isPickUp == 1 && orders.get(position).pickUpCode != null && !orders.get(position).pickUpCode.isEmpty()) {
                        PickUpCodeActivity.startPickUpCodeAct(OrderActivity.this, orders.get(position).pickUpCode);
                    }
                } catch (Exception ex)
                {
                    ToastUtils.showWarning("商品信息有误");
                }

            }
        });

        // On scroll to the end this switches to append mode, increments page and requests 10 more
        // orders for the current status.
        orderList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if(!isLoadingMore) {
                    isLoadingMore = true;
                    isRefresh = false;
                    page++;
                    presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
                }
            }
        });
    }

    @Override
    public void paySuccess(AliPayResult payResult) {
        // Its return value is not used. Only resultStatus decides the outcome.
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showNormal("支付成功");
            // On success this moves to the NO_SEND_ORDER tab. On failure a new OrderActivity is
            // started on the unpaid tab instead of switching tabs here.
            noSend(null);
        } else {
            ToastUtils.showNormal("支付失败");
            startOrderAct(this, OrderActivity.NO_PAY_ORDER);
        }

    }

    @Override
    public void payFailed(MyError myError) {
        if(myError != null){
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void getAliPayInfoSuccess(String data) {
        // The order string from the server is passed to the presenter with this activity as the
        // host.
        presenter.pay(OrderActivity.this, data);
    }

    @Override
    public void getWeChatPayInfoSuccess(WxPayBean wxPayBean) {
        startWeChatPay(wxPayBean);
    }

    @Override
    public void getFailed(MyError myError) {
        // A failed later page frees the next scroll to ask for that page again.
        if(isLoadingMore) {
            isLoadingMore = false;
            page--;
        }
        if(myError != null){
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void cancelOrderSuccess() {
        ToastUtils.showWarning("删除订单成功");
        // Removes the row from the backing list, then tells the adapter.
        orders.remove(cancelPosition);
        orderAdapter.notifyItemRemoved(cancelPosition);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void onError(Throwable throwable) {

    }

    /**
     * Overload taking a MyError. On a refresh it empties the list and shows emptyView; on a later
     * page it sets footer state 3. Unlike getFailed, it does not step page back.
     */
    public void onError(MyError myError){
        isLoadingMore = false;
        if (isRefresh) {
            orderList.removeAllViews();
            orders.clear();
            orderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            orderAdapter.setFooterState(3);
        }
        if(myError != null){
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * Page 1 and a refresh must be restored here before the tab handlers call loadOrders with the
     * page field.
     */
    private void resetList(){
        page = 1;
        isRefresh = true;
        // Both the views and the backing data are cleared, so the next setOrders starts from an
        // empty list.
        orderList.removeAllViews();
        orders.clear();
    }

    public void back(View view){
        finish();
    }

    public void noPay(View view){
        // Tapping the current tab does nothing. Otherwise the old tab is recolored, the new one is
        // highlighted (which resets page to 1), and page 1 is requested. The same pattern applies
        // to the other tab handlers.
        if(currentStatus != NO_PAY_ORDER)
        {
            resetTabColor();
            currentStatus = NO_PAY_ORDER;
            highlightTab();
            presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
        }
    }

    public void noSend(View view){
        if(currentStatus != NO_SEND_ORDER)
        {
            resetTabColor();
            currentStatus = NO_SEND_ORDER;
            highlightTab();
            presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
        }

    }

    public void noGo(View view){
        if(currentStatus != NO_GET_ORDER)
        {
            resetTabColor();
            currentStatus = NO_GET_ORDER;
            highlightTab();
            presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
        }
    }

    public void noEvaluate(View view){
        if(currentStatus != NO_EVALUATE_ORDER)
        {
            resetTabColor();
            currentStatus = NO_EVALUATE_ORDER;
            highlightTab();
            presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
        }

    }

    public void all(View view){
        if(currentStatus != ALL_ORDER)
        {
            resetTabColor();
            currentStatus = ALL_ORDER;
            highlightTab();
            presenter.loadOrders(currentStatus, Long.parseLong(AppState.userInfo.memberId), page, 10);
        }

    }

    private void resetTabColor(){
        // Colors the tab at currentStatus, so it must run before currentStatus is changed.
        tabTexts.get(currentStatus).setTextColor(Color.parseColor("#222222"));
    }

    private void highlightTab(){
        tabTexts.get(currentStatus).setTextColor(Color.parseColor("#18d8bf"));
        // Every highlight resets paging, which is why the tab handlers can pass page straight to
        // loadOrders.
        resetList();
    }

    private void startWeChatPay(final WxPayBean wxPayBean){
        // The API is created and registered with the appid from the server response before any
        // request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxPayBean.appid);
        api.registerApp(wxPayBean.appid);
        try {
            // Copies each field of the server response into PayReq unchanged. An exception is only
            // printed, with no message shown to the user.
            PayReq request = new PayReq();
            request.appId = wxPayBean.appid;
            request.partnerId = wxPayBean.partnerid;
            request.prepayId= wxPayBean.prepayid;
            request.packageValue = wxPayBean.packageValue;
            request.nonceStr= wxPayBean.noncestr;
            request.timeStamp= wxPayBean.timestamp;
            request.sign= wxPayBean.sign;
            api.sendReq(request);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
