/*
 * Shows the member's invite records page by page, or an empty-state layout when the first page has
 * none. initView requests page 1 at once; setInviteNote replaces the list for that first page and
 * appends later pages, and a scroll listener asks InvitePresenter for the next page. isLoadingMore
 * allows at most one page request in flight and is cleared when a page or an error arrives.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.InviteContract;
import com.pay.wst.aigo.adapter.InviteNoteAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.InvitePresenter;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyInviteNote;
import com.pay.wst.aigo.model.holder.AppState;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BaseMvpActivity<InvitePresenter> implements InviteContract.InviteView {

    LinearLayout noInviteLayout;
    RecyclerView inviteList;

    InviteNoteAdapter inviteAdapter;


    int pageNo = 1;
    int pageSize = 10;
    Boolean isRefresh = true;

    List<MyInviteNote> inviteNotes = new ArrayList<>();
    Boolean isLoadingMore = false;


    public static void startMyInviteNoteAct(Context context) {
        context.startActivity(new Intent(context, MyInviteActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invite;
    }

    @Override
    protected void initData() {
        presenter = new InvitePresenter();
    }

    
    public void back(View view) {
        finish();
    }

    @Override
    public void initView() {

        noInviteLayout = findViewById(R.id.no_invite_note);
        inviteList = findViewById(R.id.invite_note_list);

        setupLayoutManager();

        // The only request not made from loadMore; it runs once per creation with pageNo 1.
        presenter.getInviteNotes(AppState.userInfo.memberId,pageNo,pageSize);
    }

    private void setupLayoutManager() {
        inviteList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

        // Clearing the flag lets the next scroll retry the load.
        isLoadingMore = false;

    }

    @Override
    public void setInviteNote(List<MyInviteNote> notes) {

        isLoadingMore = false;



        if(notes.size()>0){

            if(isRefresh){
                inviteList.setVisibility(View.VISIBLE);
                noInviteLayout.setVisibility(View.GONE);
                inviteNotes.clear();
                inviteNotes.addAll(notes);

                inviteAdapter = new InviteNoteAdapter(inviteNotes,this);
                inviteList.setAdapter(inviteAdapter);

            }else{
                inviteNotes.addAll(notes);
                inviteAdapter.setFooterState(2);
            }


        }else{

            // An empty first page shows the empty layout and returns before the scroll listener is
            // attached, so no further pages are requested.
            if(isRefresh) {
                inviteList.setVisibility(View.GONE);
                noInviteLayout.setVisibility(View.VISIBLE);
                return;
            }else
                inviteAdapter.setFooterState(3);

        }


        inviteList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // Example: after page 1 arrives, reaching the end sets the flag, switches to
                // append mode and asks for page 2 with size 10. Further scroll events are ignored
                // until setInviteNote or onError clears the flag.
                if(!isLoadingMore) {
                    isLoadingMore = true;
                    isRefresh = false;
                    pageNo = pageNo+1;
                    presenter.getInviteNotes(AppState.userInfo.memberId,pageNo,pageSize);
                }
            }
        });




    }

    @Override
    public void onGetInviteFail(MyError error) {

    }
}
