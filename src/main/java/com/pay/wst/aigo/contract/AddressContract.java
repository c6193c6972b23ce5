/*
 * Declares view callbacks for an address screen: the MyAddress list or its load error, plus
 * Boolean results and MyError failures for editing and for removing an address.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface AddressContract {
    interface AddressView extends BaseView {
        void setAddress(List<MyAddress> myAddresses);
        void getFail(MyError error);
        void editAddressSuccess(Boolean isSuccess);
        void editAddressFailed(MyError error);
        void removeSuccess(Boolean res);
        void removeFailed(MyError error);
    }
}
