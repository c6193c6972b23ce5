/*
 * Declares view callbacks reporting whether an address edit or removal succeeded, each paired with
 * its own MyError callback for failure.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;

public interface AddressEditContract {
    interface AddressEditView extends BaseView {
        void editAddressSuccess(Boolean isSuccess);
        void editAddressFailed(MyError error);
        void removeSuccess(Boolean res);
        void removeFailed(MyError error);
    }
}
