/*
 * Stand-in for the TwinklingRefreshLayout library (not served by any registry here): a FrameLayout
 * around one scrolling list. Pulling the list down at its top starts a refresh; pulling it up at its
 * end starts a load-more (when load-more is enabled), or, with auto load-more on, scrolling a
 * RecyclerView to its end does. The listener is told once per refresh or load-more, and the header
 * or footer stays shown until finishRefreshing() / finishLoadmore().
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int mTouchSlop;
    /** Header / footer height, also the pull (after damping) that starts a refresh / load-more. */
    private final int mTriggerDistance;

    private RefreshListenerAdapter mListener;
    private View mHeaderView;
    private View mBottomView;
    private View mTarget;

    private boolean mAutoLoadMore = false;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private int mPull = PULL_NONE;
    private float mDownY;
    private float mPullOffset;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                beginLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /** Shown above the list while pulling down and while refreshing. */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            header.setVisibility(mRefreshing ? VISIBLE : GONE);
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTriggerDistance, Gravity.TOP));
        }
    }

    /** Shown below the list while pulling up and while loading more. */
    public void setBottomView(View bottom) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = bottom;
        if (bottom != null) {
            bottom.setVisibility(mLoadingMore ? VISIBLE : GONE);
            addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTriggerDistance, Gravity.BOTTOM));
        }
    }

    /** With auto load-more on, scrolling the list to its end loads more without a pull. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** With load-more off, neither a pull up nor the end of the list loads more. */
    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
        if (!enableLoadmore && mPull == PULL_UP) {
            resetPull();
        }
    }

    /**
     * Starts a refresh on the next turn of the main loop (so a caller can finish setting itself up
     * first); a load-more still running is dropped, as the list starts again from its first page.
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                beginRefresh();
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        settleTarget();
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.setVisibility(GONE);
        }
        settleTarget();
    }

    private void beginRefresh() {
        mPull = PULL_NONE;
        if (mLoadingMore) {
            mLoadingMore = false;
            if (mBottomView != null) {
                mBottomView.setVisibility(GONE);
            }
        }
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
            if (mHeaderView instanceof SinaRefreshView) {
                ((SinaRefreshView) mHeaderView).onRefreshing();
            }
        }
        settleTarget();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void beginLoadMore() {
        if (!mEnableLoadmore || mLoadingMore || mRefreshing) {
            return;
        }
        mPull = PULL_NONE;
        mLoadingMore = true;
        if (mBottomView != null) {
            mBottomView.setVisibility(VISIBLE);
        }
        settleTarget();
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /** Moves the list to make room for the header or footer that is showing, or back to 0. */
    private void settleTarget() {
        View target = findTarget();
        if (target == null) {
            return;
        }
        if (mRefreshing && mHeaderView != null) {
            target.setTranslationY(mTriggerDistance);
        } else if (mLoadingMore && mBottomView != null) {
            target.setTranslationY(-mTriggerDistance);
        } else {
            target.setTranslationY(0);
        }
    }

    /** The list: the first child that is neither the header nor the footer. */
    private View findTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mBottomView) {
                if (child != mTarget) {
                    if (mTarget instanceof RecyclerView) {
                        ((RecyclerView) mTarget).removeOnScrollListener(mScrollListener);
                    }
                    mTarget = child;
                    if (child instanceof RecyclerView) {
                        ((RecyclerView) child).addOnScrollListener(mScrollListener);
                    }
                }
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findTarget();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findTarget();
    }

    /** Decides from the finger's travel whether a pull down or up begins. */
    private void decidePull(View target, float dy) {
        if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !target.canScrollVertically(1)) {
            mPull = PULL_UP;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = findTarget();
        if (target == null || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    decidePull(target, ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPull = PULL_NONE;
                break;
        }
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = findTarget();
        if (target == null || mRefreshing || mLoadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it here
                mDownY = ev.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mPull == PULL_NONE) {
                    decidePull(target, dy);
                }
                if (mPull == PULL_DOWN) {
                    mPullOffset = Math.max(0f, dy / 2f);
                    target.setTranslationY(mPullOffset);
                    if (mHeaderView != null) {
                        mHeaderView.setVisibility(VISIBLE);
                        if (mHeaderView instanceof SinaRefreshView) {
                            ((SinaRefreshView) mHeaderView).onPull(mPullOffset >= mTriggerDistance);
                        }
                    }
                } else if (mPull == PULL_UP) {
                    mPullOffset = Math.min(0f, dy / 2f);
                    target.setTranslationY(mPullOffset);
                    if (mBottomView != null) {
                        mBottomView.setVisibility(VISIBLE);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mPull == PULL_DOWN && mPullOffset >= mTriggerDistance) {
                    beginRefresh();
                } else if (mPull == PULL_UP && -mPullOffset >= mTriggerDistance) {
                    beginLoadMore();
                    if (!mLoadingMore) {
                        resetPull();
                    }
                } else {
                    resetPull();
                }
                mPullOffset = 0f;
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetPull();
                mPullOffset = 0f;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Ends a pull that started nothing: hides what it showed and puts the list back. */
    private void resetPull() {
        mPull = PULL_NONE;
        if (mHeaderView != null && !mRefreshing) {
            mHeaderView.setVisibility(GONE);
        }
        if (mBottomView != null && !mLoadingMore) {
            mBottomView.setVisibility(GONE);
        }
        settleTarget();
    }
}
