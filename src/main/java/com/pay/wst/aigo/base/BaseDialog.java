/*
 * Base for dialogs that work with a presenter of type P, tying the presenter's view attachment to
 * the dialog's start and stop.
 */
package com.pay.wst.aigo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

/**
 * 带 presenter 的对话框基类。onCreate 的顺序：createPresenter() → 绑定 presenter
 * → setContentView(getLayoutId()) → initData()；显示时绑定，关闭（onStop）时解绑。
 */
public abstract class BaseDialog<P extends BasePresenter> extends Dialog {
    protected P presenter;

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * This must assign presenter, because onCreate calls attachView on it right away, and a null
     * presenter throws there.
     */
    protected abstract void createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
        presenter.attachView(this);
        setContentView(getLayoutId());
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show this runs after onCreate has already attached, so attachView must cope
        // with being called twice in a row.
        presenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView();
    }

    /**
     * These are empty defaults. Subclasses override the ones they need.
     */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onError(Throwable throwable) {
    }
}
