/*
 * Adds no members to BasePresenter and binds it to the EmptyContract view.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.EmptyContract;

public class GwPresenter extends BasePresenter<EmptyContract> {
}
