/*
 * Defines the view callbacks for loading invite records: a list of MyInviteNote on success, or a
 * MyError on failure.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyInviteNote;

import java.util.List;

public interface InviteContract {
    interface InviteView extends BaseView {

        void onGetInviteFail(MyError myError);

        void setInviteNote(List<MyInviteNote> myInviteNotes);

    }
}
