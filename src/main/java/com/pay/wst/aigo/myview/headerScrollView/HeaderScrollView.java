/*
 * Hands a vertical drag between its own scroll offset and an inner list. It measures itself one
 * header taller than the space it is given, and intercepts vertical moves while the header can
 * still move. It scrolls itself within 0 to the header height. On release it runs a fling, and
 * once the header is fully gone it passes the remaining speed to a RecyclerView.
 */
package com.pay.wst.aigo.myview.headerScrollView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 竖直滚动容器：第一个子 View 是头部，其余子 View 占满本容器的可见高度。
 * 向上滑时先把头部滑出，头部完全滑出后由内部列表（setCurrentScrollableContainer 注册）继续滚动；
 * 向下滑时内部列表回到顶部后才把头部滑回。
 */
public class HeaderScrollView extends LinearLayout {
    /**
     * Supplies the inner list; while it is null, every check treats the list as being at its top.
     */
    private HeaderScrollCallback.ScrollableContainer container;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastY;
    /**
     * Set by onInterceptTouchEvent or onTouchEvent and cleared on down, up and cancel; while true,
     * this view keeps the gesture.
     */
    private boolean dragging;
    /**
     * 头部高度，即最多能向上滚动的距离
     */
    private int maxScrollY;

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollCallback.ScrollableContainer container) {
        this.container = container;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // An UNSPECIFIED height lets the header take its full natural height, whatever the
            // parent allows.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            // Example: a 1000 px slot and a 300 px header give maxScrollY 300 and a measured
            // height of 1300.
            maxScrollY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // 本身比可见区域高出一个头部，头部以下的子 View 正好占满可见高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
    }

    /**
     * 内部列表是否已在顶部（没有注册列表时视为在顶部）
     */
    private boolean isListAtTop() {
        View list = container == null ? null : container.getScrollableView();
        // canScrollVertically(-1) is false when the list cannot move any further toward its start.
        return list == null || !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                // A touch stops any running fling, so the finger takes over at the current offset.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Steals the gesture only for a clearly vertical move the header can follow:
                // upward while scrollY is below maxScrollY, or downward while scrollY is above 0
                // and the list is at its top.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                        && (dy < 0 ? getScrollY() < maxScrollY : getScrollY() > 0 && isListAtTop())) {
                    dragging = true;
                    // Resetting lastY makes the first scroll step start from here rather than from
                    // the down point.
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrollBy turns into a larger scrollY.
                float dy = lastY - ev.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // scrollBy goes through the overridden scrollTo, so the offset never leaves
                    // the range 0 to maxScrollY.
                    scrollBy(0, (int) dy);
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated because an upward swipe reports a negative Y velocity but should
                    // raise scrollY.
                    int velocityY = -(int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                dragging = false;
                // Recycled after every gesture; a new tracker is obtained on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Always claims the event, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example with maxScrollY 300: y 350 becomes 300 and y -20 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Hands off only when the offset has reached the limit and the fling was heading
            // there, not when a fling is bound for 0.
            if (getScrollY() >= maxScrollY && scroller.getFinalY() >= maxScrollY) {
                // 头部已滑出，剩余的速度交给内部列表
                View list = container == null ? null : container.getScrollableView();
                // Only a RecyclerView gets the leftover velocity; any other list simply stops.
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).fling(0, (int) scroller.getCurrVelocity());
                }
                scroller.abortAnimation();
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
