/*
 * Drives an order screen: it loads a member's order list, pays an order through Alipay, fetches
 * WeChat payment data and cancels orders, with every result going to the order view. The list and
 * cancel requests bracket themselves with showLoading and hideLoading relayed from the model. The
 * two payment calls have no loading callbacks. Payment outcomes use paySuccess and payFailed. The
 * list, WeChat and cancel failures all share view.getFailed. Each callback checks the view field
 * for null first, so results arriving with no view attached are dropped.
 */
package com.pay.wst.aigo.presenter;

import android.app.Activity;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.OrderContract;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.Order;
import com.pay.wst.aigo.model.bean.WxPayBean;

import java.util.List;

public class OrderPayPresenter extends BasePresenter<OrderContract.OrderView> {
    /**
     * The callback brackets the request with showLoading and hideLoading, which map to the
     * view's showLoading and hideLoading.
     */
    public void loadOrders(int tab, long userId, int page, int size) {
        model.getOrders(tab, userId, page, size, new OrderListCallback() {
            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onOrdersLoaded(List<Order> orders) {
                if (view != null) {
                    view.setOrders(orders);
                }
            }

            // List errors go to getFailed, the same method the WeChat and cancel failures use.
            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.getFailed(error);
                }
            }

            @Override
            public void hideLoading() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * The Activity passes straight to model.aliPay. The outcome goes to paySuccess or payFailed,
     * kept apart from getFailed.
     */
    public void pay(Activity activity, String orderInfo) {
        model.aliPay(activity,orderInfo, new PaymentCallbacks.AliPayCallback() {
            @Override
            public void onSuccess(AliPayResult result) {
                if (view != null) {
                    view.paySuccess(result);
                }
            }
            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.payFailed(error);
                }
            }
        });
    }
    /**
     * Same call and mapping as PayOrderPresenter.getWeChatPayInfo, with the WxPayBean going to
     * getWeChatPayInfoSuccess.
     */
    public void getWeChatPayInfo(String orderNo, String body, String time) {
        model.getWeChatPayInfo(orderNo, body, time, new PayOrderPresenter.WeChatPayCallback() {
            @Override
            public void onLoaded(WxPayBean payBean) {
                if (view != null) {
                    view.getWeChatPayInfoSuccess(payBean);
                }
            }

            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.getFailed(error);
                }
            }
        });
    }
    /**
     * onCancelSuccess carries no data, and this presenter does not reload the order list
     * afterwards.
     */
    public void cancelOrder(String memberId, String orderId) {
        model.cancelOrder(memberId, orderId, new CancelOrderCallback() {

            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.getFailed(myError);
                }
            }

            @Override
            public void hideLoading() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onCancelSuccess() {
                if (view != null) {
                    view.cancelOrderSuccess();
                }
            }
        });
    }


    public interface OrderListCallback {
        void showLoading();
        void onError(MyError error);
        void onOrdersLoaded(List<Order> orders);
        void hideLoading();
    }

    /**
     * Same loading and error shape as OrderListCallback, but success carries no value.
     */
    public interface CancelOrderCallback {
        void showLoading();
        void onError(MyError error);
        void hideLoading();
        void onCancelSuccess();
    }

}
