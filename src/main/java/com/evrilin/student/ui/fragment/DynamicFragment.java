/*
 * Shows a paged list of "dynamic" posts to logged-in users, and a login prompt otherwise.
 * onViewCreated builds the adapter and a ListController, then registers this fragment as its
 * callback. The controller calls onLoadData with a Pager for each page, and the network result is
 * handed back through onRefreshUI or stopRefresh. An RxBus subscription repeats the login check on
 * refresh events and is removed in onDetach. The add button and the prompt text route through
 * onClickc.
 */
package com.evrilin.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.ui.activity.DynamicDetailActivity;
import com.evrilin.student.ui.activity.DynamicNewActivity;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.adapter.DynamicAdapter;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.RxBusUtils;
import com.evrilin.student.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DynamicFragment extends BaseFragment implements ListController.Callback {

    @BindView(R.id.fl_not_login)
    View fl_not_login;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    DynamicAdapter mAdapter;
    ListController<DynamicBean> listController;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("DynamicFragment  onViewCreated");

        // The adapter starts empty; rows arrive only through the list controller after a load.
        mAdapter = new DynamicAdapter(getContext(), new ArrayList<>());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getContext(), DynamicDetailActivity.class);
                // The id is passed as a String extra under "id", made by concatenating it with an
                // empty string.
                i.putExtra("id", "" + mAdapter.getItem(position).id);
                getActivity().startActivity(i);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // Created after super.onViewCreated so that the bound refresh layout and recycler view are
        // passed in.
        listController = new ListController<>(getContext(), refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);

        // TYPE_REFRESH_DYNAMIC_LIST reruns the login check, so logging in or out elsewhere swaps prompt and
        // list, and startRefresh fetches a fresh first page.
        RxBusUtils.subRxBusBean(this, new Action1<RxBusBean>() {
            @Override
            public void call(RxBusBean rxBusBean) {
                if (rxBusBean.eventType == RxBusBean.TYPE_REFRESH_DYNAMIC_LIST) {
                    if (hasLogin()) {
                        fl_not_login.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.startRefresh();
                    } else {
                        fl_not_login.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        });


        // The initial state matches the event handler, so the prompt and the list are never
        // visible together.
        if (hasLogin()) {
            fl_not_login.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.startRefresh();
        } else {
            fl_not_login.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        // The subscription is keyed by this fragment and is removed before detaching, so later
        // events do not touch views that are gone.
        RxBusUtils.unSubscribe(this);
        super.onDetach();
    }

    @Override
    public void onLoadData(final Pager pager) {
        // Page number and size from the controller's Pager are added to the default post values
        // for each request.
        HashMap<String, Object> valueMap = ApiService.getDefaultPostValues();
        valueMap.put("page", pager.getPageNumber());
        valueMap.put("size", pager.getPageSize());
        ApiService.getInstance().getDynamicList(valueMap).subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回到主线程处理结果
                .subscribe(new Subscriber<BaseResponse<ArrayList<DynamicBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(R.string.net_error);
                        // A network failure passes null to the controller; a failure reported by
                        // the server instead shows its msg and calls stopRefresh.
                        listController.onRefreshUI(null);
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<DynamicBean>> response) {
                        if (response.result) {
                            // The list the server returns for this page goes straight to the
                            // controller, which decides how it merges with earlier pages.
                            listController.onRefreshUI(response.data);
                        } else {
                            ToastUtils.showLong(response.msg);
                            listController.stopRefresh();
                        }
                    }
                });
    }

    @OnClick({R.id.img_add, R.id.tv_not_login})
    void onClickc(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                gotoActivity(DynamicNewActivity.class);
                break;
            case R.id.tv_not_login:
                gotoActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_dynamic;
    }

}
