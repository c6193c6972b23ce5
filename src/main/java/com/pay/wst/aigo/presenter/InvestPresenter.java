package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.InvestContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public class InvestPresenter extends BasePresenter<InvestContract.InvestView> {

    /**
     * The card number and password are forwarded as given. On success the view gets a UserInfo through
     * onInvest rather than a flag.
     */
    public void invest(String cardNo, String password, String memberId) {
        model.invest(cardNo, password, memberId, new InvestCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                if (view != null) {
                    view.onInvest(info);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onInvestFail(error);
                }
            }
        });
    }

    public interface InvestCallback {
        void onSuccess(UserInfo info);

        void onError(MyError error);
    }
}
