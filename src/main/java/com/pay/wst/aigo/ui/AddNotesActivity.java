/*
 * Loads the signed-in member's records into a RecyclerView one page at a time. initView sets up
 * the list and a scroll listener, then requests page 1; the presenter answers through setAddNotes,
 * onFailed or onError. The isLoading flag is shared by the scroll listener and these callbacks:
 * each request sets it and each callback clears it, so a new request starts only after the
 * previous one has answered. Each received page is appended to addNotes, the list given to the
 * adapter. Footer state 1 is set when a further page is requested, and the answer then sets state
 * 2 or 3.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.AddNoteAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.AddNoteContract;
import com.pay.wst.aigo.model.bean.AddNote;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.AddNotesPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：按页加载当前会员的充值卡充值记录，滑到底部加载下一页；第一页为空时显示空布局。
 */
public class AddNotesActivity extends BaseMvpActivity<AddNotesPresenter> implements AddNoteContract.AddNoteView {

    LinearLayout emptyLayout;
    RecyclerView addNoteRecycler;
    AddNoteAdapter addNoteAdapter;
    /**
     * page 从 1 开始，每次加载更多加一；每页 pageSize 条
     */
    int page = 1, pageSize = 10;
    List<AddNote> addNotes = new ArrayList<>();
    boolean isLoading = false;

    public static void startAddNoteAct(Context context){
        context.startActivity(new Intent(context, AddNotesActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_notes;
    }

    @Override
    protected void initData() {
        // initView sends its first request through this presenter, so the presenter has to exist
        // before initView runs.
        presenter = new AddNotesPresenter();
    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.no_add_note);
        addNoteRecycler = findViewById(R.id.add_note_list);

        addNoteRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        addNoteAdapter = new AddNoteAdapter(addNotes, this);
        addNoteRecycler.setAdapter(addNoteAdapter);
        addNoteRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // 正在加载时不重复请求
                if (!isLoading) {
                    isLoading = true;
                    page = page + 1;
                    addNoteAdapter.setState(1);
                    presenter.loadAddNotes(AppState.userInfo.memberId, page, pageSize);
                }
            }
        });
        // Marking the first request as loading stops the scroll listener from asking for page 2
        // before page 1 has arrived.
        isLoading = true;
        // AppState.userInfo must already hold the member here, or reading memberId throws a
        // NullPointerException.
        presenter.loadAddNotes(AppState.userInfo.memberId, page, pageSize);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {
        // Only the flag is cleared here, and the footer keeps the state loadMore gave it. The next
        // scroll to the end can request again.
        isLoading = false;
    }

    @Override
    public void setAddNotes(List<AddNote> notes) {
        isLoading = false;
        // notes must not be null. An empty answer on page 1 swaps the recycler for the empty
        // layout. An empty answer on a later page sets footer state 3 instead.
        if (notes.size() > 0) {
            //添加到末尾
            addNotes.addAll(notes);
            addNoteAdapter.setState(2);
        } else if (page == 1) {
            addNoteRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            addNoteAdapter.setState(3);
        }
    }

    @Override
    public void onFailed(MyError error) {
        isLoading = false;
        // A failed request puts the footer back to state 2, the same state a successful page
        // leaves it in.
        addNoteAdapter.setState(2);
        if(error!=null) {
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    //回退
    public void back(View v) {
        finish();
    }
}
