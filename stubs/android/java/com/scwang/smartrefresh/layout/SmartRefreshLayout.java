/* Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout, in a plain form without header, footer
 * or animations beyond the content's rebound: a layout around one content view. A refresh starts
 * from autoRefresh() or from pulling the content down past a threshold while it can't scroll up; a
 * load-more starts when the content is scrolled to its end (or pulled up while it can't scroll
 * down). One runs at a time, until finishRefresh/finishLoadMore. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    /** How far (after the drag rate) the content must be pulled to start a refresh or load-more. */
    private final float mTriggerDistance;

    private float mDragRate = 0.5f;
    private int mReboundDuration = 300;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = NONE;

    private float mDownY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, else 0. */
    private int mDragDirection;
    private float mOffset;
    private RecyclerView mWatchedRecycler;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    private final RecyclerView.OnScrollListener mRecyclerScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) checkLoadMore();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mTreeScroll = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!(scrollTarget() instanceof RecyclerView)) checkLoadMore();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    /** Once called, setting a load-more listener no longer turns load-more on by itself. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        mManualLoadMore = true;
        return this;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Turns load-more on unless setEnableLoadMore was called before. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) {
            mEnableLoadMore = true;
        }
        return this;
    }

    /** Starts a refresh on the main thread's next turn, so a listener set right after is called. */
    public boolean autoRefresh() {
        if (!mEnableRefresh) {
            return false;
        }
        // Returns true whenever refresh is enabled, even while a refresh or load-more is running,
        // and the posted start then does nothing; SmartRefreshLayout returns false unless it is
        // idle.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mHandler.removeCallbacks(mFinishRefresh);
        if (mState == REFRESHING) {
            mState = NONE;
        }
        return this;
    }

    /** Ends the refresh after the delay in milliseconds; with no header, success changes nothing shown. */
    public SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        mHandler.removeCallbacks(mFinishRefresh);
        mHandler.postDelayed(mFinishRefresh, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = NONE;
        }
        return this;
    }

    private void startRefresh() {
        if (mState != NONE || !mEnableRefresh || mRefreshListener == null) {
            return;
        }
        mHandler.removeCallbacks(mFinishRefresh);
        mState = REFRESHING;
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mState != NONE || !mEnableLoadMore || mLoadMoreListener == null) {
            return;
        }
        mState = LOADING;
        mLoadMoreListener.onLoadMore(this);
    }

    /** Starts a load-more when the content has been scrolled to its end. */
    private void checkLoadMore() {
        View target = scrollTarget();
        if (mState == NONE && mEnableLoadMore && mLoadMoreListener != null && target != null
                && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            // Posted: scroll callbacks may run inside a layout pass, where adapters must not change.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startLoadMore();
                }
            });
        }
    }

    /** The scrolling view of the content: the content itself or the first such view inside it. */
    private View scrollTarget() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View target = scrollTarget();
        if (target instanceof RecyclerView && target != mWatchedRecycler) {
            if (mWatchedRecycler != null) mWatchedRecycler.removeOnScrollListener(mRecyclerScroll);
            mWatchedRecycler = (RecyclerView) target;
            mWatchedRecycler.addOnScrollListener(mRecyclerScroll);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mTreeScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mTreeScroll);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDirection == 0) {
            beginDrag(ev.getY());
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    beginDrag(ev.getY());
                } else {
                    float offset = (ev.getY() - mDownY) * mDragRate;
                    mOffset = mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    if (getChildCount() > 0) getChildAt(0).setTranslationY(mOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
        return true;
    }

    private void beginDrag(float y) {
        if (mState != NONE) {
            return;
        }
        float dy = y - mDownY;
        View target = scrollTarget();
        if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null
                && (target == null || !target.canScrollVertically(-1))) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null
                && (target == null || !target.canScrollVertically(1))) {
            mDragDirection = -1;
        }
        if (mDragDirection != 0) {
            mDownY = y;
            mOffset = 0;
        }
    }

    private void endDrag(boolean released) {
        int direction = mDragDirection;
        boolean reached = released && Math.abs(mOffset) >= mTriggerDistance;
        mDragDirection = 0;
        mOffset = 0;
        if (getChildCount() > 0) {
            getChildAt(0).animate().translationY(0).setDuration(mReboundDuration).start();
        }
        if (reached && direction > 0) {
            startRefresh();
        } else if (reached && direction < 0) {
            startLoadMore();
        }
    }
}
