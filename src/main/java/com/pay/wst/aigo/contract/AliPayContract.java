package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PayOrderInfo;

public interface AliPayContract {
    /**
     * Same callbacks as ProprietaryOrderContract.PayOrderView; raw string data comes through getSuccess
     * and order details through setPayOrders.
     */
    interface AliPayView extends BaseView {


        void getSuccess(String data);

        void setPayOrders(PayOrderInfo payOrders);
        void getFailed(MyError error);
        void getOrder(String orderId);
        void getOrderFail(MyError error);
        void paySuccess(AliPayResult result);
        void payFailed(MyError error);


    }
}
