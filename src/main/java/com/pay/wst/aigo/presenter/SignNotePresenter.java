/*
 * Loads pages of a user's sign notes and hands the list or the error to the sign-note view,
 * dropping results while the view field is null.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.SignNoteContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MySignNote;

import java.util.List;

public class SignNotePresenter extends BasePresenter<SignNoteContract.SignNoteView> {
    /**
     * userId, page and pageSize go to the model unchanged and in this order.
     */
    public void loadSignNotes(String userId, int page, int pageSize) {

        model.getSignNotes(userId, page, pageSize, new SignNoteCallback() {
            @Override
            public void onLoaded(List<MySignNote> signNotes) {
                if (view != null) {
                    view.setSignNote(signNotes);
                }
            }

            // Failures go to onGetFail, the view's only error method used here; there are no
            // loading callbacks.
            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.onGetFail(error);
                }
            }
        });
    }

    /**
     * The model reports one page of notes through onLoaded as a list of MySignNote.
     */
    public interface SignNoteCallback {
        void onLoaded(List<MySignNote> signNotes);
        void onFailed(MyError error);
    }
}
