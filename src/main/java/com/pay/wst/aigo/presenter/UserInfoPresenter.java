/*
 * Saves profile edits and uploads files for a UserEditView. uploadFile sends a File and reports
 * back a URL string. upUserInfo saves the avatar URL, name, sex and email for memberId and reports
 * the updated UserInfo. Nothing here chains the two calls, so upUserInfo takes avatarUrl as given.
 * Both failure paths call uploadFailed.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.UserEditContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

import java.io.File;

public class UserInfoPresenter extends BasePresenter<UserEditContract.UserEditView> {
    public void upUserInfo(String memberId, String avatarUrl, String name, String sex, String email) {
        model.upUserInfo(memberId, avatarUrl, name, sex, email, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (view != null) {
                    view.editSuccess(userInfo);
                }
            }

            // Errors from saving the profile share uploadFailed with file-upload errors, so the
            // view cannot tell the two apart by the method called.
            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.uploadFailed(error);
                }
            }
        });
    }

    /**
     * The File goes to the model as given. The URL from onSuccess is reported through
     * uploadSuccess.
     */
    public void uploadFile(File file) {
        model.uploadFile(file, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (view != null) {
                    view.uploadSuccess(url);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.uploadFailed(error);
                }
            }
        });
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfo info);

        void onError(MyError error);
    }

    public interface UploadCallback {
        void onSuccess(String url);

        void onError(MyError error);
    }
}
