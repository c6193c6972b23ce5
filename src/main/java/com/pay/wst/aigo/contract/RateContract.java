/*
 * Declares view callbacks that receive a rate as a String and the Boolean result of a money
 * request, each with a matching MyError failure.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;

public interface RateContract {
    interface RateView extends BaseView {
        void getRateFailed(MyError error);
        void setMoneyRate(String rate);
        void getMoneySuccess(Boolean isSuccess);
        void getMoneyFailed(MyError error);

    }
}
