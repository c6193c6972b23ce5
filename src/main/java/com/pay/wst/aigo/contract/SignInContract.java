/*
 * Declares view callbacks for a sign-in screen that receive the SignInfo list, a ContinueDay value
 * and a UserInfo. onFailed, taking a MyError, is the only error callback.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.ContinueDay;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.SignInfo;
import com.pay.wst.aigo.model.bean.UserInfo;

import java.util.List;

public interface SignInContract {
    interface SignInView extends BaseView {
        void setSignInfos(List<SignInfo> signInfos);

        void setContinueDay(ContinueDay continueDay);

        void onFailed(MyError error);

        void setUserInfo(UserInfo userInfo);
    }
}
