/*
 * Base fragment that inflates the subclass layout, hands itself to the presenter and forwards
 * show/hide changes. Loading and error display are left as empty hooks for subclasses to override.
 */
package com.pay.wst.aigo.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有 MVP 碎片的基类。onCreateView 的顺序：加载 getLayoutId() → initData()（创建 presenter）
 * → 绑定 presenter → initViews(view)；onDestroyView 时解绑。
 * 显示/隐藏（FragmentTransaction.show/hide）通过 onVisibilityChanged(hidden) 通知子类。
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initData();
        // presenter must already be set by initData; otherwise this throws a NullPointerException.
        presenter.attachView(this);
        initViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(hidden);
    }

    /**
     * @param hidden true 表示碎片被隐藏
     */
    protected void onVisibilityChanged(Boolean hidden) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here, with the view, means results that arrive while the fragment has no view
        // are dropped by presenters that check for a null view.
        presenter.detachView();
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onError(Throwable throwable) {
    }
}
