/*
 * Shows the user's exam history as a single list that is filled by refreshing. onCreate connects
 * an empty adapter to a ListController with this activity as its callback, turns off load-more and
 * starts a refresh. onLoadData then fetches a page by number and reports the outcome back to the
 * controller.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.ExamHistoryBean;
import com.evrilin.student.ui.adapter.MyExamHistoryAdapter;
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

public class MyExamHistoryActivity extends BaseActivity implements ListController.Callback {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    MyExamHistoryAdapter mAdapter;
    ListController<ExamHistoryBean> listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("考试记录");
        mAdapter = new MyExamHistoryAdapter(this, new ArrayList<>());
        listController = new ListController<>(this, refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        // With load-more turned off, the list is filled only by refreshes, never by appending
        // further pages on scroll.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(Pager pager) {
        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        // Paging here uses the page number and size taken straight from the Pager, unlike the
        // time-keyed paging of the posts list.
        map.put("page", pager.getPageNumber());
        map.put("size", pager.getPageSize());
        ApiService.getInstance()
                .getMyExamHistoryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<ExamHistoryBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                        // A failed request gives the controller null instead of a list.
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<ExamHistoryBean>> response) {
                        DialogProgress.dismiss();
                        if (response.result) {
                            listController.onRefreshUI(response.data);
                        } else {
                            ToastUtils.showLong(response.msg);
                            listController.stopRefresh();
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_list;
    }
}
