/*
 * Submits a vip code to the inherited model for checking. It forwards the CheckVipCodeResult or
 * the error to the VipCodeContract view, only while a view is set.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.VipCodeContract;
import com.pay.wst.aigo.model.bean.CheckVipCodeResult;
import com.pay.wst.aigo.model.bean.MyError;

public class VipCodePresenter extends BasePresenter<VipCodeContract.VipCodeView> {

    public interface VipCodeCallback{
        void onResult(CheckVipCodeResult result);
        void onError(MyError myError);
    }

    /**
     * Works like ServiceCodePresenter.checkServiceCode but with the vip code types; the code
     * String goes to the model unchanged.
     */
    public void checkVipCode(String code){
        model.checkVipCode(code, new VipCodeCallback() {
            @Override
            public void onResult(CheckVipCodeResult result) {
                if (view != null) {
                    view.checkResult(result);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.checkResultFailed(myError);
                }
            }
        });
    }
}
