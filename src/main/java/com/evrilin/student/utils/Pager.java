/*
 * Tracks which page of a list to request, starting at page 1 with 10 items per page, and whether
 * the next result replaces the list or is appended to it.
 */
package com.evrilin.student.utils;

/**
 * 列表分页
 */
public class Pager {

    public static final int FIRST_PAGE = 1;

    public static final int DEFAULT_PAGE_SIZE = 10;

    private int pageNumber = FIRST_PAGE;

    private int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * true：加载更多（追加到列表）；false：刷新第一页
     */
    public boolean mAppend = false;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void resetPage() {
        pageNumber = FIRST_PAGE;
        mAppend = false;
    }

    /**
     * Has no upper bound; callers go back to the first page through resetPage when refreshing.
     */
    public void nextPage() {
        pageNumber++;
        mAppend = true;
    }
}
