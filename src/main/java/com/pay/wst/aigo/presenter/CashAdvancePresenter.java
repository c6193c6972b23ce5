/*
 * Fetches one page of a user's cash advance notes from the inherited model and hands the list or
 * the error to the view, skipping both when view is null.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.CashAdvanceContract;
import com.pay.wst.aigo.model.bean.CashAdvanceNote;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class CashAdvancePresenter extends BasePresenter<CashAdvanceContract.CashAdvanceView> {
    public interface CashAdvanceNoteCallback{
        void onSuccess(List<CashAdvanceNote> cashAdvanceNotes);
        void onError(MyError myError);
    }

    /**
     * page and pageNum go to the model without validation, so paging rules, such as whether the
     * first page is 0 or 1, belong to the model.
     */
    public void loadCashAdvanceNotes(String userId, int page, int pageNum){
        model.loadCashAdvanceNotes(userId, page, pageNum, new CashAdvanceNoteCallback() {
            @Override
            public void onSuccess(List<CashAdvanceNote> cashAdvanceNotes) {
                if (view != null) {
                    view.setCashAdvanceNotes(cashAdvanceNotes);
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
