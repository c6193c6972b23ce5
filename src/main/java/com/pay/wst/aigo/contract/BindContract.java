/*
 * Declares view callbacks for a binding flow: the Boolean outcome of an SMS request or its
 * MyError, the UserInfo delivered when binding succeeds, and a general MyError failure.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public interface BindContract {
    interface BindView extends BaseView {
        void getSmsSuccess(Boolean isSuccess);
        void getSmsFailed(MyError error);
        void bindSuccess(UserInfo userInfo);
        void failed(MyError error);

    }
}
