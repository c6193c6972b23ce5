/*
 * Submits a service registration with seven string fields to the model and forwards the
 * RegisterServiceInfo or error to the view, dropping either if the view field is null.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.ServiceRegisterContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.RegisterServiceInfo;

public class ServiceRegisterPresenter extends BasePresenter<ServiceRegisterContract.ServiceRegisterView> {
    /**
     * All seven strings go to the model in the same order with no checks, so swapping two
     * arguments would still compile.
     */
    public void serviceRegister(String centerId, String parentId, String name, String phone, String idCard, String address, String memberId) {
        model.serviceRegister(centerId, parentId, name, phone, idCard, address, memberId, new ServiceRegisterCallback() {
            @Override
            public void onLoaded(RegisterServiceInfo info) {
                if (view != null) {
                    view.serviceRegisterResult(info);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.serviceRegisterFailed(myError);
                }
            }
        });
    }
    public interface ServiceRegisterCallback {
        void onLoaded(RegisterServiceInfo info);
        void onFailed(MyError error);
    }
}
