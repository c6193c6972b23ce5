/*
 * Shows the member's sign notes as a paged list, with an empty-state view when the first page has
 * none. initView requests page 1 for the member in AppState. setSignNote replaces the list and
 * adapter on a refresh or appends on later pages. It then attaches a load-more listener that
 * increments page and requests the next page while isLoadingMore is false.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.SignNoteAdapter;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.SignNoteContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MySignNote;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.SignNotePresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//我的印记
public class MySignNoteActivity extends BaseMvpActivity<SignNotePresenter> implements SignNoteContract.SignNoteView{

    RecyclerView signNoteList;
    SignNoteAdapter signNoteAdapter;
    LinearLayout emptyView;

    int page = 1;
    int pageSize = 10;
    /**
     * Stays true until the first loadMore, after which arriving pages are appended.
     */
    Boolean isRefresh = true;
    List<MySignNote> signNotes = new ArrayList<>();
    /**
     * Blocks loadMore while a page request runs. It is cleared by setSignNote and onError.
     */
    Boolean isLoadingMore = false;

    public static void startMySignNoteAct(Context context){
        context.startActivity(new Intent(context, MySignNoteActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sign_note;
    }

    @Override
    protected void initData() {
        presenter = new SignNotePresenter();
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.no_sign_note);
        signNoteList = findViewById(R.id.sign_note_list);
        initLayoutManager();
        presenter.loadSignNotes(AppState.userInfo.memberId, page, pageSize);
    }

    private void initLayoutManager()
    {
        signNoteList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable throwable) {
        // Frees loadMore so a later scroll can issue a request again.
        isLoadingMore = false;
    }

    @Override
    public void setSignNote(List<MySignNote> mySignNotes) {
        // Cleared first so the empty-first-page return below still frees loadMore.
        isLoadingMore = false;
        if(mySignNotes.size() >0)
        {
            if(isRefresh) {
                signNoteList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                signNotes.clear();
                signNotes.addAll(mySignNotes);
                signNoteAdapter= new SignNoteAdapter(signNotes, this);
                signNoteList.setAdapter(signNoteAdapter);
            } else {
                signNotes.addAll(mySignNotes);
                signNoteAdapter.setFooterState(2);
            }

        } else {
            // An empty first page swaps the list for emptyView and returns before any load-more
            // listener is attached. An empty later page only sets footer state 3.
            if (isRefresh) {
                signNoteList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }else {
                signNoteAdapter.setFooterState(3);
            }
        }

        // Example: after page 1 arrives, the first end-of-list scroll sets isRefresh false and
        // requests page 2 with pageSize 10.
        signNoteList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if(!isLoadingMore) {
                    isLoadingMore = true;
                    isRefresh = false;
                    page++;
                    presenter.loadSignNotes(AppState.userInfo.memberId, page, pageSize);
                }
            }
        });
    }

    @Override
    public void onGetFail(MyError myError) {
        // A null error gets a fixed network warning instead of a server message.
        if(myError != null){
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void back(View view){
        finish();
    }

}
