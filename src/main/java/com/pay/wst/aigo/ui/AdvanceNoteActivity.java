/*
 * Loads the member's withdrawal records into a RecyclerView one page at a time, through
 * CashAdvancePresenter. initView sets up the list and its load-more listener, then fires the
 * request for page 1. Results return through setCashAdvanceNotes, and failures through onFailed or
 * onError. The isLoading field is read by the scroll listener and cleared by every callback, so
 * the listener issues no second request while one is still unanswered. Each received page is
 * appended to advanceNotes, the list handed to AdvanceNoteAdapter. The adapter's footer moves
 * between states 1, 2 and 3 as requests start and end.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.AdvanceNoteAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.CashAdvanceContract;
import com.pay.wst.aigo.model.bean.CashAdvanceNote;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.CashAdvancePresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录：按页加载当前会员的提现申请及其状态，滑到底部加载下一页；第一页为空时显示空布局。
 */
public class AdvanceNoteActivity extends BaseMvpActivity<CashAdvancePresenter> implements CashAdvanceContract.CashAdvanceView {

    LinearLayout emptyLayout;
    RecyclerView advanceNoteRecycler;
    AdvanceNoteAdapter advanceNoteAdapter;
    /**
     * page 从 1 开始，每次加载更多加一；每页 pageSize 条
     */
    int page = 1, pageSize = 10;
    List<CashAdvanceNote> advanceNotes = new ArrayList<>();
    boolean isLoading = false;

    public static void startCashDetailAct(Context context){
        context.startActivity(new Intent(context, AdvanceNoteActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advance_note;
    }

    @Override
    protected void initData() {
        // The presenter is created here because initView already calls loadCashAdvanceNotes on it.
        presenter = new CashAdvancePresenter();
    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.no_advance_note);
        advanceNoteRecycler = findViewById(R.id.advance_note_list);

        advanceNoteRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        advanceNoteAdapter = new AdvanceNoteAdapter(advanceNotes, this);
        advanceNoteRecycler.setAdapter(advanceNoteAdapter);
        advanceNoteRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // 正在加载时不重复请求
                if (!isLoading) {
                    isLoading = true;
                    page = page + 1;
                    // Footer state 1 is set as the next page is requested. setCashAdvanceNotes or
                    // onFailed replaces it with 2 or 3 when the answer arrives.
                    advanceNoteAdapter.setFooterState(1);
                    presenter.loadCashAdvanceNotes(AppState.userInfo.memberId, page, pageSize);
                }
            }
        });
        // The flag is raised before the first request so that a scroll event during the initial
        // load does not also request page 2.
        isLoading = true;
        // Reads AppState.userInfo.memberId directly, which throws a NullPointerException if no
        // member is stored there.
        presenter.loadCashAdvanceNotes(AppState.userInfo.memberId, page, pageSize);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {
        // Clears only the loading flag; the footer stays as loadMore left it.
        isLoading = false;
    }

    @Override
    public void setCashAdvanceNotes(List<CashAdvanceNote> notes) {
        isLoading = false;
        // A non-empty page is appended after the rows already shown. An empty page 1 hides the
        // list and shows the empty layout. An empty later page sets footer state 3.
        if (notes.size() > 0) {
            //添加到末尾
            advanceNotes.addAll(notes);
            advanceNoteAdapter.setFooterState(2);
        } else if (page == 1) {
            advanceNoteRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            advanceNoteAdapter.setFooterState(3);
        }
    }

    @Override
    public void onFailed(MyError error) {
        isLoading = false;
        // After a failure the footer returns to state 2, the state used after a successful page.
        // The toast shows the server's errMsg when an error object is present, and a generic
        // network message otherwise.
        advanceNoteAdapter.setFooterState(2);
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
