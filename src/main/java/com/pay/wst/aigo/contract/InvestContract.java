/*
 * Defines the view callbacks for an invest action: success delivers a UserInfo, failure a MyError.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public interface InvestContract {

    interface InvestView extends BaseView {

        void onInvestFail(MyError myError);

        void onInvest(UserInfo userInfo);
    }

}
