/*
 * Collects a nickname, phone number, ID card number and address, checks them, and asks the
 * ServiceRegisterPresenter to submit a service-center application under the center and parent IDs
 * passed to startRegisterAct. The base activity's hooks create the presenter in initData and bind
 * the widgets in initView. The layout reaches the handlers serviceRegister, showAgree and
 * registerBack through their View parameter. The presenter answers through serviceRegisterResult
 * or serviceRegisterFailed, and the member ID it is sent comes from AppState.userInfo.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.ServiceRegisterContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.RegisterServiceInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.ServiceRegisterPresenter;
import com.pay.wst.aigo.ui.dialog.AgreementDialog;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class RegisterServiceActivity extends BaseMvpActivity<ServiceRegisterPresenter> implements ServiceRegisterContract.ServiceRegisterView {

    EditText nickNameText;
    EditText telText;
    EditText idCardText;
    EditText addressText;
    CheckBox agreeCheckBox;
    /**
     * initView overwrites these empty defaults with the intent extras, which are null when the
     * intent lacks them.
     */
    String centerId = "";
    String parentId = "";
    String idCard = "";
    String phone = "";
    String nickName = "";
    String address = "";
    private AgreementDialog agreeDialog;

    /**
     * Packs both IDs under the same keys that initView reads back, so the key strings must match
     * on both sides.
     */
    public static void startRegisterAct(Context context, String centerId, String parentId) {
        Intent intent = new Intent(context, RegisterServiceActivity.class);
        intent.putExtra("centerId", centerId);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_service;
    }

    @Override
    protected void initData() {
        presenter = new ServiceRegisterPresenter();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        this.centerId = intent.getStringExtra("centerId");
        this.parentId = intent.getStringExtra("parentId");
        agreeCheckBox  = findViewById(R.id.agree_checkbox);
        nickNameText = findViewById(R.id.service_register_nick_name_text);
        telText = findViewById(R.id.service_register_tel_text);
        idCardText = findViewById(R.id.service_register_id_text);
        addressText = findViewById(R.id.service_register_address);
        // Prefills the phone field with the stored userName; serviceRegister still re-reads and
        // checks whatever the field holds at submit time.
        telText.setText(AppState.userInfo.userName);
    }
    //申请服务中心
    @Override
    public void serviceRegisterResult(RegisterServiceInfo info) {
        // On success a toast is shown and the screen closes, returning to the one that started it.
        double money = info.money;
        String orderNo = info.orderNo;
        ToastUtils.showNormal("申请成功");
        finish();
    }

    @Override
    public void serviceRegisterFailed(MyError error) {
        // A null error gets a generic network-failure warning in place of the server's message.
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
     * Checks run in a fixed order (agreement box, nickname, 11-character phone, ID card format,
     * address), and only the first failing one is reported. The presenter is called only when all
     * of them pass. For example, an unticked box with an empty nickname shows only the agreement
     * warning.
     */
    public void serviceRegister(View view){
        phone = telText.getText().toString().trim();
        idCard = idCardText.getText().toString().trim();
        nickName = nickNameText.getText().toString().trim();
        address = addressText.getText().toString().trim();
        if(!agreeCheckBox.isChecked()){
            ToastUtils.showWarning("请阅读用户协议，并勾选");
        }else if (nickName.isEmpty()){
            ToastUtils.showWarning("昵称不能为空");
        }
        else if (!NetworkUtils.isValidLength(phone,11)){
            ToastUtils.showWarning("输入手机号格式不正确");
        }
        else if(!NetworkUtils.isValidIdCard(idCard)){
            ToastUtils.showWarning("输入身份证号码格式不正确");
        }else if (address.isEmpty()){
            ToastUtils.showWarning("输入收卡地址不能为空");
        }else {
            presenter.serviceRegister(centerId,parentId,nickName,phone,idCard,address,AppState.userInfo.memberId);
        }
    }

    public void registerBack(View view){
        finish();
    }
    //显示隐藏协议
    private void toggleAgreeDialog() {
        // One method both opens and closes the dialog. A non-null field means it is showing, so it
        // is dismissed and cleared. Otherwise a new one is built whose agree callback also closes
        // it, clears the field and ticks the checkbox that serviceRegister requires.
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
