/*
 * Shows the activity_image layout and loads no data. initData gives the base class a plain
 * BasePresenter, the view callbacks are empty, and back finishes the activity.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.base.BasePresenter;

public class ImageActivity extends BaseMvpActivity {

    /**
     * Starts the screen with no extras.
     */
    public static void startImageAct(Context context) {
        context.startActivity(new Intent(context, ImageActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initData() {
        presenter = new BasePresenter<>();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    @Override
    public void initView() {

    }

    public void back(View v) {
        finish();
    }

}
