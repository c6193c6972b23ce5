/*
 * Declares view callbacks that receive the CheckServiceCodeResult of a code check, or a MyError
 * when the check fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.CheckServiceCodeResult;
import com.pay.wst.aigo.model.bean.MyError;

public interface ServiceCodeContract {
    interface ServiceCodeView extends BaseView {
        void checkResult(CheckServiceCodeResult res);
        void checkResultFailed(MyError error);
    }
}
