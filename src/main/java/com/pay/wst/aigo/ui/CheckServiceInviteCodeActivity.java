/*
 * Takes an invite code, has the presenter check it, and on success opens the registration screen
 * with the id and parentId from the result, then closes itself. On failure it stays open and shows
 * the server message or a network warning.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.ServiceCodeContract;
import com.pay.wst.aigo.model.bean.CheckServiceCodeResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.ServiceCodePresenter;
import com.pay.wst.aigo.util.ToastUtils;

public class CheckServiceInviteCodeActivity extends BaseMvpActivity<ServiceCodePresenter> implements ServiceCodeContract.ServiceCodeView {

    /**
     * No extras are needed; the code is typed in on this screen.
     */
    public static void startCheckServiceCodeAct(Context context) {
        context.startActivity(new Intent(context, CheckServiceInviteCodeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_service_invite_code;
    }

    @Override
    protected void initData() {
        presenter = new ServiceCodePresenter();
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

    EditText serviceCodeEdit;

    @Override
    public void initView() {
        serviceCodeEdit = findViewById(R.id.service_code_edit);
    }

    @Override
    public void checkResult(CheckServiceCodeResult result) {
        // finish removes this screen, so Back from registration does not return to the code entry.
        RegisterServiceActivity.startRegisterAct(CheckServiceInviteCodeActivity.this, result.id, result.parentId);
        finish();
    }

    @Override
    public void checkResultFailed(MyError myError) {
        // A null error has no message to show, so a generic network-failure warning is used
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
    public void back(View view) {
        finish();
    }

    /**
     * 点击下一步
     */
    public void serviceNext(View view) {
        // Only an empty field is rejected. The text is not trimmed, so " " is sent to the
        // presenter unchanged.
        if (serviceCodeEdit.getText().toString().isEmpty()) {
            ToastUtils.showWarning("邀请码不能为空，请输入邀请码");
        } else {
            presenter.checkServiceCode(serviceCodeEdit.getText().toString());
        }
    }
}
