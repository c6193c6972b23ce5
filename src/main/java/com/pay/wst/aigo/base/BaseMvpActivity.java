/*
 * Base activity that fixes the startup and teardown order for MVP screens. A subclass supplies a
 * layout id, creates the presenter in initData and sets up its views.
 */
package com.pay.wst.aigo.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有 MVP 页面的基类。onCreate 的顺序：setContentView(getLayoutId()) → initData()（创建 presenter）
 * → 把页面绑定到 presenter → initView()；onDestroy 时解绑。
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity {
    protected P presenter;

    public abstract int getLayoutId();

    protected abstract void initData();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        // initData must have assigned presenter by now; if the field is still null, this throws a
        // NullPointerException.
        presenter.attachView(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
