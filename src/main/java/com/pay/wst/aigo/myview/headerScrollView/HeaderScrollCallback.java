/*
 * Lets a HeaderScrollView ask which inner view continues the scroll.
 */
package com.pay.wst.aigo.myview.headerScrollView;

import android.view.View;

/**
 * HeaderScrollView 的回调
 */
public interface HeaderScrollCallback {

    /**
     * 提供头部滑出后接着滚动的内部列表
     */
    interface ScrollableContainer {
        /**
         * A null return counts as a list that is already at its top.
         */
        View getScrollableView();
    }
}
