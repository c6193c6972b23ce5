/*
 * Android screen for withdrawing a balance to the user's payout account, which is either the
 * aliPay account or the wxPayNo account. The balance and account type arrive as intent extras, and
 * the account numbers are read from AppState.userInfo. sureGetMoney checks the typed amount and
 * hands it to MoneyPresenter. The presenter's results come back through the RateView callbacks,
 * which update the shown rate and balance.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.RateContract;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.MoneyPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.MyError;

public class GetMoneyActivity extends BaseMvpActivity<MoneyPresenter> implements RateContract.RateView {
    TextView totalMoneyText;
    TextView accTypeText;
    TextView accNoText;
    EditText accMoneyInput;
    TextView rateText;
    double totalMoney = 0;
    String accType = "";
    double inputMoney = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_get_money;
    }

    /**
     * The extra keys "totalMoney" and "accType" must match the keys that initView reads back.
     */
    public static void startGetMoneyAct(Context context,double totalMoney,String accType) {
        Intent intent = new Intent(context, GetMoneyActivity.class);
        intent.putExtra("totalMoney",totalMoney);
        intent.putExtra("accType",accType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // initView calls presenter.getMoneyRate, so the presenter must already exist when initView
        // runs.
        presenter = new MoneyPresenter();
    }

    @Override
    public void initView() {
        accTypeText = findViewById(R.id.acc_type_text);
        accNoText = findViewById(R.id.acc_no_text);
        totalMoneyText = findViewById(R.id.total_money_text);
        accMoneyInput = findViewById(R.id.acc_money_text);
        rateText = findViewById(R.id.rate_text);

        Intent intent = getIntent();
        totalMoney = intent.getDoubleExtra("totalMoney",0);
        // Any accType other than "aliPay" selects the wxPayNo account, both here in the labels and
        // in sureGetMoney.
        accType = intent.getStringExtra("accType");

        presenter.getMoneyRate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account number is read again from AppState on every resume, so a change made in
        // BindPayeeAccActivity shows up when the user returns.
        totalMoneyText.setText(String.valueOf(totalMoney));
        if(accType.equals("aliPay")){
            accTypeText.setText("支付宝");
            accNoText.setText(AppState.userInfo.aliPayNo);
        }else{
            accTypeText.setText("微信");
            accNoText.setText(AppState.userInfo.wxPayNo);
        }
    }

    public void getMoneyBack(View view) {
        finish();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable t) {

    }

    @Override
    public void getMoneySuccess(Boolean success) {
        if(success){
            ToastUtils.showNormal("提现成功");
            // inputMoney holds the amount from the last sureGetMoney call, so the shown balance is
            // reduced locally without reloading it.
            totalMoney = NetworkUtils.subtract(totalMoney,inputMoney);
            totalMoneyText.setText(String.valueOf(totalMoney));
        }
    }

    @Override
    public void getMoneyFailed(MyError e) {
        if(e!=null){
            ToastUtils.showWarning(e.errMsg);
        }else{
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void setMoneyRate(String rate) {
        rateText.setText(String.valueOf(rate));
    }

    @Override
    public void getRateFailed(MyError e) {

    }

    /**
     * 提现
     */
    public void sureGetMoney(View view) {
        String moneyStr = accMoneyInput.getText().toString().trim();
        if (moneyStr.isEmpty()) {
            ToastUtils.showWarning("提现金额不能为空");
            return;
        }
        // Accepts digits with an optional leading minus and an optional decimal point. For
        // example, "12." and "-5" pass, and "-5" is then rejected by the check for values above
        // zero. ".5" fails here because a leading digit is required.
        if (!moneyStr.matches("-?[0-9]+\\.?[0-9]*")) {
            ToastUtils.showWarning("请输入数字");
            return;
        }

        inputMoney = Double.parseDouble(moneyStr);
        if(inputMoney<=0){
            ToastUtils.showWarning("提现金额必须大于0");
            return;
        }
        // With a balance of 50, an amount of 50 is allowed and 50.01 is rejected.
        if(inputMoney>totalMoney){
            ToastUtils.showWarning("提现金额不能超过最大值");
            return;
        }

        // The account number is chosen by the same accType test used in onResume.
        if(accType.equals("aliPay")){
            presenter.getMoney(AppState.userInfo.memberId,inputMoney,AppState.userInfo.aliPayNo,accType);
        }else{
            presenter.getMoney(AppState.userInfo.memberId,inputMoney,AppState.userInfo.wxPayNo,accType);
        }
    }

    /**
     * 修改账号
     */
    public void modifyAccount(View view) {
        BindPayeeAccActivity.startBindPayeeAccAct(this);
    }
}
