/*
 * Sends a card number and password, with the current member id, through InvestPresenter and
 * reports the result. investMoney checks both fields before calling invest. onInvest stores the
 * returned UserInfo in AppState and shows its balance. onInvestFail shows the error's errMsg, or a
 * generic network warning when no error object came back.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.InvestContract;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.InvestPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public class InVestActivity extends BaseMvpActivity<InvestPresenter> implements InvestContract.InvestView {

    TextView cardNoView;
    TextView cardPwdView;
    String cardNo,cardPwd;

    public static void startInvestUserAct(Context context) {
        context.startActivity(new Intent(context, InVestActivity.class));
    }

    @Override
    public void initView() {
        cardNoView = findViewById(R.id.card_no);
        cardPwdView = findViewById(R.id.card_pwd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_vest;
    }

    @Override
    protected void initData() {
        presenter = new InvestPresenter();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    @Override
    public void onInvest(UserInfo userInfo) {
        // The returned UserInfo replaces AppState.userInfo, so later reads of it get the updated
        // balance.
        AppState.userInfo=userInfo;
        ToastUtils.showNormal("充值成功，账户余额"+userInfo.balance);

    }

    @Override
    public void onInvestFail(MyError myError) {
        // A null MyError means no error object came back, so the generic network message is shown
        // instead of errMsg.
        if (myError!=null){
            ToastUtils.showWarning(myError.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void investMoney(View v) {
        cardNo=cardNoView.getText().toString();
        cardPwd=cardPwdView.getText().toString();
        // Either field left empty shows a warning and clears both fields. The request also reads
        // memberId from AppState.userInfo, which has to be set already.
        if (cardNo!=null && cardPwd!=null && !cardNo.isEmpty() && !cardPwd.isEmpty()){
            presenter.invest(cardNo,cardPwd,AppState.userInfo.memberId);
        }else {
            ToastUtils.showWarning("账户名或者密码不能为空");
            cardNoView.setText("");
            cardPwdView.setText("");
        }
    }

    public void back(View v) {
        finish();
    }

}
