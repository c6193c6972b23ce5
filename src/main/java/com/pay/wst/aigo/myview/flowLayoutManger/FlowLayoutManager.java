/*
 * Lays out every adapter item at once in wrapped rows, records the total content height, and
 * scrolls by shifting all children within that height.
 */
package com.pay.wst.aigo.myview.flowLayoutManger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排列，一行放不下时换到下一行（标签、规格等）。
 * 高度为 wrap_content 时随内容增高；内容超出高度时可竖直滚动。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    // 已向上滚动的距离
    private int verticalOffset = 0;
    // 所有行的总高度（含上下内边距）
    private int totalHeight = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure with wrap_content by running the layout during measurement.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds all children from scratch, and off-screen items are laid out too, so
        // a large list costs a full layout each time.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            // Example: width 300, no padding, items 120 wide. The first two sit at 0 and 120; the
            // third would end at 360, so it wraps to left 0 with top set to the first row's
            // height.
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下就换行（每行至少放一个）
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = top + lineHeight + getPaddingBottom();
        // Keeps the old scroll position after a relayout but clamps it if the content shrank. For
        // example, totalHeight 500 in a 400 view allows at most 100, so an offset of 150 becomes
        // 100.
        verticalOffset = Math.min(verticalOffset, Math.max(0, totalHeight - getHeight()));
        offsetChildrenVertical(-verticalOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // Clamps the step to the allowed range. At offset 80 with max 100, dy 50 consumes 20 and
        // dy -200 consumes -80; the return value tells RecyclerView how much was used.
        int consumed = Math.max(-verticalOffset, Math.min(dy, maxOffset - verticalOffset));
        verticalOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
