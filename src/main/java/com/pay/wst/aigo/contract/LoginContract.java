/*
 * Defines the login view callbacks: onLogin receives the UserInfo, onLoginFail the MyError
 * describing the failure.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public interface LoginContract {

    interface LoginView extends BaseView {
        void onLoginFail(MyError myError);

        void onLogin(UserInfo userInfo);
    }

}
