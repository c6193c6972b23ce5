package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.AddNoteContract;
import com.pay.wst.aigo.model.bean.AddNote;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

/**
 * Presenter for the add-notes list. Each model result is passed to the view only while one is
 * attached.
 */
public class AddNotesPresenter extends BasePresenter<AddNoteContract.AddNoteView> {
    /**
     * memberId, page and pageSize go to the model unchanged and in this order.
     */
    public void loadAddNotes(String memberId, int page, int pageSize) {
        model.getAddNotes(memberId, page, pageSize, new AddNotesCallback() {
            @Override
            public void onLoaded(List<AddNote> addNotes) {
                if (view != null) {
                    view.setAddNotes(addNotes);
                }
            }

            // A failure reported by the model reaches the view through onFailed.
            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.onFailed(error);
                }
            }
        });
    }

    public interface AddNotesCallback {
        void onLoaded(List<AddNote> addNotes);
        void onFailed(MyError error);
    }
}
