/*
 * Runs the order and payment flow for an AliPayView: posting an order, starting an Alipay payment
 * with an Activity, querying the pay result by order number, and loading pay orders. Each step
 * goes through the inherited model and reports to the view only while view is non-null. The class
 * also declares PayOrderCallback, AddressCallback and PayStringCallback. ShopOrderPresenter and
 * AddressPresenter reuse these types, so their shapes matter beyond this class.
 */
package com.pay.wst.aigo.presenter;

import android.app.Activity;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.AliPayContract;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PayOrderInfo;

import java.util.List;

public class OrderPresenter extends BasePresenter<AliPayContract.AliPayView> {

    /**
     * Four-part contract; in this class onStart and onEnd have empty bodies, so only success and
     * error reach the view.
     */
    public interface PayOrderCallback{
        void onStart();
        void onSuccess(PayOrderInfo payOrderInfo);
        void onError(MyError myError);
        void onEnd();
    }

    public interface AddressCallback{
        void onSuccess(List<MyAddress> addressList);
        void onError(MyError myError);
    }

    /**
     * Delivers the posted order's result as a raw String, which goes to getOrder without parsing.
     */
    public interface PayStringCallback{
        void onSuccess(String result);
        void onError(MyError myError);
    }


    public void postOrder(String products, String memberId, String memo, int deliveryType, String address, String tel, String receiver){
        model.postOrder(products, memberId, memo, deliveryType, address, tel, receiver, new PayStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.getOrder(result);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.getOrderFail(myError);
                }
            }
        });
    }

    /**
     * The Activity and orderInfo go straight to the model. Outcomes arrive through
     * PaymentCallbacks.AliPayCallback, whose failure method is onFailed rather than onError.
     */
    public void aliPay(Activity activity, String orderInfo){
        model.aliPay(activity, orderInfo, new PaymentCallbacks.AliPayCallback() {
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
     * Queries the outcome for orderNo; the String from onLoaded goes to getSuccess and a failure
     * to getFailed.
     */
    public void getPayResult(String orderNo){
        model.getPayResult(orderNo, new PaymentCallbacks.StringResultCallback() {
            @Override
            public void onLoaded(String result) {
                if (view != null) {
                    view.getSuccess(result);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.getFailed(myError);
                }
            }
        });
    }

    /**
     * Failures here reuse getOrderFail, the same view method postOrder uses, so both kinds of
     * error reach the view through one entry point.
     */
    public void loadPayOrders(long memberId, int orderType, int num, String skuIds){
        model.loadPayOrders(memberId, orderType, num, skuIds, new OrderPresenter.PayOrderCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PayOrderInfo payOrderInfo) {
                if (view != null) {
                    view.setPayOrders(payOrderInfo);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.getOrderFail(myError);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }


}
