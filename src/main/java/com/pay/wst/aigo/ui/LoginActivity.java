/*
 * Login screen that pre-fills the account and password saved in the "userInfo" preferences, opens
 * the user agreement dialog on entry, and checks the input before handing it to LoginPresenter.
 * userLogin gates the request on the agreement checkbox, then on non-empty fields, then on
 * NetworkUtils.isValidPhone. The presenter answers through onLogin, which copies the user into the
 * static AppState fields and closes the screen, or through onLoginFail, which shows a warning
 * toast.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.LoginContract;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.LoginPresenter;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.dialog.AgreementDialog;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView {
    EditText userIdEditText;
    EditText passwordEditText;
    String userId;
    String password;

    CheckBox agreeCheckBox;

    private SharedPreferences userInfoPrefs;
    private AgreementDialog agreeDialog;



    public static void startLoginUserAct(Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }

    @Override
    public void initView() {
        userIdEditText = findViewById(R.id.user_id);
        passwordEditText = findViewById(R.id.user_password);
        agreeCheckBox = findViewById(R.id.agree_checkbox);

        // Same preferences file and keys that MainActivity.autoLogin reads; a missing key yields
        // an empty field rather than null.
        userInfoPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userName = userInfoPrefs.getString("USER_NAME","");
        String password = userInfoPrefs.getString("PASSWORD","");

        userIdEditText.setText(userName);
        passwordEditText.setText(password);

        // Runs while agreeDialog is still null, so the agreement dialog always opens when this
        // screen's views are set up.
        toggleAgreeDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        presenter = new LoginPresenter();
    }


    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    @Override
    public void onLogin(UserInfo user) {
        // MainActivity.card and mine test AppState.loginName for emptiness, so setting it here
        // unlocks those tabs once finish() returns there.
        AppState.loginName = user.userName;
        AppState.loginPassword = user.password;
        AppState.userInfo = user;
        finish();

    }

    @Override
    public void onLoginFail(MyError error) {
        // A null error gets the fixed network-failure message instead of a server message.
        if(error!=null) {
            ToastUtils.showWarning(error.errMsg);
        }else{
            ToastUtils.showWarning("网络请求失败");
        }

    }



    
    public void goToRegister(View view) {
        CheckVipInviteCodeActivity.startCheckVipCodeAct(this);
    }

    
    public void forgetpwd(View view) {
        ForgetPwdActivity.startForgetAct(this);
    }

    
    public void userLogin(View view) {

        this.userId = this.userIdEditText.getText().toString();
        this.password = this.passwordEditText.getText().toString();

        // Checks run in a fixed order, and the request goes out only when all pass; for example,
        // an unchecked box stops at the first warning even if both fields are filled. Both fields
        // are cleared even when only one was empty.
        if(!this.agreeCheckBox.isChecked()){
            ToastUtils.showWarning("请阅读用户协议，并勾选");
        }else {

            if (this.userId == null || this.password == null || this.userId.isEmpty() || this.password.isEmpty()) {
                ToastUtils.showWarning("账户名或者密码不能为空");
                userIdEditText.setText("");
                passwordEditText.setText("");
            } else {
                // userId must pass NetworkUtils.isValidPhone with 11 as the second argument before
                // any network call.
                if (!NetworkUtils.isValidPhone(userId, 11)) {
                    ToastUtils.showWarning("请输入正确的手机号");
                } else {

                    presenter.login(this, userId, password);

                }
            }
        }

    }

    
    public void loginFromSms(View view) {
    }

    
    public void loginBack(View view) {
        finish();
    }

    
    public void loginForWx(View view) {
        ToastUtils.showWarning("暂未开发");

    }



    /**
     * Works as a toggle on the agreeDialog field: non-null means a dialog is open and gets
     * dismissed, and null means a new one is built and shown.
     */
    private void toggleAgreeDialog(){
        if(agreeDialog!=null){
            agreeDialog.dismiss();
            agreeDialog = null;
        }else {
            agreeDialog = new AgreementDialog(this,R.style.MyDialog);
            agreeDialog.setOnAgreeListener(new AgreementDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    // Clearing the field lets the next showAgree build a fresh dialog; agreeing
                    // also ticks the checkbox that userLogin requires.
                    agreeDialog.dismiss();
                    agreeDialog = null;
                    agreeCheckBox.setChecked(true);
                }
            });

            agreeDialog.show();

        }
    }

    public void showAgree(View view){
        toggleAgreeDialog();
    }

}
