/*
 * Shows the user's driving-study progress in the shared refreshable list layout, through the same
 * ListController and onLoadData pattern as the study note list. It differs from that list in two
 * ways: load-more is turned off, and the single automatic refresh is started in onCreate rather
 * than on every resume. So the list does not reload by itself when the user returns to this
 * screen.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.StudyProgressBean;
import com.evrilin.student.ui.adapter.MyStudyProgressAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的--学车进度
 */

public class MyStudyProgressActivity extends BaseActivity implements ListController.Callback {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * The adapter starts empty and is filled only through listController.onRefreshUI.
     */
    MyStudyProgressAdapter mAdapter;
    ListController<StudyProgressBean> listController;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学车进度");
        mAdapter = new MyStudyProgressAdapter(this, new ArrayList<>());
        listController = new ListController<>(this, refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        //不需要加载功能
        refreshLayout.setEnableLoadmore(false);
        //开启自动刷新
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(Pager page) {
        // Builds the request from the shared default POST fields plus the page number and page
        // size supplied by ListController.
        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("page", page.getPageNumber());
        map.put("size", page.getPageSize());
        ApiService.getInstance().getMyStudyProgressList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<StudyProgressBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                        // Passing null lets the controller end the refresh state when the request
                        // fails.
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<StudyProgressBean>> result) {
                        DialogProgress.dismiss();
                        // When the server reports failure, its message is shown and the refresh is
                        // stopped without replacing the current rows.
                        if (result.result) {
                            listController.onRefreshUI(result.data);
                        } else {
                            ToastUtils.showLong(result.msg);
                            listController.stopRefresh();
                        }
                    }
                });
    }
}
