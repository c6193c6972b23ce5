/*
 * Handles posting orders, starting an Alipay payment, querying its result and loading pay orders
 * for a ProprietaryOrderContract view. Each operation makes one model call and sends its outcome
 * to a matching view method. Every callback checks view for null first, so results that arrive
 * while no view is set are dropped.
 */
package com.pay.wst.aigo.presenter;

import android.app.Activity;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.ProprietaryOrderContract;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PayOrderInfo;

/**
 * Runs the same order and payment flow as OrderPresenter, but for the ProprietaryOrderContract view. It
 * reuses OrderPresenter's callback types, so a change to those affects both presenters.
 */
public class ShopOrderPresenter extends BasePresenter<ProprietaryOrderContract.PayOrderView> {

    /**
     * All seven order fields go to the model as given; for example, deliveryType is an int passed
     * on without a range check.
     */
    public void postOrder(String products, String memberId, String memo, int deliveryType, String address, String tel, String receiver){
        // The order result String reaches getOrder untouched; errors go to getOrderFail.
        model.postOrder(products, memberId, memo, deliveryType, address, tel, receiver, new OrderPresenter.PayStringCallback() {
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

    public void aliPay(Activity activity, String orderInfo){
        // The AliPayResult goes to paySuccess without inspection, so the view decides what the
        // result means. Failures come through onFailed and go to payFailed.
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

    public void getPayResult(String orderNo){
        // Looks up the payment outcome by orderNo and forwards the raw String to getSuccess.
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

    public void loadPayOrders(long memberId, int orderType, int num, String skuIds){
        // Only onSuccess and onError reach the view; onStart and onEnd have empty bodies, so the
        // view gets no start or end notice for this request.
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
