package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;

/**
 * View type that adds no callbacks beyond {@link BaseView}.
 */
public interface ViewMarker extends BaseView {
}
