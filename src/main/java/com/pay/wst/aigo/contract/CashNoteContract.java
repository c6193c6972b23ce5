/*
 * Declares view callbacks that receive a list of AtCashNote records, or a MyError when loading
 * them fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.AtCashNote;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface CashNoteContract {
    interface CashNoteView extends BaseView {
        void setCashNotes(List<AtCashNote> atCashNotes);
        void onFailed(MyError error);

    }
}
