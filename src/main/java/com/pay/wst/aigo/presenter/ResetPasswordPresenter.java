/*
 * Offers two independent model calls to a PasswordResetView. getSms asks the model to send a code
 * to a phone, and resetPassword submits the phone, the code and the new password. The presenter
 * does not enforce any order between the two calls. getSms reuses RegisterPresenter.SmsCallback,
 * whose failure method is onFailed rather than onError. Each outcome goes to its own view method,
 * guarded by a null check.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.PasswordResetContract;
import com.pay.wst.aigo.model.bean.MyError;

public class ResetPasswordPresenter extends BasePresenter<PasswordResetContract.PasswordResetView> {
    public void resetPassword(String phone, String newPassword, String checkCode) {
        // The model takes the check code before the new password, the reverse of this method's
        // parameter order. All three are Strings, so a swap would still compile.
        model.resetPassword(phone, checkCode, newPassword, new ResetPasswordCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.onReset(isSuccess);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFail(error);
                }
            }
        });
    }

    /**
     * Uses the same model getSmsCode call as registration. isSent is a boxed Boolean passed
     * straight to getSmsSuccess.
     */
    public void getSms(String userPhone) {
        model.getSmsCode(userPhone, new RegisterPresenter.SmsCallback() {
            @Override
            public void onSmsSent(Boolean isSent) {
                if (view != null) {
                    view.getSmsSuccess(isSent);
                }
            }

            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.getSmsFailed(error);
                }
            }
        });
    }

    /**
     * Callback for model.resetPassword. onSuccess carries only the model's Boolean result, not any
     * user data.
     */
    public interface ResetPasswordCallback {
        void onSuccess(Boolean isSuccess);

        void onError(MyError error);
    }
}
