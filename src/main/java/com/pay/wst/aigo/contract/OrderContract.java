/*
 * Declares view callbacks for an order list: the Order list or a MyError, a no-argument notice
 * that cancelling succeeded, and payment results as AliPayResult or MyError. It also receives a
 * WxPayBean for WeChat payment and toggles loading.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.Order;
import com.pay.wst.aigo.model.bean.WxPayBean;

import java.util.List;

public interface OrderContract {
    interface OrderView extends BaseView {
        void getFailed(MyError error);
        void cancelOrderSuccess();
        void setOrders(List<Order> orders);
        void paySuccess(AliPayResult result);
        void payFailed(MyError error);
        void showLoading();
        void hideLoading();
        void getWeChatPayInfoSuccess(WxPayBean wxPayBean);
    }
}
