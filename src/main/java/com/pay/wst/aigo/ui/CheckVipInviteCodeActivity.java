/*
 * Takes a VIP invite code, has the presenter check it, and on success opens the VIP registration
 * screen with the serviceId and memberId from the result before closing itself. Failures leave the
 * screen open with a warning.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.VipCodeContract;
import com.pay.wst.aigo.model.bean.CheckVipCodeResult;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.VipCodePresenter;
import com.pay.wst.aigo.util.ToastUtils;

public class CheckVipInviteCodeActivity extends BaseMvpActivity<VipCodePresenter> implements VipCodeContract.VipCodeView {

    public static void startCheckVipCodeAct(Context context) {
        context.startActivity(new Intent(context, CheckVipInviteCodeActivity.class));
    }


    EditText inviteCodeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_invite_code;
    }

    @Override
    protected void initData() {
        presenter = new VipCodePresenter();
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

    @Override
    public void initView() {
        inviteCodeEdit = findViewById(R.id.invite_code_edit);
    }

    @Override
    public void checkResult(CheckVipCodeResult result) {
        // serviceId goes before memberId. finish removes this screen, so Back from registration
        // skips it.
        RegisterVipActivity.startRegisterAct(CheckVipInviteCodeActivity.this, result.serviceId, result.memberId);
        finish();
    }

    @Override
    public void checkResultFailed(MyError myError) {
        // A null error means there is no server message, so the generic network warning is shown
        // instead.
        if (myError != null) {
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * 下一步
     */
    public void next(View view) {
        // Only an empty field blocks the request. The text is sent untrimmed, so spaces reach the
        // presenter.
        if (inviteCodeEdit.getText().toString().isEmpty()) {
            ToastUtils.showWarning("邀请码不能为空，请输入邀请码");
        } else {
            presenter.checkVipCode(inviteCodeEdit.getText().toString());
        }
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }
}
