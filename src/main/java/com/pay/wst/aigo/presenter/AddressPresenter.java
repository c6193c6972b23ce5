/*
 * Forwards a member's address list, edit and remove requests to the inherited model and routes
 * each outcome to an AddressContract view. Every callback checks that view is non-null first, so a
 * result that arrives while no view is set is dropped instead of causing a NullPointerException.
 * Edit and remove share one model call and one callback type, and differ only in which view
 * methods they report to.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.AddressContract;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class AddressPresenter extends BasePresenter<AddressContract.AddressView> {

    /**
     * Loads the member's addresses and hands the list from the model to setAddress unchanged; a
     * failure goes to getFail.
     */
    public void getAddresses(String memberId){
        // Uses OrderPresenter.AddressCallback, a list callback. The edit calls below use a
        // different type, AddressEditPresenter.AddressCallback.
        model.loadAddressList(memberId, new OrderPresenter.AddressCallback() {
            @Override
            public void onSuccess(List<MyAddress> addressList) {
                if (view != null) {
                    view.setAddress(addressList);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.getFail(myError);
                }
            }
        });
    }

    public void editAddress(String memberId, long addId, String name, String tel, String address, String addressPre, int priority, int optFlag){
        model.editAddress(memberId, addId, name, tel, address, addressPre, priority, optFlag, new AddressEditPresenter.AddressCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.editAddressSuccess(isSuccess);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.editAddressFailed(myError);
                }
            }
        });
    }

    /**
     * Sends the same model.editAddress request as editAddress, with the same eight arguments. Only
     * the reporting differs: the outcome goes to removeSuccess and removeFailed.
     */
    public void removeAddress(String memberId, long addId, String name, String tel, String address, String addressPre, int priority, int optFlag){
        model.editAddress(memberId, addId, name, tel, address, addressPre, priority, optFlag, new AddressEditPresenter.AddressCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.removeSuccess(isSuccess);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.removeFailed(myError);
                }
            }
        });
    }

}
