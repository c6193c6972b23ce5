/*
 * Loads the account page's figures (favourite count, service check, wallet, profit and upline
 * member) by asking the inherited model and passing each success to the inherited view. Every
 * callback checks that the view is still present before using it, so a reply arriving after it is
 * gone is dropped. Only checkService and getWallet report failures to the view. The other three
 * ignore them.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.WalletContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyProfitInfo;
import com.pay.wst.aigo.model.bean.MyWallet;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;
import com.pay.wst.aigo.model.bean.UpMember;

/**
 * Bound to WalletContract.WalletView, so every view method called below must exist on that
 * contract.
 */
public class AccountPresenter extends BasePresenter<WalletContract.WalletView> {
    /**
     * 收藏数量回调
     */
    public interface CountCallback{
        void onCount(int count);
        void onError(MyError error);
    }

    /**
     * 认购结果回调
     */
    public interface ServiceCheckCallback{
        void onSuccess(ServiceCheckResult result);
        void onError(MyError error);
    }

    /**
     * 钱包回调
     */
    public interface WalletCallback{
        void onSuccess(MyWallet wallet);
        void onError(MyError error);
    }

    /**
     * 我的会员回调
     */
    public interface MemberCallback{
        void onSuccess(UpMember upMember);
        void onError(MyError error);
    }

    public void getCollectCount(String memberId){

        model.loadCollectCount(memberId, new CountCallback() {
            @Override
            public void onCount(int count) {
                if(view != null){
                    // onCount is delivered only while a view is present, and otherwise the count
                    // is discarded.
                    view.onCount(count);
                }
            }

            // Failures are ignored and the view is not told.
            @Override
            public void onError(MyError error) {

            }
        });

    }

    public void checkService(String memberId){
        model.checkService(memberId, new ServiceCheckCallback() {
            @Override
            public void onSuccess(ServiceCheckResult checkResult) {
                if(view != null){
                    view.setServiceCheck(checkResult);
                }
            }

            @Override
            public void onError(MyError error) {
                if(view != null){
                    view.onError(error);
                }
            }
        });
    }

    public void getWallet(String memberId){
        model.loadWallet(memberId, new WalletCallback() {
            @Override
            public void onSuccess(MyWallet wallet) {
                if(view != null){
                    view.setWallet(wallet);
                }
            }

            @Override
            public void onError(MyError error) {
                if(view != null){
                    view.onError(error);
                }
            }
        });
    }

    public void getProfit(String memberId){
        // Reuses ProfitFriendsPresenter.ProfitCallback, so its methods are onLoaded and onFailed
        // rather than onSuccess and onError.
        model.loadProfitInfo(memberId, new ProfitFriendsPresenter.ProfitCallback() {
            @Override
            public void onLoaded(MyProfitInfo myProfitInfo) {
                if(view != null){
                    view.setProfitInfo(myProfitInfo);
                }
            }

            // Errors are dropped here, as in getCollectCount and getMember.
            @Override
            public void onFailed(MyError error) {

            }
        });
    }

    public void getMember(String memberId){
        model.loadUpMember(memberId, new MemberCallback() {
            @Override
            public void onSuccess(UpMember upMember) {
                if(view != null){
                    view.setUpMember(upMember);
                }
            }

            @Override
            public void onError(MyError error) {

            }
        });
    }
}
