/*
 * Defines the callbacks a friends screen implements: one pair delivers the friend list or its
 * error, and another delivers the profit info or its error.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.FriendInfo;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyProfitInfo;

import java.util.List;

public interface FriendContract {

    interface FriendView extends BaseView {

        void getFriendFailed(MyError myError);

        void setFriends(List<FriendInfo> friendInfos);

        void setMyProfit(MyProfitInfo myProfitInfo);

        void setMyProfitFailed(MyError myError);
    }

}
