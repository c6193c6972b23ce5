package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.AddressContract;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

/**
 * Presenter for listing and changing the user's addresses.
 */
public class AddressPresenter extends BasePresenter<AddressContract.AddressView> {

    public void getAddresses(String iSign){
        // Uses OrderPresenter.AddressCallback, a list callback. The edit calls below use a
        // different type, AddressEditPresenter.AddressCallback.
        model.loadAddressList(iSign, new OrderPresenter.AddressCallback() {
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

    /**
     * Every argument goes to the model in this exact order. The success flag goes to
     * editAddressSuccess.
     */
    public void editAddress(String iSign, long state, String provinceId, String cityId, String address, String phone, int sexld, int cun){
        model.editAddress(iSign, state, provinceId, cityId, address, phone, sexld, cun, new AddressEditPresenter.AddressCallback() {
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
     * Takes the same arguments as editAddress. The result goes to removeSuccess or removeFailed.
     */
    public void removeAddress(String iSign, long state, String provinceId, String cityId, String address, String phone, int sexld, int cun){
        model.editAddress(iSign, state, provinceId, cityId, address, phone, sexld, cun, new AddressEditPresenter.AddressCallback() {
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
