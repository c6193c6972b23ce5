/*
 * Turns address edit and removal requests into model calls and sends each outcome to a matching
 * pair of view methods.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.AddressEditContract;
import com.pay.wst.aigo.model.bean.MyError;

/**
 * Presenter for the address-edit screen. Every result reaches the view only when one is attached;
 * otherwise it is dropped.
 */
public class AddressEditPresenter extends BasePresenter<AddressEditContract.AddressEditView> {
    /**
     * The arguments go to the model unchanged and in order. Success reaches editAddressSuccess and
     * failure reaches editAddressFailed.
     */
    public void editAddress(String memberId, long addId, String name, String tel, String address, String addressPre, int priority, int optFlag) {
        model.editAddress(memberId, addId, name, tel, address, addressPre, priority, optFlag, new AddressCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.editAddressSuccess(isSuccess);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.editAddressFailed(error);
                }
            }
        });
    }

    /**
     * Makes the same model call as editAddress with the same arguments. Only the view methods that
     * receive the outcome differ.
     */
    public void removeAddress(String memberId, long addId, String name, String tel, String address, String addressPre, int priority, int optFlag) {
        // Whatever marks this request as a removal must come from the caller's arguments, since
        // this method adds none.
        model.editAddress(memberId, addId, name, tel, address, addressPre, priority, optFlag, new AddressCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.removeSuccess(isSuccess);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.removeFailed(error);
                }
            }
        });
    }

    /**
     * Outcome of an address request: a Boolean on success or a MyError on failure.
     */
    public interface AddressCallback {
        /**
         * The Boolean is forwarded to the view unchecked, so even a false value goes to the
         * success method.
         */
        void onSuccess(Boolean isSuccess);

        void onError(MyError error);
    }
}
