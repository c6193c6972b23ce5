/*
 * Declares a view contract that adds no methods beyond those of BaseView.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;

public interface EmptyContract extends BaseView {}
