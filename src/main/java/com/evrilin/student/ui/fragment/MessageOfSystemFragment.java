/*
 * Shows system messages as a paged list, loaded the same way as the personal list, with rows that
 * react to neither taps nor long presses. On view creation it builds an empty adapter and a
 * ListController, registers itself as the controller's Callback and starts a refresh. onLoadData
 * asks for the page after the last row's publish time and hands the result to the controller on
 * the main thread. A successful first page zeroes the shared system unread count and has
 * MessageActivity hide its dot.
 */
package com.evrilin.student.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.SystemMsgBean;
import com.evrilin.student.ui.activity.MessageActivity;
import com.evrilin.student.ui.adapter.MessageOfSystemAdapter;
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
import rx.subscriptions.CompositeSubscription;

public class MessageOfSystemFragment extends BaseFragment implements ListController.Callback {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**列表分页*/
    ListController<SystemMsgBean> listController;
    MessageOfSystemAdapter mAdapter;
    /** The page requests on their way, dropped with the view, so no answer comes after it. */
    CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MessageOfSystemAdapter(getContext(), new ArrayList<SystemMsgBean>());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // setCallback precedes startRefresh so the fragment is the loader before the first refresh
        // begins.
        listController = new ListController<SystemMsgBean>(getContext(), refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(final Pager pager) {
        final HashMap<String, Object> hashMap = ApiService.getDefaultPostValues();
        String lastTime="";
        // An empty lastTime asks for the first page; later pages pass the last row's publishTime,
        // e.g. T gives lastTime=T and size from the pager.
        if (pager.getPageNumber() != Pager.FIRST_PAGE && null !=mAdapter.getLastItem()) {
            lastTime=mAdapter.getLastItem().publishTime;
        }
        hashMap.put("lastTime",lastTime);
        hashMap.put("size",pager.getPageSize());
        // Kept in mSubscriptions so it is cancelled when the view goes; results arrive on the main
        // thread.
        mSubscriptions.add(ApiService.getInstance()
                .getSystemMsgList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<SystemMsgBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the controller gets null, unlike a false result,
                        // which only stops the refresh.
                        ToastUtils.showLong(R.string.net_error);
                        listController.onRefreshUI(null);
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<SystemMsgBean>> mBaseResponse) {
                        if(mBaseResponse.result){
                            listController.onRefreshUI(mBaseResponse.data);
                            // On a successful first page the total becomes the personal count
                            // alone, e.g. 3 personal plus 2 system leaves 3; the cast needs a
                            // MessageActivity host.
                            if(pager.getPageNumber()==Pager.FIRST_PAGE){
                                if(null!=MApplication.mApplication.mUnreadMsgBean){
                                    //最新消息全部被点开，将红点去除
                                    MApplication.mApplication.mUnreadMsgBean.unreadSystemMsgCount=0;
                                    MApplication.mApplication.mUnreadMsgBean.unreadMsgCount=MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount;
                                    ((MessageActivity)getActivity()).hideRedPoint(true);
                                }
                            }
                         } else {
                            // The server's message is shown and the refresh stopped; no data
                            // reaches the controller.
                            ToastUtils.showLong(mBaseResponse.msg);
                            listController.stopRefresh();

                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still running while keeping the composite reusable for a new view.
        mSubscriptions.clear();
    }

    @Override
    public int getContentViewId() {
        return R.layout.common_list_no_title;
    }
}
