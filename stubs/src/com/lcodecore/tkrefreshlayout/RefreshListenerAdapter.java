/*
 * Stand-in for the TwinklingRefreshLayout library (not served by any registry here): what a
 * TwinklingRefreshLayout calls when a refresh or a load-more starts. A subclass overrides what it
 * loads and calls finishRefreshing() / finishLoadmore() when done; one it does not override ends
 * at once, as there is nothing to load.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        refreshLayout.finishRefreshing();
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        refreshLayout.finishLoadmore();
    }
}
