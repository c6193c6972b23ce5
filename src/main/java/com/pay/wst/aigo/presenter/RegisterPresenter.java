/*
 * Registers a user and requests an SMS code through the model, passing results to the register
 * view. The two requests report failures through separate view methods, registerFailed and
 * getSmsFailed. Neither has loading callbacks. Each callback checks the view field for null before
 * forwarding.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.RegisterContract;
import com.pay.wst.aigo.model.bean.MyError;

public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView> {
    /**
     * sex is an int and the rest are strings. All are passed in order with no checks.
     */
    public void register(String phone, String password, String smsCode, String nickName, int sex, String inviterId, String serviceId) {
        model.register(phone, password, smsCode, nickName, sex,inviterId, serviceId,new RegisterCallback() {
            @Override
            public void onRegistered(Boolean success) {
                if (view != null) {
                    view.registerResult(success);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.registerFailed(myError);
                }
            }
        });
    }

    /**
     * The phone goes to model.getSmsCode unchecked. The Boolean result goes to getSmsSuccess as
     * is.
     */
    public void sendSms(String phone) {
        model.getSmsCode(phone, new SmsCallback() {
            @Override
            public void onSmsSent(Boolean success) {
                if (view != null) {
                    view.getSmsSuccess(success);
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

    public interface RegisterCallback {
        void onRegistered(Boolean success);
        void onFailed(MyError error);
    }

    public interface SmsCallback {
        void onSmsSent(Boolean success);
        void onFailed(MyError error);
    }

}
