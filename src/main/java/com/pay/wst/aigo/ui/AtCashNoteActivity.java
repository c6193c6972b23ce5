/*
 * Lists the current member's cash-out records page by page. initView requests page 1 from
 * CashNotePresenter, setCashNotes either installs a new adapter or appends to the list, and a
 * scroll listener requests the next page. isRefresh starts true, and the first scroll request sets
 * it false with nothing setting it back, so every later non-empty response is appended. onFailed
 * undoes the page increment when a scroll request fails.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.CashNoteAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.CashNoteContract;
import com.pay.wst.aigo.model.bean.AtCashNote;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.CashNotePresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AtCashNoteActivity extends BaseMvpActivity<CashNotePresenter> implements CashNoteContract.CashNoteView{

    LinearLayout emptyLayout;
    RecyclerView cashNoteRecycler;
    CashNoteAdapter cashNoteAdapter;
    /**
     * page counts from 1 and grows by one per load-more request (back by one if it fails), and
     * each request asks for pageSize items.
     */
    int page = 1, pageSize=10;
    Boolean isRefresh = true;
    List<AtCashNote> cashNotes = new ArrayList<>();
    /**
     * Prevents overlapping scroll requests. The scroll listener sets it, and setCashNotes, onError
     * and onFailed clear it.
     */
    Boolean isLoading = false;
    public static void startAtCashNoteAct(Context context){
        context.startActivity(new Intent(context,AtCashNoteActivity.class));
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_at_cash_note;
    }

    @Override
    protected void initData() {
        presenter = new CashNotePresenter();
    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.no_cash_note);
        cashNoteRecycler = findViewById(R.id.cash_note_list);

        initLayoutManager();
        // Requests the first page for the member id held in AppState.userInfo.
        presenter.loadCashNotes(AppState.userInfo.memberId,page,pageSize);
    }

    private void initLayoutManager(){
        cashNoteRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    /**
     * Only clears the flag; page is left as it is.
     */
    public void onError(Throwable e) {
        isLoading = false;
    }

    @Override
    public void setCashNotes(List<AtCashNote> cashNotes) {
        // Cleared before anything else, so an empty first page, which returns early, also allows
        // the next request.
        isLoading = false;
        // A non-empty refresh replaces the list with a new adapter, and a non-empty append adds
        // items and sets footer state 2. An empty refresh shows the empty layout, and an empty
        // append sets footer state 3.
        if(cashNotes.size()>0){
            if(isRefresh){
                cashNoteRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                this.cashNotes.clear();
                this.cashNotes.addAll(cashNotes);
                cashNoteAdapter = new CashNoteAdapter(this.cashNotes,this);
                cashNoteRecycler.setAdapter(cashNoteAdapter);
            }else{
                //添加到末尾
                this.cashNotes.addAll(cashNotes);
                cashNoteAdapter.setFooterState(2);
            }
            Glide.get(this).clearMemory();
        }else {
            if (isRefresh) {
                cashNoteRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                cashNoteAdapter.setFooterState(3);
            }
        }

        // Each scroll request raises page by one before sending it; for example, after page 1 it
        // asks for page 2 with pageSize 10.
        cashNoteRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if (!isLoading) {
                    isLoading = true;
                    isRefresh = false;
                    AtCashNoteActivity.this.page = AtCashNoteActivity.this.page + 1;
                    presenter.loadCashNotes(AppState.userInfo.memberId,AtCashNoteActivity.this.page,AtCashNoteActivity.this.pageSize);
                }
            }
        });
    }

    @Override
    public void onFailed(MyError error) {
        // A failed later page frees the next scroll to ask for that page again.
        if (isLoading) {
            isLoading = false;
            page = page - 1;
        }
        // A non-null error shows its errMsg; a null error shows a fixed network-failure warning.
        if(error!=null) {
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cashNotes.clear();
        cashNotes = null;
    }

    //----------------------------------------------------------------
    //回退
    public void back(View v) {
        finish();
    }
}
