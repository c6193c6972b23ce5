/*
 * Declares view callbacks that receive an image path String after an upload, a MyError when the
 * upload fails, and the UserInfo after a successful edit.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

public interface UserEditContract {
    interface UserEditView extends BaseView {
        void uploadSuccess(String imgPath);
        void uploadFailed(MyError error);
        void editSuccess(UserInfo info);
    }
}
