/*
 * Runs a login for a supplied user name and password and reports success or failure to a
 * LoginResultView. On success the credentials are saved again through the model.
 */
package com.pay.wst.aigo.presenter;

import android.content.Context;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.LoginResultContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

/**
 * 自动登录
 */

public class AutoLoginPresenter extends BasePresenter<LoginResultContract.LoginResultView> {

    /**
     * 自动登录
     * @param context
     * @param userName
     * @param password
     */
    public void autoLogin(Context context, String userName, String password){
        model.login(userName, password, new LoginPresenter.LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if(view != null){
                    // The view is told first, and then the name and password are saved from the
                    // returned UserInfo, not from the arguments. Both steps happen only while a
                    // view is present, so a reply after it is gone neither updates nor saves.
                    view.onLoginSuccess(userInfo);

                    //保存用户名和密码
                    model.saveUserInfo(context, userInfo.userName, userInfo.password);
                }
            }

            @Override
            public void onFail(MyError error) {
                if(view != null){
                    view.onLoginError(error);
                }
            }
        });
    }
}
