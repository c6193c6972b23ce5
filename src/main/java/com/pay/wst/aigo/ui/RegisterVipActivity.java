/*
 * Registers a new member in two steps. First the user requests an SMS code for an 11-character
 * phone number. Then they submit phone, code, password and nickname, which the RegisterPresenter
 * sends along with the service and member IDs given to startRegisterAct. The presenter answers
 * through getSmsSuccess/getSmsFailed and registerResult/registerFailed. A successful SMS request
 * swaps the get-code label for a 120-second countdown, which onFinish or onStop swaps back. The
 * agreement dialog opens as soon as the view is set up, and agreeing ticks the checkbox that
 * register checks first.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.RegisterContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.RegisterPresenter;
import com.pay.wst.aigo.ui.dialog.AgreementDialog;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class RegisterVipActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.RegisterView {

    TextView getCodeText;
    TextView countDownText;
    EditText hasUserLoginText;
    EditText telText;
    EditText codeText;
    EditText pwdText;
    EditText nickNameText;
    CheckBox agreeCheckBox;
    CountDownTimer countDownTimer;
    String phone = "";
    String code = "";
    String pwd = "";
    String nickName = "";
    /**
     * Sent as-is in each register call; nothing in this screen changes it from 0.
     */
    int type = 0;
    String serviceId = "";
    String memberId = "";
    private AgreementDialog agreeDialog;

    /**
     * Stores both IDs under the keys initView reads; initView keeps them as given, and they are
     * null when absent.
     */
    public static void startRegisterAct(Context context, String serviceId, String memberId) {
        Intent intent = new Intent(context, RegisterVipActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        presenter = new RegisterPresenter();
    }

    /**
     * Stops the countdown when the screen is no longer visible. cancel() does not call onFinish,
     * so the labels are set back here as onFinish would.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            getCodeText.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        telText = findViewById(R.id.register_tel_text);
        codeText = findViewById(R.id.register_code_text);
        pwdText = findViewById(R.id.register_pwd_text);
        hasUserLoginText = findViewById(R.id.has_user_login);
        nickNameText = findViewById(R.id.register_nick_name_text);
        // Made non-focusable so this field does not take keyboard focus or text entry.
        hasUserLoginText.setFocusable(false);
        getCodeText = findViewById(R.id.register_get_code);
        countDownText = findViewById(R.id.register_count_down);
        agreeCheckBox = findViewById(R.id.agree_checkbox);
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceId");
        memberId = intent.getStringExtra("memberId");
        // Opens the agreement dialog right away, so the terms appear before the form is filled in.
        toggleAgreeDialog();
    }
    //注册会员回调
    @Override
    public void registerResult(Boolean result) {
        // A successful registration opens the login screen and closes this one, so going back does
        // not return to the filled-in form.
        LoginActivity.startLoginUserAct(this);
        finish();
    }

    @Override
    public void registerFailed(MyError error) {
        if (error != null) {
            ToastUtils.showWarning(error.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }
    //获取验证码回调
    @Override
    public void getSmsSuccess(Boolean result) {
        // After onFinish the field still holds the finished timer, and a second success can arrive
        // while a countdown runs. Cancelling first keeps a single timer writing the countdown
        // label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getCodeText.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        // Total is 120000 ms, ticking every 1000 ms. Integer division drops the fraction, e.g.
        // 119500 ms shows "119s". The get-code button comes back in onFinish, or in onStop.
        countDownTimer = new CountDownTimer(1000 * 120, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                getCodeText.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void getSmsFailed(MyError error) {
        if (error != null) {
            ToastUtils.showWarning(error.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable ex) {

    }

    /**
     * Sends the SMS request only when the trimmed phone passes the same 11-character check that
     * register uses; otherwise it warns.
     */
    public void getVerificationCode(View view) {
        phone = telText.getText().toString().trim();
        if (NetworkUtils.isValidLength(phone, 11)) {
            presenter.sendSms(phone);
        } else {
            ToastUtils.showWarning("您输入的手机号有误");
        }
    }

    public void read(View view) {

    }

    /**
     * Checks run in order: agreement box first, then the phone, then code, password and nickname
     * together. Each tap shows at most one warning. For example, a valid phone with an empty
     * password gives the combined cannot-be-empty warning, and type, memberId and serviceId go
     * along unchanged when all checks pass.
     */
    public void register(View view) {
        phone = telText.getText().toString().trim();
        code = codeText.getText().toString().trim();
        pwd = pwdText.getText().toString().trim();
        nickName = nickNameText.getText().toString().trim();
        if(!agreeCheckBox.isChecked()){
            ToastUtils.showWarning("请阅读并同意协议");
        }
        else if (NetworkUtils.isValidLength(phone, 11)) {
            if (code.isEmpty() || pwd.isEmpty() || nickName.isEmpty()) {
                ToastUtils.showWarning("昵称/密码/验证码不能为空");
            } else {
                presenter.register(phone, pwd, code, nickName, type, memberId, serviceId);
            }
        } else {
            ToastUtils.showWarning("您输入的手机号有误");
        }
    }

    public void hasUserLogin(View view) {
        LoginActivity.startLoginUserAct(this);
    }

    public void back(View view){
        finish();
    }

    private void toggleAgreeDialog() {
        // A non-null field means the dialog is up, so the call closes it. Otherwise it builds one
        // whose agree callback closes it, clears the field and ticks the checkbox that register
        // checks.
        if (agreeDialog != null) {
            agreeDialog.dismiss();
            agreeDialog = null;
        } else {
            agreeDialog = new AgreementDialog(this, R.style.MyDialog);
            agreeDialog.setOnAgreeListener(new AgreementDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    agreeDialog.dismiss();
                    agreeDialog = null;
                    agreeCheckBox.setChecked(true);
                }
            });
            agreeDialog.show();
        }
    }

    public void showAgree(View view) {
        toggleAgreeDialog();
    }
}
