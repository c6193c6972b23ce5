/*
 * Shows the static activity_ruzhu layout, opened through startRzAct; nothing in this class calls
 * its EmptyPresenter, and its view callbacks have empty bodies.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.ViewMarker;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.EmptyPresenter;

public class RuzhuActivity extends BaseMvpActivity<EmptyPresenter> implements ViewMarker {

    /**
     * Plain launch with no extras, since nothing here reads the intent.
     */
    public static void startRzAct(Context context){
        context.startActivity(new Intent(context,RuzhuActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ruzhu;
    }

    @Override
    protected void initData() {
        presenter=new EmptyPresenter();
    }

    @Override
    public void initView() {

    }

    public void onFailed(MyError error) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable ex) {

    }
}
