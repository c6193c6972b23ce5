/*
 * Declares view callbacks that receive a list of CashAdvanceNote records, or a MyError when
 * loading them fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.CashAdvanceNote;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface CashAdvanceContract {
    interface CashAdvanceView extends BaseView {
        void setCashAdvanceNotes(List<CashAdvanceNote> cashAdvanceNotes);
        void onFailed(MyError error);
    }
}
