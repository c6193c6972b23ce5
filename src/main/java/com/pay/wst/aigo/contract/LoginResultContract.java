/*
 * Defines the callbacks for a view that reports a login outcome, receiving either a UserInfo or a
 * MyError.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public interface LoginResultContract {

    interface LoginResultView extends BaseView {

        void onLoginError(MyError myError);

        void onLoginSuccess(UserInfo userInfo);
    }
}
