/*
 * Handles a login the user starts and defines LoginCallback, the callback type that
 * ApiGateway.login and AutoLoginPresenter also use.
 */
package com.pay.wst.aigo.presenter;

import android.content.Context;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.LoginContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

/**
 * 登录Presenter
 */

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {
    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * Unlike most callbacks in this code, failure is reported through onFail rather than
         * onError.
         */
        void onSuccess(UserInfo userInfo);
        void onFail(MyError error);
    }

    /**
     * 登录操作
     * @param context
     * @param userName
     * @param password
     */
    public void login(Context context, String userName, String password){
        model.login(userName, password, new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if(view != null){
                    // Same order as in AutoLoginPresenter but through LoginView.onLogin. The
                    // credentials from the returned UserInfo are saved only when a view is
                    // present.
                    view.onLogin(userInfo);

                    //保存用户名和密码
                    model.saveUserInfo(context, userInfo.userName, userInfo.password);
                }
            }

            @Override
            public void onFail(MyError error) {
                if(view != null){
                    view.onLoginFail(error);
                }
            }
        });
    }
}
