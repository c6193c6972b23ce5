/*
 * Resets a password with an SMS code. getCode checks the phone number and asks the presenter to
 * send a code. forget checks the number, the code and the new password and asks the presenter to
 * reset. When the SMS request succeeds, getCodeText is swapped for a 120-second countdown that
 * brings it back when it ends. A successful reset opens the login screen and closes this one.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.PasswordResetContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.ResetPasswordPresenter;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class ForgetPwdActivity extends BaseMvpActivity<ResetPasswordPresenter> implements PasswordResetContract.PasswordResetView {

    EditText telEdit;
    EditText codeEdit;
    EditText pwdEdit;
    TextView getCodeText;
    TextView countDownText;

    CountDownTimer countDownTimer;

    /**
     * These fields hold the trimmed inputs from the most recent getCode or forget call.
     */
    String
      tel = "",
      code = "",
      password = "";

    public static void startForgetAct(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }


    @Override
    protected void initData() {
        presenter = new ResetPasswordPresenter();
    }


    @Override
    public void initView() {
        telEdit = findViewById(R.id.forget_tel_text);
        codeEdit = findViewById(R.id.forget_code_text);
        pwdEdit = findViewById(R.id.forget_pwd_text);
        getCodeText = findViewById(R.id.forget_get_code);
        countDownText = findViewById(R.id.forget_count_down);
    }

    @Override
    public void onReset(Boolean isSuccess) {
        // isSuccess is not checked: any onReset goes to the login screen.
        LoginActivity.startLoginUserAct(this);
        finish();
    }

    @Override
    public void onFail(MyError error) {
        if(error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void getSmsSuccess(Boolean isSuccess) {
        // Any running timer is cancelled first, so two timers never write into the same view.
        if (countDownTimer != null ) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        getCodeText.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        // 120000 ms in steps of 1000 ms. Whole seconds are shown by integer division, so 119500 ms
        // left shows "119s".
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {

                getCodeText.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);

            }
        }.start();
    }

    @Override
    public void getSmsFailed(MyError error) {
        if(error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels the timer so ticks never update views while the screen is not visible,
        // and brings the "get code" button back, as onFinish would.
        if (countDownTimer != null ) {
            countDownTimer.cancel();
            countDownTimer = null;
            getCodeText.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.GONE);
        }
    }

    public void forgetBack(View view) {
        finish();
    }

    /**
     * 获取验证码
     */
    public void getCode(View view) {
        tel = telEdit.getText().toString().trim();

        // NetworkUtils.isValidPhone checks the number before any request is sent.
        boolean isNumberPhone = NetworkUtils.isValidPhone(tel, 11);

        if (!isNumberPhone) {
            ToastUtils.showWarning("您输入的手机号有误");
        } else {

            presenter.getSms(tel);
        }
    }

    /**
     * 忘记密码
     */
    public void forget(View view) {
        tel = telEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();

        boolean isNumberPhone = NetworkUtils.isValidPhone(tel, 11);

        if (!isNumberPhone) {
            ToastUtils.showWarning("您输入的手机号有误");
        } else {
            // Both the code and the password must be non-empty after trimming, so a password of
            // only spaces is rejected.
            if (code.isEmpty() || password.isEmpty()) {
                ToastUtils.showWarning("昵称/密码/验证码不能为空");
            } else {
                presenter.resetPassword(tel, password, code );
            }
        }
    }

}
