/*
 * Passes a money request and a rate query to the model and routes each answer to a RateView. Each
 * call has its own callback interface declared here. The two calls are independent, and each has
 * separate success and failure methods on the view. Every callback skips the view when it is null.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.RateContract;
import com.pay.wst.aigo.model.bean.MyError;

public class MoneyPresenter extends BasePresenter<RateContract.RateView> {
    /**
     * money is a double and is forwarded unchanged. Success carries the model's Boolean as is, so
     * the view must handle false and, because the value is boxed, possibly null.
     */
    public void getMoney(String memberId, double money, String payeeAccount, String accType) {
        model.getMoney(memberId, money, payeeAccount, accType, new MoneyCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.getMoneySuccess(isSuccess);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.getMoneyFailed(error);
                }
            }
        });
    }

    /**
     * Takes no arguments. The rate arrives as a String, so any parsing into a number is left to
     * the view.
     */
    public void getMoneyRate() {
        model.getMoneyRate(new RateCallback() {
            @Override
            public void onSuccess(String rate) {
                if (view != null) {
                    view.setMoneyRate(rate);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.getRateFailed(error);
                }
            }
        });
    }

    public interface MoneyCallback {
        void onSuccess(Boolean isSuccess);

        void onError(MyError error);
    }

    public interface RateCallback {
        void onSuccess(String rate);

        void onError(MyError error);
    }
}
