/*
 * Adds nothing to BasePresenter beyond fixing its view type to Object.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;

public class PlaceholderPresenter extends BasePresenter<Object> {
}
