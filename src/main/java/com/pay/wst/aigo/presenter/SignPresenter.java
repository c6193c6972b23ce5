/*
 * Serves a sign-in screen: it loads sign-in info and the continuous-day record, performs a sign-in
 * that returns a UserInfo, and sets a sign-in reminder. The three request calls use callbacks
 * declared here, and all their errors share view.onFailed, so the view cannot tell which request
 * failed. The reminder call has no callback and reports nothing back.
 */
package com.pay.wst.aigo.presenter;

import android.content.Context;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.SignInContract;
import com.pay.wst.aigo.model.bean.ContinueDay;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.SignInfo;
import com.pay.wst.aigo.model.bean.UserInfo;

import java.util.List;

public class SignPresenter extends BasePresenter<SignInContract.SignInView> {
    /**
     * Each of the three callbacks here pairs one result type with onError and is implemented once
     * below.
     */
    public interface SignInfoCallback {
        void onSuccess(List<SignInfo> signInfoList);
        void onError(MyError myError);
    }

    public interface ContinueDayCallback {
        void onSuccess(ContinueDay continueDay);
        void onError(MyError myError);
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);
        void onError(MyError myError);
    }

    /**
     * Takes no member argument, so this layer adds nothing user-specific to the request.
     */
    public void loadSignInfo(){
        model.loadSignInfo(new SignInfoCallback() {
            @Override
            public void onSuccess(List<SignInfo> signInfoList) {
                if (view != null) {
                    view.setSignInfos(signInfoList);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * userId is the member id as a String.
     */
    public void loadContinueDay(String userId){
        model.loadContinueDay(userId, new ContinueDayCallback() {
            @Override
            public void onSuccess(ContinueDay continueDay) {
                if (view != null) {
                    view.setContinueDay(continueDay);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * The memberId and money values go to the model unchanged.
     */
    public void signIn(String memberId, int money){
        // The presenter method is signIn but the model method is sign; the resulting UserInfo goes
        // to setUserInfo.
        model.sign(memberId, money, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (view != null) {
                    view.setUserInfo(userInfo);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * 设置签到提醒
     */
    public void setSignRemind(Context context, Boolean isOpen, String time){
        // Called without a view check and with no callback, so success or failure is never
        // reported to the view; the Context and the time String pass through unchanged.
        model.setSignRemind(context, isOpen, time);
    }
}
