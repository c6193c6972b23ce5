/*
 * Sends account-binding and SMS-code requests to the inherited model and passes each result to a
 * BindContract view when one is set. Binding reports through its own BindCallback. The SMS request
 * borrows RegisterPresenter.SmsCallback, whose methods are onSmsSent and onFailed rather than
 * onSuccess and onError.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.BindContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

/**
 * Presenter for binding the payee accounts and for sending the SMS code.
 */
public class BindPresenter extends BasePresenter<BindContract.BindView> {

    /**
     * Result contract for bindAccount: the model answers with a UserInfo through onSuccess or with
     * the failure through onError.
     */
    public interface BindCallback {
        void onSuccess(UserInfo userInfo);
        void onError(MyError myError);
    }

    /**
     * The two accounts go to the model as given and are not checked here.
     */
    public void bindAccount(String memberId, String aliPayNo, String wxPayNo, String code){
        model.bindAccount(memberId, aliPayNo, wxPayNo, code, new BindPresenter.BindCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (view != null) {
                    view.bindSuccess(userInfo);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.failed(myError);
                }
            }
        });
    }

    /**
     * The isSent flag is forwarded as it is, so the view must handle a false value itself; both
     * outcomes are dropped when view is null.
     */
    public void sendSms(String tel){
        model.getSmsCode(tel, new RegisterPresenter.SmsCallback() {
            @Override
            public void onSmsSent(Boolean isSent) {
                if (view != null) {
                    view.getSmsSuccess(isSent);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.getSmsFailed(myError);
                }
            }
        });
    }

}
