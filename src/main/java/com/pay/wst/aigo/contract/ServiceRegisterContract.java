/*
 * Declares view callbacks that receive a RegisterServiceInfo when service registration succeeds,
 * or a MyError when it fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.RegisterServiceInfo;

public interface ServiceRegisterContract {
    interface ServiceRegisterView extends BaseView {
        void serviceRegisterResult(RegisterServiceInfo info);
        void serviceRegisterFailed(MyError error);



    }
}
