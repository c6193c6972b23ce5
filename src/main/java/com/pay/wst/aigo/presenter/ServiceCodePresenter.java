/*
 * Sends a service code to the inherited model for checking. It passes the CheckServiceCodeResult
 * to checkResult, or the error to checkResultFailed, when a view is set.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.ServiceCodeContract;
import com.pay.wst.aigo.model.bean.CheckServiceCodeResult;
import com.pay.wst.aigo.model.bean.MyError;

public class ServiceCodePresenter extends BasePresenter<ServiceCodeContract.ServiceCodeView> {

    public interface ServiceCodeCallback{
        void onResult(CheckServiceCodeResult result);
        void onError(MyError myError);
    }

    /**
     * code is forwarded unchanged; an empty or malformed value is judged by the model, not here.
     */
    public void checkServiceCode(String code){
        model.checkServiceCode(code, new ServiceCodeCallback() {
            @Override
            public void onResult(CheckServiceCodeResult result) {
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
