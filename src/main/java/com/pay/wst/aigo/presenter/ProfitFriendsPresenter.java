/*
 * Loads a member's profit summary and a page of friends, sending each to the friend view. Each
 * request has its own failure method on the view, setMyProfitFailed or getFriendFailed, so the two
 * errors stay distinguishable. Neither request has loading callbacks. A result arriving while the
 * view field is null is dropped.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.FriendContract;
import com.pay.wst.aigo.model.bean.FriendInfo;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyProfitInfo;

import java.util.List;

public class ProfitFriendsPresenter extends BasePresenter<FriendContract.FriendView> {
    public void loadMyProfit(String memberId) {
        model.loadProfitInfo(memberId, new ProfitCallback() {
            @Override
            public void onLoaded(MyProfitInfo info) {
                if (view != null) {
                    view.setMyProfit(info);
                }
            }

            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.setMyProfitFailed(error);
                }
            }
        });
    }
    /**
     * pageIndex and pageSize go to the model unchanged. The presenter keeps no paging state, so
     * the caller tracks which page it requested.
     */
    public void loadFriends(String memberId, int pageIndex, int pageSize) {
        model.getFriends(memberId, pageIndex, pageSize, new FriendsCallback() {
            @Override
            public void onLoaded(List<FriendInfo> friends) {
                if (view != null) {
                    view.setFriends(friends);
                }
            }

            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.getFriendFailed(error);
                }
            }
        });
    }
    /**
     * Used only by loadFriends, which maps onLoaded to setFriends and onFailed to getFriendFailed.
     */
    public interface FriendsCallback {
        void onLoaded(List<FriendInfo> friends);
        void onFailed(MyError error);
    }

    /**
     * Callback passed to model.loadProfitInfo.
     */
    public interface ProfitCallback {
        void onLoaded(MyProfitInfo info);
        void onFailed(MyError error);
    }
}
