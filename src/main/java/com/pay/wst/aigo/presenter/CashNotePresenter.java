/*
 * Loads a page of a user's cash notes (AtCashNote items) through the inherited model and forwards
 * the list to setCashNotes or the error to onFailed, only while a view is set.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.CashNoteContract;
import com.pay.wst.aigo.model.bean.AtCashNote;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class CashNotePresenter extends BasePresenter<CashNoteContract.CashNoteView> {
    /**
     * Implemented in loadCashNotes to route either the notes list or the failure to the view.
     */
    public interface CashNoteCallback{
        void onSuccess(List<AtCashNote> atCashNotes);
        void onError(MyError myError);
    }

    public void loadCashNotes(String userId, int page, int pageNum){
        model.loadCashNotes(userId, page, pageNum, new CashNoteCallback() {
            @Override
            public void onSuccess(List<AtCashNote> atCashNotes) {
                if (view != null) {
                    view.setCashNotes(atCashNotes);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

}
