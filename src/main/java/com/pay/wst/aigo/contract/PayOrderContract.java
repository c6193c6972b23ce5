/*
 * Declares view callbacks for paying an order: the order id string or its MyError, and payment
 * results as AliPayResult or MyError. It also receives a WxPayBean for WeChat payment and reports
 * a general getFailed error.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.WxPayBean;

public interface PayOrderContract {
    interface PayView extends BaseView {
        void getFailed(MyError error);
        void getOrder(String orderId);
        void getOrderFail(MyError error);
        void paySuccess(AliPayResult result);
        void payFailed(MyError error);
        void getWeChatPayInfoSuccess(WxPayBean wxPayBean);

    }
}
