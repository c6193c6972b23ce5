/*
 * Declares the callbacks a view implements to receive a list of AddNote records, or a MyError when
 * loading them fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.AddNote;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface AddNoteContract {
    interface AddNoteView extends BaseView {
        void setAddNotes(List<AddNote> addNotes);
        void onFailed(MyError error);
    }
}
