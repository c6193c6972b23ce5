/*
 * Confirms an order before payment, for goods that come either from the cart or from a direct
 * purchase. On each onResume, unless an address was just picked in onActivityResult, it asks
 * OrderPresenter for the pay orders. setPayOrders then fills in the receiver address, builds the
 * order list and totals it through calculateSum. postOrder turns the lines into a goodsId:num list
 * and opens PayChooseActivity with the address and sumPrice. The payment callbacks chain through
 * the presenter: getSuccess calls aliPay, getOrder calls getPayResult, and paySuccess opens the
 * order list on both outcomes.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.AliPayContract;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.adapter.SureOrderDetailAdapter;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.OrderPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.OrderDetail;
import com.pay.wst.aigo.model.bean.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class SureOrderActivity extends BaseMvpActivity<OrderPresenter> implements AliPayContract.AliPayView {

    TextView nameText;
    TextView phoneText;
    TextView addressText;
    TextView sumText;
    TextView sumNumText;
    RecyclerView orderList;
    LinearLayout orderLayout;
    LinearLayout addAddressLayout;

    SureOrderDetailAdapter orderAdapter;
    MyAddress address;
    /**
     * Set once an address comes back from the picker, so that onResume skips the reload that would
     * replace it. No code here sets it back to false.
     */
    Boolean addressChanged = false;

    String addressPre = "", addressDetail = "", tel = "", receiverName = "", skuIds;
    int num;
    double sumPrice = 0.0;
    Boolean isCart = false;
    Boolean firstLoad = true;
    Boolean loadingMore = false;
    /**
     * Cart orders use 1 and direct purchases use 2 (set in initView); the value goes to
     * loadPayOrders.
     */
    int orderType = 1;

    /**
     * Shared with orderAdapter; calculateSum and postOrder read goodsNum and price from it.
     */
    List<OrderDetail> orderDetails = new ArrayList<>();

    public static void startSureOrderAct(Context context, String skuIds, int num, Boolean isCart, double sumPrice) {
        Intent intent = new Intent(context, SureOrderActivity.class);
        intent.putExtra("isCart", isCart);
        intent.putExtra("skuIds", skuIds);
        intent.putExtra("num", num);
        intent.putExtra("sumPrice", sumPrice);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_order;
    }

    @Override
    protected void initData() {
        presenter = new OrderPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // an address was picked
        if (resultCode == 998) {
            // Keeps onResume from reloading, which would null address and overwrite these fields
            // when this screen returns to the front.
            addressChanged = true;
            addressDetail = data.getStringExtra("address");
            addressPre = data.getStringExtra("address_pre");
            receiverName = data.getStringExtra("name");
            tel = data.getStringExtra("tel");
            // address is null while no default address has been loaded.
            if (address == null) {
                address = new MyAddress();
            }
            // addId falls back to 0 when the extra is absent.
            address.addId = data.getLongExtra("addId", 0L);
            address.tel = tel;
            address.name = receiverName;
            address.address = addressDetail;
            address.address_pre = addressPre;
            phoneText.setText(tel);
            nameText.setText(receiverName);
            // Shown with a space between the two parts, while postOrder joins addressPre and
            // addressDetail without one.
            addressText.setText(addressPre + " " + addressDetail);
        }
    }

    @Override
    public void initView() {
        isCart = getIntent().getBooleanExtra("isCart", false);
        // Defaults to 1. For a direct purchase it overwrites the first order's goodsNum in
        // setPayOrders.
        num = getIntent().getIntExtra("num", 1);
        skuIds = getIntent().getStringExtra("skuIds");
        sumPrice = getIntent().getDoubleExtra("sumPrice", 0.0);
        sumText = findViewById(R.id.sum_text);
        sumNumText = findViewById(R.id.sum_num);
        orderList = findViewById(R.id.pay_order_listView);
        phoneText = findViewById(R.id.telText);
        addressText = findViewById(R.id.address_text);
        nameText = findViewById(R.id.nameText);
        orderLayout = findViewById(R.id.my_orders_Layout);
        addAddressLayout = findViewById(R.id.my_add_layout);
        // Shows the total that was passed in until server orders arrive and calculateSum replaces
        // it.
        sumText.setText(String.valueOf(sumPrice));
        if (!isCart) {
            orderType = 2;
        }
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        orderList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets firstLoad and address so that setPayOrders rebuilds the list and the address
        // comes only from the server response.
        if (!addressChanged) {
            firstLoad = true;
            loadingMore = false;
            address = null;
            // Long.parseLong throws NumberFormatException if memberId is not a plain number.
            presenter.loadPayOrders(Long.parseLong(AppState.userInfo.memberId), orderType, num, skuIds);
        }
    }

    public void setAddress(View view) {
        MyAddressActivity.startMyAddressAct(this);
    }


    @Override
    public void getOrderFail(MyError data) {
        // Shows the server's errMsg, or a generic network warning when no error body came back;
        // the other failure callbacks follow the same pattern.
        if (data != null) {
            ToastUtils.showWarning(data.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void paySuccess(AliPayResult aliPayResult) {
        aliPayResult.getResult();
        String status = aliPayResult.getResultStatus();
        // Any other status counts as failure. That opens the order list on NO_PAY_ORDER and keeps
        // this screen, while success opens it on NO_GET_ORDER and finishes.
        if (TextUtils.equals(status, "9000")) {//支付成功
            ToastUtils.showNormal("支付成功");
            OrderActivity.startOrderAct(this, OrderActivity.NO_GET_ORDER);
            finish();
        } else {
            ToastUtils.showWarning("支付失败");
            OrderActivity.startOrderAct(this, OrderActivity.NO_PAY_ORDER);
        }
    }

    @Override
    public void payFailed(MyError data) {
        if (data != null) {
            ToastUtils.showWarning(data.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void getSuccess(String payInfo) {
        // Hands the payment string from the server to the presenter's aliPay call, with this
        // activity as context.
        presenter.aliPay(this, payInfo);
    }

    @Override
    public void getFailed(MyError data) {
        if (data != null) {
            ToastUtils.showWarning(data.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * Sums goodsNum × price over orderDetails, e.g. 2 × 9.9 + 1 × 5.0 = 24.8. It writes the sum
     * into sumPrice and sumText, and the item count (3 here) into sumNumText. An empty list
     * returns 0.0 and leaves the texts and sumPrice unchanged.
     */
    private double calculateSum() {
        double sum = 0.0;
        if (orderDetails.size() > 0) {
            int num = 0;
            for (int i = 0; i < orderDetails.size(); i++) {
                double price = orderDetails.get(i).price;
                double itemTotal = NetworkUtils.multiply(1.0 * orderDetails.get(i).goodsNum, price, 1D);
                sum = sum + itemTotal;
                num = num + orderDetails.get(i).goodsNum;
            }
            sumPrice = sum;
            sumText.setText(String.valueOf(sum));
            sumNumText.setText(String.valueOf(num));
        }
        return sum;
    }

    @Override
    public void setPayOrders(PayOrderInfo payOrderInfo) {
        // A missing address or an empty name counts as no address. The add-address layout is shown
        // and address stays as it was, which is null after onResume, so postOrder refuses to go
        // on.
        if (payOrderInfo.address == null || payOrderInfo.address.name == null || payOrderInfo.address.name.isEmpty()) {
            orderLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        } else {
            address = payOrderInfo.address;
            orderLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            addressDetail = address.address;
            addressPre = address.address_pre;
            tel = address.tel;
            receiverName = address.name;
            phoneText.setText(address.tel);
            nameText.setText(address.name);
            addressText.setText(address.address_pre + " " + address.address);
        }
        if (payOrderInfo.orders.size() > 0) {
            if (!isCart) {
                // For a direct purchase, the first order's goodsNum is overwritten with the
                // intent's num, which calculateSum and postOrder then use.
                payOrderInfo.orders.get(0).goodsNum = num;
            }
            if (firstLoad) {
                orderDetails.clear();
                orderDetails.addAll(payOrderInfo.orders);
                // Builds a new adapter over the shared orderDetails; a count change from the
                // adapter recomputes the total from the list.
                orderAdapter = new SureOrderDetailAdapter(orderDetails, this);
                orderList.setAdapter(orderAdapter);
                orderAdapter.setOnGoodsNumChangeListener(new SureOrderDetailAdapter.OnGoodsNumChangeListener() {
                    @Override
                    public void onGoodsNumChanged(int position, int num) {
                        sumText.setText(String.valueOf(calculateSum()));
                    }

                    @Override
                    public void remove(int position) {

                    }
                });
            } else {
                orderDetails.addAll(payOrderInfo.orders);
                orderAdapter.setFooterState(2);
            }
            // Also updates sumPrice, which is the total postOrder sends on.
            sumText.setText(String.valueOf(calculateSum()));
        } else {
            if (firstLoad) {
                // With no orders on a first load, nothing is shown and loadingMore is left as it
                // was.
                return;
            }
            orderAdapter.setFooterState(3);
        }
        loadingMore = false;
    }

    public void getPayOrdersFailed(MyError error) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable t) {

    }

    @Override
    public void getOrder(String data) {
        presenter.getPayResult(data);
    }

    public void postOrder(View view) {
        // Needs at least one order line and an address. An empty list returns silently, while a
        // missing address gets a warning.
        if (orderDetails == null || orderDetails.size() == 0) {
            return;
        }
        if (address == null) {
            ToastUtils.showWarning("收件人信息不能为空");
            return;
        }
        // Each line becomes goodsId:goodsNum, e.g. ",7:2,9:1", which turns into "7:2,9:1" once the
        // leading comma is removed.
        String skuIds = "";
        for (OrderDetail orderDetail : orderDetails) {
            skuIds = skuIds + "," + orderDetail.goodsId + ":" + orderDetail.goodsNum;
        }
        // The receiver address is addressPre and addressDetail joined with no separator, and the
        // total is sumPrice as text.
        PayChooseActivity.startPayChooseAct(this, skuIds.replaceFirst(",", ""), addressPre + addressDetail, tel, receiverName, String.valueOf(sumPrice), "", 1);
    }

    public void add(View view) {
        EditAddressActivity.startEditAddressAct(this, EditAddressActivity.ADD_TITLE, "", "", "", "", 0L, 0);
    }

}
