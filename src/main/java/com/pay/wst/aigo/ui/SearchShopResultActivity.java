/*
 * Screen opened by startShopResultAct with no extras that only shows the
 * activity_search_shop_result layout. initData creates a PlaceholderPresenter, and initView and
 * the loading, error and failure callbacks are all empty, so nothing is loaded or reported.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.ContractMarker;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.PlaceholderPresenter;

public class SearchShopResultActivity extends BaseMvpActivity<PlaceholderPresenter> implements ContractMarker {
    public SearchShopResultActivity() {
    }

    public static void startShopResultAct(Context context) {
        context.startActivity(new Intent(context, SearchShopResultActivity.class));
    }

    public int getLayoutId() {
        return R.layout.activity_search_shop_result;
    }

    protected void initData() {
        presenter = new PlaceholderPresenter();
    }

    public void initView() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onError(Throwable error) {
    }

    public void onFailed(MyError error) {
    }
}
