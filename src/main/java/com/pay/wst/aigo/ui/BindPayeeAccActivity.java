/*
 * Screen where the signed-in user binds two payout accounts, with an SMS code as confirmation.
 * getVerificationCode sends a code to the stored user's phone. getSmsSuccess then swaps the
 * get-code button for a two-minute countdown. bindClick checks the inputs and calls
 * presenter.bindAccount, and bindSuccess stores the returned user and closes. The countDownTimer
 * field is shared by getSmsSuccess, which replaces it, and onStop, which cancels it and restores
 * the button.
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
import com.pay.wst.aigo.contract.BindContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.BindPresenter;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class BindPayeeAccActivity extends BaseMvpActivity<BindPresenter> implements BindContract.BindView {

    /**
     * No extras are passed, because the member id and phone number both come from
     * AppState.userInfo.
     */
    public static void startBindPayeeAccAct(Context context) {
        context.startActivity(new Intent(context, BindPayeeAccActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_payee_acc;
    }

    @Override
    protected void initData() {
        // Every click handler calls through this presenter, so it has to exist before sendSms or
        // bindAccount can be reached.
        presenter = new BindPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable t) {

    }

    EditText wxPayText, aliPayText, codeText;
    TextView getCodeView, countDownView;
    String wxPayAccount, aliPayAccount;

    @Override
    public void initView() {
        wxPayText = findViewById(R.id.wx_pay_text);
        aliPayText = findViewById(R.id.ali_pay_text);
        getCodeView = findViewById(R.id.register_get_code);
        countDownView = findViewById(R.id.register_count_down);
        codeText = findViewById(R.id.register_code_text);
    }

    @Override
    public void bindSuccess(UserInfo info) {
        // The user record returned by the bind call replaces the shared one, so later readers of
        // AppState.userInfo see the server's copy.
        AppState.userInfo = info;
        ToastUtils.showNormal("绑卡成功");
        finish();
    }

    @Override
    public void failed(MyError myError) {
        // A null error carries no server message, so a generic network-failure warning is shown
        // instead.
        if (myError != null) {
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * 点击返回
     */
    public void bindPayNoBack(View view) {
        finish();
    }

    /**
     * 立即绑定
     */
    public void bindClick(View view) {
        // Values are trimmed, so input made only of spaces counts as empty in the checks below.
        wxPayAccount = wxPayText.getText().toString().trim();
        aliPayAccount = aliPayText.getText().toString().trim();
        String code = codeText.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showWarning("验证码不能为空");
            return;
        }
        // One account alone is enough: wx "" with ali "abc" passes, and only both empty is
        // rejected.
        if (wxPayAccount.isEmpty() && aliPayAccount.isEmpty()) {
            ToastUtils.showWarning("微信或支付宝不能都为空");
            return;
        }
        // The second field's value is passed before the first's: member id, aliPayAccount,
        // wxPayAccount, then the code.
        presenter.bindAccount(AppState.userInfo.memberId, aliPayAccount, wxPayAccount, code);
    }

    /**
     * Null whenever no countdown is running.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the countdown when the screen leaves the foreground so no more ticks write to its
        // views, and bring the get-code button back, as onFinish would.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            getCodeView.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码
     */
    @Override
    public void getSmsSuccess(Boolean success) {
        // A repeated successful send cancels the old timer first, so two timers never write to the
        // same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getCodeView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        // 120000 ms with 1000 ms ticks gives a two-minute countdown. Integer division shows whole
        // seconds, e.g. 119500 ms left shows "119s".
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                countDownView.setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            public void onFinish() {
                getCodeView.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void getSmsFailed(MyError myError) {
        // Same handling as failed: the server message, or a generic warning when the error is
        // null.
        if (myError != null) {
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void getVerificationCode(View view) {
        // The phone comes from the stored user's userName, not from any field on this screen. It
        // must pass isValidPhone with length 11 before an SMS is requested.
        String phone = AppState.userInfo.userName;
        if (NetworkUtils.isValidPhone(phone, 11)) {
            presenter.sendSms(phone);
        } else {
            ToastUtils.showWarning("您输入的手机号有误");
        }
    }
}
