/*
 * Declares view callbacks that receive a list of MySignNote records, or a MyError through
 * onGetFail when loading fails.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MySignNote;

import java.util.List;

public interface SignNoteContract {
    interface SignNoteView extends BaseView {
        void setSignNote(List<MySignNote> signNotes);
        void onGetFail(MyError error);
    }
}
