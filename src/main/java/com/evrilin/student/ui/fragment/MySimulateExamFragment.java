/*
 * Shows the user's simulated exam history for one subject, passed in through the fragment
 * arguments, in a pull-to-refresh list. The fragment is the ListController's Callback, and each
 * load sends page number, size, subject and a fixed isPass value. Replies go back to the
 * controller: data on success, null on network failure, or just a refresh stop when the server
 * rejects the request.
 */
package com.evrilin.student.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.ExamHistoryBean;
import com.evrilin.student.ui.adapter.MySimulateExamAdapter;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MySimulateExamFragment extends BaseFragment implements ListController.Callback {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MySimulateExamAdapter mAdapter;
    ListController<ExamHistoryBean> listController;
    /**
     * Subject filter read from the "subject" argument and sent with every page request.
     */
    int mSubject;

    @Override
    public int getContentViewId() {
        return R.layout.common_list_no_title;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows have no click handling here; the adapter only displays history items.
        mAdapter = new MySimulateExamAdapter(getContext(), new ArrayList<>());
        listController = new ListController<>(getContext(), refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        refreshLayout.startRefresh();
        // The subject comes from the fragment arguments under "subject".
        mSubject = getArguments().getInt("subject");
    }

    @Override
    public void onLoadData(Pager pager) {
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        // Unlike the comment lists, this list pages by page number rather than by a time cursor.
        postValues.put("page", pager.getPageNumber());
        postValues.put("size", pager.getPageSize());
        postValues.put("subject", mSubject);
        // -1 is sent for isPass on every request; nothing in this fragment ever changes it.
        postValues.put("isPass", -1);

        // The request is made on the IO scheduler and handled on the main thread.
        ApiService.getInstance().getMySimulateExamList(postValues)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<ExamHistoryBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(R.string.net_error);
                        // On error the controller gets null data, so the list update still runs.
                        listController.onRefreshUI(null);
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<ExamHistoryBean>> response) {
                        if (response.result) {
                            listController.onRefreshUI(response.data);
                        } else {
                            ToastUtils.showLong(response.msg);
                            listController.stopRefresh();
                        }
                    }
                });
    }
}
