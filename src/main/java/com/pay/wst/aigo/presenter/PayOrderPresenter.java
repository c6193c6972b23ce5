/*
 * Places an order and pays for it. postOrder sends the order details to the model and returns an
 * order string. pay hands an Activity and order info to Alipay through the model. getWeChatPayInfo
 * fetches WeChat payment data. Each of the three failure paths uses its own view method, and each
 * callback checks the view field for null first.
 */
package com.pay.wst.aigo.presenter;

import android.app.Activity;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.PayOrderContract;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.WxPayBean;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.PayView> {
    /**
     * The outcome goes to paySuccess or payFailed, separate from the order and WeChat failure
     * methods.
     */
    public void pay(Activity activity, String orderInfo) {
        model.aliPay(activity,orderInfo,new PaymentCallbacks.AliPayCallback() {
            @Override
            public void onSuccess(AliPayResult result) {
                if (view != null) {
                    view.paySuccess(result);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.payFailed(myError);
                }
            }
        });
    }
    /**
     * deliveryType is an int passed on with no range check, and the strings go as given.
     */
    public void postOrder(String products, String memberId, String memo, int deliveryType, String address, String tel, String receiver, String isPick) {
        // the model takes the last argument first
        model.postOrder(isPick,products,memberId,memo,deliveryType,address,tel,receiver,new OrderPresenter.PayStringCallback() {
            // The model's order string reaches view.getOrder unchanged. Failures go to
            // getOrderFail.
            @Override
            public void onSuccess(String order) {
                if (view != null) {
                    view.getOrder(order);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.getOrderFail(error);
                }
            }
        });
    }
    /**
     * orderNo, body and time keep their order into the model.
     */
    public void getWeChatPayInfo(String orderNo, String body,String time) {
        // The callback's onFailed maps to view.getFailed, and the WxPayBean maps to
        // getWeChatPayInfoSuccess.
        model.getWeChatPayInfo(orderNo,body,time, new WeChatPayCallback() {
            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.getFailed(myError);
                }
            }

            @Override
            public void onLoaded(WxPayBean payBean) {
                if (view != null) {
                    view.getWeChatPayInfoSuccess(payBean);
                }
            }
        });
    }

    /**
     * OrderPayPresenter.getWeChatPayInfo implements this interface too.
     */
    public interface WeChatPayCallback {
        void onLoaded(WxPayBean payBean);
        void onFailed(MyError error);
    }
}
