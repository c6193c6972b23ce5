/*
 * Hosts a list inside a HeaderScrollView and a "more" panel that two click handlers show and hide.
 * The presenter is created in initData, and the loading, error and failure callbacks do nothing.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.EmptyContract;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.GwPresenter;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollView;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollCallback;

public class GwActivity extends BaseMvpActivity<GwPresenter> implements EmptyContract, HeaderScrollCallback.ScrollableContainer {

    RecyclerView gwList;
    HeaderScrollView gwScrollView;
    LinearLayout moreLayout;

    public static void startGwAct(Context context) {
        Intent intent = new Intent(context, GwActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gw;
    }

    @Override
    protected void initData() {
        //初始化presenter
        presenter = new GwPresenter();
    }

    @Override
    public void initView() {
        gwList = findViewById(R.id.gw_list);
        gwScrollView = findViewById(R.id.gw_scrollView);
        moreLayout = findViewById(R.id.more_layout);
        // Registers this screen so the scroll view asks getScrollableView, which returns gwList,
        // which child should scroll.
        gwScrollView.setCurrentScrollableContainer(this);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable throwable) {

    }

    public void onFailed(MyError myError) {

    }


    public void back(View view) {
    }

    public void showMore(View view) {
        // Reverses shouQi; since shouQi uses GONE, the panel takes no layout space while hidden
        // and appears again here.
        moreLayout.setVisibility(View.VISIBLE);
    }

    public void shouQi(View view) {
        moreLayout.setVisibility(View.GONE);
    }

    @Override
    public View getScrollableView() {
        return gwList;
    }
}
