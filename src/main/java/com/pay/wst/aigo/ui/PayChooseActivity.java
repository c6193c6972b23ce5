/*
 * This is the final payment step. The order fields arrive as intent extras, surePay posts the
 * order through PayOrderPresenter, and the flow continues through callbacks. getOrder receives the
 * order number and requests WeChat pay parameters stamped with the current time;
 * getWeChatPayInfoSuccess hands these to the WeChat SDK and closes the screen. On the Alipay path,
 * getAliPayInfoSuccess passes the info to presenter.pay, and paySuccess routes to the order list
 * according to the result status. Every failure callback shows the server's errMsg, or a generic
 * network warning when the error is null.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.PayOrderContract;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.PayOrderPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayChooseActivity extends BaseMvpActivity<PayOrderPresenter> implements PayOrderContract.PayView {
    LinearLayout aliPayLayout;
    LinearLayout moneyLayout;
    TextView moneyText;

    String products = "";
    String address = "";
    String tel = "";
    String name = "";
    String sumPrice = "";
    String isPick = "";
    /**
     * Pay type sent with the order; it defaults to 1 when the extra is missing.
     */
    int payType = 1;

    /**
     * Every value travels as an extra under these keys and is read back in initView; sumPrice is
     * passed as a ready-made string.
     */
    public static void startPayChooseAct(Context context, String products, String address, String tel, String name, String sumPrice, String isPick, int type) {
        Intent intent = new Intent(context, PayChooseActivity.class);
        intent.putExtra("products", products);
        intent.putExtra("address", address);
        intent.putExtra("tel", tel);
        intent.putExtra("name", name);
        intent.putExtra("sumPrice", sumPrice);
        intent.putExtra("isPick", isPick);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_choose;
    }

    @Override
    protected void initData() {
        presenter = new PayOrderPresenter();
    }

    @Override
    public void initView() {
        products = getIntent().getStringExtra("products");
        address = getIntent().getStringExtra("address");
        tel = getIntent().getStringExtra("tel");
        name = getIntent().getStringExtra("name");
        sumPrice = getIntent().getStringExtra("sumPrice");
        isPick = getIntent().getStringExtra("isPick");

        payType = getIntent().getIntExtra("type", 1);
        moneyText = findViewById(R.id.pay_choose_money);
        aliPayLayout = findViewById(R.id.zhifubao_pay_layout);
        moneyLayout = findViewById(R.id.money_layout);
        // The amount is displayed exactly as it was passed, without any reformatting.
        moneyText.setText(sumPrice);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    @Override
    public void getOrderFail(MyError e) {
        if (e != null)
            ToastUtils.showWarning(e.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    /**
     * On success the user is sent to the NO_GET_ORDER list and this screen closes. On failure the
     * user is sent to the NO_PAY_ORDER list and this screen stays open underneath.
     */
    @Override
    public void paySuccess(AliPayResult payResult) {
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showNormal("支付成功");
            OrderActivity.startOrderAct(this, OrderActivity.NO_GET_ORDER);
            this.finish();
        } else {
            ToastUtils.showWarning("支付失败");
            OrderActivity.startOrderAct(this, OrderActivity.NO_PAY_ORDER);
        }
    }

    @Override
    public void payFailed(MyError e) {
        if (e != null)
            ToastUtils.showWarning(e.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    public void getAliPayInfoSuccess(String info) {
        presenter.pay(PayChooseActivity.this, info);
    }

    @Override
    public void getWeChatPayInfoSuccess(WxPayBean wxPayBean) {
        // The screen finishes right after the request is handed to WeChat, so no payment result is
        // handled here.
        payWithWeChat(wxPayBean);
        this.finish();
    }

    @Override
    public void getFailed(MyError e) {
        if (e != null)
            ToastUtils.showWarning(e.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    @Override
    public void getOrder(String orderNo) {
        //微信支付
        Date date = new Date();
        // The pattern gives year-month-day hour:minute:second in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        presenter.getWeChatPayInfo(orderNo, "商品购买", time);

    }

    public void back(View view) {
        this.finish();
    }

    public void surePay(View view) {
        // The remark argument is fixed text.
        presenter.postOrder(products, AppState.userInfo.memberId, "备注", payType, address, tel, name, isPick);   //向服务器发送订单并获取订单号
    }

    /**
     * 微信支付
     *
     * @param wxPayBean
     */
    private void payWithWeChat(WxPayBean wxPayBean) {
        // The SDK handle is created and registered with the appid from the server response before
        // the request is built.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, wxPayBean.appid);
        wxapi.registerApp(wxPayBean.appid);
        try {
            PayReq req = new PayReq();
            //应用 ID
            req.appId = wxPayBean.appid;
            //商户号
            req.partnerId = wxPayBean.partnerid;
            //预支付交易会话 ID
            req.prepayId = wxPayBean.prepayid;
            //扩展字段
            req.packageValue = wxPayBean.packageValue;
            //随机字符串
            req.nonceStr = wxPayBean.noncestr;
            //时间戳
            req.timeStamp = wxPayBean.timestamp;
            //签名
            req.sign = wxPayBean.sign;
            wxapi.sendReq(req);

        } catch (Exception e) {
            // Any failure while building or sending the request is only printed; the caller still
            // finishes the activity afterwards.
            e.printStackTrace();
        }
    }


}
