/*
 * Declares view callbacks that receive the CheckVipCodeResult of a code check, or a MyError when
 * the check fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.CheckVipCodeResult;
import com.pay.wst.aigo.model.bean.MyError;

public interface VipCodeContract {
    interface VipCodeView extends BaseView {
        void checkResult(CheckVipCodeResult res);
        void checkResultFailed(MyError error);
    }
}
