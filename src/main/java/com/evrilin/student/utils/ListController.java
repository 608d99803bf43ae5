/*
 * Connects a pull-to-refresh layout and a vertical RecyclerView to a page-based loader. Pulling
 * down resets the pager and pulling up advances it; either way the Pager goes to the registered
 * Callback, which fetches a page and hands the rows back through onRefreshUI. onRefreshUI ends the
 * spinner after half a second and tells the adapter to replace or append according to the pager's
 * append flag. With no callback set, load requests are dropped.
 */
package com.evrilin.student.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;

public class ListController<T> {


    Callback mCallback;

    /**
     * Shared paging state; its append flag tells refresh from load-more for both the spinners and
     * the adapter.
     */
    protected Pager mPager = new Pager();

    public interface Callback {
        void onLoadData(Pager pager);
    }

    Context mContext;

    TwinklingRefreshLayout refreshLayout;

    RecyclerView mRecyclerView;

    BaseRecyclerViewAdapter<T> mAdapter;

    public ListController(Context context, TwinklingRefreshLayout layout, RecyclerView recyclerView, BaseRecyclerViewAdapter<T> adapter) {
        mContext = context;
        refreshLayout = layout;
        // Next pages load only on an explicit pull-up.
        refreshLayout.setAutoLoadMore(false);
        mRecyclerView = recyclerView;
        mAdapter = adapter;

        refreshLayout.setHeaderView(new SinaRefreshView(mContext));
        refreshLayout.setBottomView(new BallPulseView(mContext));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mPager.resetPage();
                onLoadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mPager.nextPage();
                onLoadData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Call after setCallback, or this first load is dropped.
     */
    public void initData(){
        mPager.resetPage();
        onLoadData();
    }

    public void stopRefresh() {
        // The delay lets the spinner show for 500 ms before it is finished; the no-argument
        // Handler needs a thread with a Looper, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mPager.mAppend) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }
        }, 500);
    }

    public void refreshHeader(){
        // The header bind flag is reset only when the adapter has items, then position 0 is
        // redrawn.
        if(mAdapter.getItemCount()>0){
            mAdapter.setHasBindHeader(false);
        }
        mAdapter.notifyItemChanged(0);
    }


    public void onRefreshUI(final ArrayList<T> datas) {

        // Captured now so the delayed task finishes the spinner that matches this load even if the
        // pager changes before it runs.
        final boolean append = mPager.mAppend;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (append) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }
        }, 500);

        // A null result returns the pager to its first page before the adapter refresh, so paging
        // starts over.
        if (datas == null) {
            mPager.resetPage();
        }
        mAdapter.refresh(datas, mPager.mAppend);

    }

    public void onLoadData() {
        if (mCallback != null) {
            mCallback.onLoadData(mPager);
        }
    }

}
