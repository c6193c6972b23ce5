/*
 * Calls loadMore when a horizontal list comes to rest with its last item fully in view, but only
 * if the latest scroll step moved toward the end. onScrolled records the direction of each step,
 * and onScrollStateChanged acts on it once scrolling goes idle.
 */
package com.pay.wst.aigo.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Horizontal twin of LoadMoreScrollListener: loadMore runs when scrolling stops with the last item
 * fully shown after a rightward move.
 */
public abstract class HorizontalLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    //向右滑动时才能加载数据
    private boolean scrolledRight = false;

    /**
     * Runs from the scroll callback, once for each stop that meets both conditions.
     */
    public abstract void loadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast needs a LinearLayoutManager or a subclass of it. Any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With zero items both sides are -1, so an empty list also passes this check.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
            if (scrolledRight) {
                loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only the last dx before idle matters. A zero dx clears it, so an idle with no movement
        // never loads.
        scrolledRight = dx > 0;//向右滑动

    }

}
