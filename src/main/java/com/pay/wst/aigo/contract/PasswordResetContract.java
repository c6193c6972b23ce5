/*
 * Declares view callbacks reporting whether a password reset and an SMS request succeeded, each
 * with its own MyError failure callback.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;

public interface PasswordResetContract {
    interface PasswordResetView extends BaseView {
        void onReset(Boolean isSucess);
        void onFail(MyError error);
        void getSmsSuccess(Boolean isSuccess);
        void getSmsFailed(MyError error);
    }
}
