/*
 * Presenter with no requests of its own, typed to ViewMarker.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.ViewMarker;

public class EmptyPresenter extends BasePresenter<ViewMarker> {
}
