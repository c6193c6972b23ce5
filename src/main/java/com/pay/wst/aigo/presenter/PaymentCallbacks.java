/*
 * Holds callback interfaces for other presenters; the class has no methods and types BasePresenter
 * to Object. OrderPayPresenter.pay and PayOrderPresenter.pay implement AliPayCallback.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.MyError;

public class PaymentCallbacks extends BasePresenter<Object> {

    public interface AliPayCallback {
        void onSuccess(AliPayResult result);

        void onFailed(MyError error);
    }

    public interface StringResultCallback {
        void onLoaded(String result);

        void onFailed(MyError error);
    }

}
