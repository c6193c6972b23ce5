/*
 * Callbacks that any screen must offer its presenter: toggling progress and receiving a thrown
 * error.
 */
package com.pay.wst.aigo.base;

/**
 * 所有 View 的基础接口
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void onError(Throwable throwable);
}
