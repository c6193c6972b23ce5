/*
 * Calls the abstract loadMore when scrolling stops with the last adapter item fully visible, but
 * only if the latest scroll step moved down. The RecyclerView must use a LinearLayoutManager,
 * since the layout manager is cast to it.
 */
package com.pay.wst.aigo.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    //向下滑动时才能加载数据
    private boolean scrolledDown = false;

    public abstract void loadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1) ) {
            if (scrolledDown){
                loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Each step overwrites the flag, so only the direction of the last step before stopping
        // counts.
        scrolledDown = dy > 0;//向下滑动

    }



}
