/*
 * Confirm-order screen: it takes sku ids, a quantity, a cart flag and a starting amount from its
 * Intent. On each resume, while addressChanged is false, it asks ShopOrderPresenter for the order
 * lines and default address, then shows them with totals from calculateTotal. The delivery way and
 * a chosen address come back through onActivityResult, which updates selectedAddress, chooseWay
 * and the layout visibility that setPayOrders also sets. postOrder checks the way, the lines and
 * the address, then hands a goods list and the total to PayChooseActivity. The getOrder,
 * getSuccess and paySuccess callbacks carry the later payment steps through the presenter.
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
import com.pay.wst.aigo.adapter.SureOrderDetailAdapter;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.ProprietaryOrderContract;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.OrderDetail;
import com.pay.wst.aigo.model.bean.PayOrderInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.ShopOrderPresenter;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class SureProprietaryOrderActivity extends BaseMvpActivity<ShopOrderPresenter>
        implements ProprietaryOrderContract.PayOrderView {

    RecyclerView orderListView;
    TextView telText;
    TextView nameText;
    TextView addressText;
    LinearLayout ordersLayout;
    LinearLayout addAddressLayout;
    LinearLayout chooseWayLayout;
    LinearLayout pickupLayout;
    TextView sumText;
    TextView dkText;
    TextView sumNumText;
    /**
     * Set to true only when an address comes back under result code 998 and never cleared here, so
     * from then on onResume no longer reloads the orders or clears selectedAddress.
     */
    Boolean addressChanged = false;
    /**
     * 收货方式是否修改
     */
    Boolean wayChanged = false;
    /**
     * 收货方式 0邮寄 1自提
     */
    int chooseWay = -1;
    /**
     * Quantity from the Intent, default 1; for a direct buy it overwrites the first order line's
     * goodsNum in setPayOrders.
     */
    int num;
    /**
     * Starts as the Intent's amount and is replaced by calculateTotal once order lines arrive;
     * postOrder passes it on as the payable sum.
     */
    double sumPrice = 0;
    SureOrderDetailAdapter adapter;
    List<OrderDetail> orderDetails = new ArrayList<>();
    String skuIds;
    /**
     * These four strings mirror selectedAddress for display and for postOrder, which joins
     * addressPre and address with no separator.
     */
    String address = "";
    String addressPre = "";
    String tel = "";
    String name = "";
    Boolean isCart = false;
    Boolean isFirstPage = true;
    Boolean loading = false;
    /**
     * 1 for a cart purchase and 2 otherwise (set in initView); sent to both loadPayOrders and
     * PayChooseActivity.
     */
    int buyType = 1;

    /**
     * Null means no recipient, and postOrder then refuses to go on; onResume clears it before each
     * reload.
     */
    MyAddress selectedAddress;

    /**
     * The extra keys here are the ones initView reads back, and money is shown as the total until
     * order lines load.
     */
    public static void startSureProOrderAct(Context context, String skuIds, int num, Boolean isCart, double money) {
        Intent intent = new Intent(context, SureProprietaryOrderActivity.class);
        intent.putExtra("isCart", isCart);
        intent.putExtra("skuIds", skuIds);
        intent.putExtra("num", num);
        intent.putExtra("sumPrice", money);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_proprietary_order;
    }

    @Override
    protected void initData() {
        presenter = new ShopOrderPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 998 carries a chosen address in the extras address, address_pre, name, tel and
        // addId.
        if (resultCode == 998) {
            addressChanged = true;
            address = data.getStringExtra("address");
            addressPre = data.getStringExtra("address_pre");
            name = data.getStringExtra("name");
            tel = data.getStringExtra("tel");
            // selectedAddress has to be filled as well as the display strings, because postOrder
            // only checks selectedAddress before it submits. It is null while no default address
            // has been loaded.
            if (selectedAddress == null) {
                selectedAddress = new MyAddress();
            }
            // addId falls back to 0 when the extra is absent.
            selectedAddress.addId = data.getLongExtra("addId", 0);
            selectedAddress.tel = tel;
            selectedAddress.name = name;
            selectedAddress.address = address;
            selectedAddress.address_pre = addressPre;
            telText.setText(tel);
            nameText.setText(name);
            addressText.setText(addressPre + " " + address);
        } else if (resultCode == 991) {
            chooseWay = data.getIntExtra("chooseWay", 0);
            wayChanged = true;
            chooseWayLayout.setVisibility(View.GONE);
            // Pickup hides both the address card and the add-address prompt; mail shows the card
            // if an address is known, else the prompt.
            if (chooseWay == 1) {
                pickupLayout.setVisibility(View.VISIBLE);
                addAddressLayout.setVisibility(View.GONE);
                ordersLayout.setVisibility(View.GONE);
            } else {
                pickupLayout.setVisibility(View.GONE);
                if (selectedAddress == null) {
                    addAddressLayout.setVisibility(View.VISIBLE);
                    ordersLayout.setVisibility(View.GONE);
                } else {
                    addAddressLayout.setVisibility(View.GONE);
                    ordersLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Defaults when an extra is missing: not from cart, num 1, skuIds null, sumPrice 0.
        isCart = getIntent().getBooleanExtra("isCart", false);
        num = getIntent().getIntExtra("num", 1);
        skuIds = getIntent().getStringExtra("skuIds");
        sumPrice = getIntent().getDoubleExtra("sumPrice", 0);
        sumText = findViewById(R.id.sum_text);
        sumNumText = findViewById(R.id.sum_num);
        dkText = findViewById(R.id.dk_text);
        orderListView = findViewById(R.id.pay_order_listView);
        telText = findViewById(R.id.telText);
        addressText = findViewById(R.id.address_text);
        nameText = findViewById(R.id.nameText);
        ordersLayout = findViewById(R.id.my_orders_Layout);
        addAddressLayout = findViewById(R.id.my_add_layout);
        chooseWayLayout = findViewById(R.id.choose_thfs);
        pickupLayout = findViewById(R.id.choose_ziti);
        sumText.setText(String.valueOf(sumPrice));
        if (!isCart) {
            buyType = 2;
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        orderListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so an address just returned under 998 has already
        // set addressChanged and is not wiped by this reload. Long.parseLong needs memberId to be
        // a decimal number, or it throws NumberFormatException.
        if (!addressChanged) {
            isFirstPage = true;
            loading = false;
            selectedAddress = null;
            presenter.loadPayOrders(Long.parseLong(AppState.userInfo.memberId), buyType,
                    num, skuIds);
        }
    }

    public void setAddress(View view) {
        MyAddressActivity.startMyAddressAct(this);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    /**
     * A null error means no server message, so a generic network warning is shown instead.
     */
    @Override
    public void getOrderFail(MyError error) {
        if (error != null) {
            ToastUtils.showWarning(error.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * A resultStatus of "9000" opens the order list at NO_GET_ORDER and closes this screen; any
     * other status opens it at NO_PAY_ORDER and leaves this screen open.
     */
    @Override
    public void paySuccess(AliPayResult result) {
        String resultInfo = result.getResult();
        String resultStatus = result.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showNormal("支付成功");
            OrderActivity.startOrderAct(this, OrderActivity.NO_GET_ORDER);
            finish();
        } else {
            ToastUtils.showWarning("支付失败");
            OrderActivity.startOrderAct(this, OrderActivity.NO_PAY_ORDER);
        }
    }

    @Override
    public void payFailed(MyError error) {
        if (error != null) {
            ToastUtils.showWarning(error.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void getSuccess(String payInfo) {
        // The pay string from the server is passed unchanged to the presenter's aliPay step.
        presenter.aliPay(this, payInfo);
    }

    @Override
    public void getFailed(MyError error) {
        if (error != null) {
            ToastUtils.showWarning(error.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * For each line it sums NetworkUtils.multiply(goodsNum, price, 1) into priceTotal and
     * multiply(goodsNum, dkMoney, 1) into dkTotal, then subtracts. The local num counts items, for
     * example lines with goodsNum 2 and 1 give 3, and it shadows the field num. With no lines,
     * sumPrice and the labels keep their previous values.
     */
    private double calculateTotal() {
        double priceTotal = 0;
        int num = 0;
        double dkTotal = 0;
        if (orderDetails.size() > 0) {
            for (int i = 0; i < orderDetails.size(); i++) {
                double price = orderDetails.get(i).price;
                double dkMoney = orderDetails.get(i).dkMoney;
                priceTotal += NetworkUtils.multiply(
                        Double.valueOf(orderDetails.get(i).goodsNum),
                        Double.valueOf(price),
                        Double.valueOf(1));
                dkTotal += NetworkUtils.multiply(
                        Double.valueOf(orderDetails.get(i).goodsNum),
                        Double.valueOf(dkMoney),
                        Double.valueOf(1));
                num += orderDetails.get(i).goodsNum;
            }
            // Overwrites the field, so postOrder sends this computed amount rather than the
            // Intent's.
            sumPrice = NetworkUtils.subtract(priceTotal, dkTotal);
            sumText.setText(String.valueOf(sumPrice));
            sumNumText.setText(String.valueOf(num));
            dkText.setText(String.valueOf(dkTotal));
            return sumPrice;
        }
        return sumPrice;
    }

    @Override
    public void setPayOrders(PayOrderInfo info) {
        //设置地址
        if (info.address != null && info.address.name != null && !info.address.name.isEmpty()) {
            selectedAddress = info.address;
            if (wayChanged) {
                if (chooseWay == 0) {
                    ordersLayout.setVisibility(View.VISIBLE);
                } else {
                    ordersLayout.setVisibility(View.GONE);
                }
                addAddressLayout.setVisibility(View.GONE);
            } else {
                ordersLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
            }
            address = selectedAddress.address;
            addressPre = selectedAddress.address_pre;
            tel = selectedAddress.tel;
            name = selectedAddress.name;
            telText.setText(selectedAddress.tel);
            nameText.setText(selectedAddress.name);
            addressText.setText(selectedAddress.address_pre + " " + selectedAddress.address);
        } else {
            if (wayChanged) {
                ordersLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
            } else {
                ordersLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
            }
        }
        //设置订单
        if (info.orders.size() > 0) {
            // For a direct buy the first line's goodsNum is forced to the Intent quantity before
            // totals are computed.
            if (!isCart) {
                info.orders.get(0).goodsNum = num;
            }
            // onResume always sets isFirstPage to true, so each reload replaces the list and
            // builds a new adapter whose quantity-change callback recomputes the totals.
            if (isFirstPage) {
                orderDetails.clear();
                orderDetails.addAll(info.orders);
                adapter = new SureOrderDetailAdapter(orderDetails, this);
                orderListView.setAdapter(adapter);
                adapter.setOnGoodsNumChangeListener(new SureOrderDetailAdapter.OnGoodsNumChangeListener() {
                    @Override
                    public void onGoodsNumChanged(int position, int num) {
                        sumText.setText(String.valueOf(calculateTotal()));
                    }

                    @Override
                    public void remove(int position) {
                    }
                });
            } else {
                orderDetails.addAll(info.orders);
                adapter.setFooterState(2);
            }
            sumText.setText(String.valueOf(calculateTotal()));
        } else {
            // An empty first result returns early and leaves orderDetails and the adapter as they
            // were.
            if (isFirstPage) {
                return;
            } else {
                adapter.setFooterState(3);
            }
        }
        loading = false;
    }

    public void getPayOrdersFailed(MyError error) {

    }

    @Override
    public void getOrder(String orderInfo) {
        // The order string is handed to the presenter's getPayResult step.
        presenter.getPayResult(orderInfo);
    }

    public void postOrder(View view) {
        // Checks run in this order: way, then lines (silently), then address. The address is
        // required even for pickup.
        if (chooseWay == -1) {
            ToastUtils.showWarning("请选择收货方式");
            return;
        }
        if (orderDetails == null || orderDetails.size() == 0) {
            return;
        }
        if (selectedAddress == null) {
            ToastUtils.showWarning("收件人信息不能为空");
            return;
        }
        // Lines with goodsId 12 × 2 and 34 × 1 give ",12:2,34:1", and replaceFirst drops the
        // leading comma to give "12:2,34:1".
        String goods = "";
        for (OrderDetail order :
                orderDetails) {
            goods += "," + order.goodsId + ":" + order.goodsNum;
        }
        goods = goods.replaceFirst(",", "");
        PayChooseActivity.startPayChooseAct(this, goods, addressPre + address, tel, name, String.valueOf(sumPrice),
                String.valueOf(chooseWay), buyType);
    }

    public void add(View view) {
        // Opens the address editor in add mode with empty fields and ids 0.
        EditAddressActivity.startEditAddressAct(this, EditAddressActivity.ADD_TITLE, "", "", "", "", 0L, 0);
    }

    public void chooseShfs(View view) {
        ChooseGetWayActivity.startChooseGetWayAct(this);
    }
}
