/*
 * Fetches one page of invitation records for a member and passes the list, or the error, to the
 * InviteView if it is still present.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.InviteContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyInviteNote;

import java.util.List;

/**
 * 邀请好友
 */

public class InvitePresenter extends BasePresenter<InviteContract.InviteView> {
    /**
     * 获取邀请记录回调
     */
    public interface InviteCallback{
        void onSuccess(List<MyInviteNote> inviteNotes);
        void onError(MyError error);
    }

    /**
     * 获取邀请记录
     * @param memberId
     * @param page
     * @param pageSize
     */
    public void getInviteNotes(String memberId,
                               int page, int pageSize){
        // page and pageSize go through unchanged. No list is kept here, so each page is handed to
        // the view as it arrives and combining pages is up to the view.
        model.loadInviteNotes(memberId, page, pageSize, new InviteCallback() {
            @Override
            public void onSuccess(List<MyInviteNote> inviteNotes) {
                if(view != null){
                    view.setInviteNote(inviteNotes);
                }
            }

            @Override
            public void onError(MyError error) {
                if(view != null) {
                    view.onGetInviteFail(error);
                }
            }
        });
    }
}
