/*
 * Lists the current user's comments on dynamics, each row opening the dynamic it belongs to.
 * onViewCreated sets up the adapter and a ListController that uses this fragment as its Callback,
 * then starts a refresh. Pages are requested with the last loaded item's createTime as a cursor,
 * and server replies are routed back to the controller.
 */
package com.evrilin.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.DynamicCommentBean;
import com.evrilin.student.ui.activity.DynamicDetailActivity;
import com.evrilin.student.ui.adapter.MyCommentOfDynamicAdapter;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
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

public class MyDynamicCommentFragment extends BaseFragment implements ListController.Callback {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyCommentOfDynamicAdapter mAdapter;
    ListController<DynamicCommentBean> listController;

    @Override
    public int getContentViewId() {
        return R.layout.common_list_no_title;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts empty and is filled through the controller.
        mAdapter = new MyCommentOfDynamicAdapter(getContext(), new ArrayList<>());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                DynamicCommentBean commentBean = mAdapter.getItem(position);
                // A tap opens the dynamic that was commented on, not the comment. Its id is sent
                // as a String extra named "id".
                startActivity(new Intent(getContext(), DynamicDetailActivity.class).putExtra("id", "" + commentBean.dynamicId));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long presses are not consumed.
                return false;
            }

        });

        listController = new ListController<>(getContext(), refreshLayout, recyclerview, mAdapter);
        // The callback is set before startRefresh, so the first load request reaches this
        // fragment.
        listController.setCallback(this);
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(Pager pager) {
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        // Page one sends an empty lastTime. Later pages send the createTime of the last row, so
        // the server returns items after that point, up to the page size. An empty adapter also
        // leaves lastTime empty.
        String lastTime = "";
        if (pager.getPageNumber() != Pager.FIRST_PAGE && mAdapter.getLastItem() != null) {
            lastTime = mAdapter.getLastItem().createTime;
        }
        postValues.put("lastTime", lastTime);
        postValues.put("size", pager.getPageSize());

        // Network work is subscribed on IO, and callbacks run on the main thread for the UI calls
        // below.
        ApiService.getInstance().getMyDynamicCommentList(postValues)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<DynamicCommentBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(R.string.net_error);
                        // A network error still calls onRefreshUI, passing null as the data.
                        listController.onRefreshUI(null);
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<DynamicCommentBean>> response) {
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
