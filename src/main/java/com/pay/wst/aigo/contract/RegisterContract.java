/*
 * Declares view callbacks reporting whether an SMS request and a registration succeeded, each
 * paired with its own MyError failure callback.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;

public interface RegisterContract {
    interface RegisterView extends BaseView {
        void    getSmsSuccess(Boolean isSuccess);
        void getSmsFailed(MyError error);
        void registerResult(Boolean isSuccess);
        void registerFailed(MyError error);

    }
}
