package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.InvestContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public class InvestPresenter extends BasePresenter<InvestContract.InvestView> {

    /**
     * The amount is forwarded as an unparsed String. On success the view gets a UserInfo through
     * onInvest rather than a flag.
     */
    public void invest(String appCode, String id, String amount) {
        model.invest(appCode, id, amount, new InvestCallback() {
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
