/*
 * Shared presenter state: the view, held between attachView and detachView, and a model gateway
 * that each subclass calls.
 */
package com.pay.wst.aigo.base;

import com.pay.wst.aigo.model.ApiGateway;
import com.pay.wst.aigo.model.api.ApiService;
import com.pay.wst.aigo.model.prefs.PreferenceStore;

/**
 * 所有 Presenter 的基类：持有 View 与 Model
 */
public class BasePresenter<V> {
    protected V view;
    /**
     * Each presenter instance builds its own gateway, with new service and preference objects.
     */
    protected ApiGateway model = new ApiGateway(new ApiService(), new PreferenceStore());

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
