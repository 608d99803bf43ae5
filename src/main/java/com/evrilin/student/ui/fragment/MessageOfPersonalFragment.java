/*
 * Shows personal messages as a paged list and opens the screen each message refers to when it is
 * tapped. On view creation it builds an empty adapter and a ListController over the bound views,
 * registers itself as the controller's Callback and starts a refresh. onLoadData, the Callback
 * method, receives a Pager and asks for the page after the publish time of the last row shown. The
 * fetch runs on an IO thread, and its result goes back to the controller on the main thread. A
 * successful first page also zeroes the shared personal unread count and has the hosting
 * MessageActivity hide its dot.
 */
package com.evrilin.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.PersonalMsgBean;
import com.evrilin.student.ui.activity.ArticleVideoDetailActivity;
import com.evrilin.student.ui.activity.DynamicDetailActivity;
import com.evrilin.student.ui.activity.MessageActivity;
import com.evrilin.student.ui.activity.MyExamHistoryActivity;
import com.evrilin.student.ui.activity.MyRecommendActivity;
import com.evrilin.student.ui.activity.MyStudyProgressActivity;
import com.evrilin.student.ui.activity.MyTrainingRecordActivity;
import com.evrilin.student.ui.adapter.MessageOfPersonalAdapter;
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

public class MessageOfPersonalFragment extends BaseFragment implements ListController.Callback {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**列表分页*/
    ListController<PersonalMsgBean> listController;
    /**
     * Holds the rows shown; onLoadData reads its last item to build the next page's request, so it
     * must exist before any load.
     */
    MessageOfPersonalAdapter mAdapter;
    /** The page requests on their way, dropped with the view, so no answer comes after it. */
    CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MessageOfPersonalAdapter(getContext(), new ArrayList<PersonalMsgBean>());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Chooses the target by message type; sValue is passed as the string extra "id",
                // so a value of 42 becomes "42". Types not listed here do nothing on tap.
                final PersonalMsgBean personalMsgBean = mAdapter.getItem(position);
                switch (personalMsgBean.sType){
                    case PersonalMsgBean.TYPE_DYNAMIC_COMMENT:
                    case PersonalMsgBean.TYPE_DYNAMIC_PRAISE:
                    case PersonalMsgBean.TYPE_DYNAMIC_COMMENT_REPLY:{
                        startActivity(new Intent(getContext(), DynamicDetailActivity.class)
                                .putExtra("id",""+personalMsgBean.sValue));
                        break;
                    }
                    case PersonalMsgBean.TYPE_ARTICLE_COMMENT_REPLY:{
                        startActivity(new Intent(getContext(), ArticleVideoDetailActivity.class)
                                .putExtra("id",""+personalMsgBean.sValue));
                        break;
                    }
                    // These notice types open the user's own list screens and carry no id.
                    case PersonalMsgBean.TYPE_EXAM_NOTICE:
                        gotoActivity(MyExamHistoryActivity.class);
                        break;
                    case PersonalMsgBean.TYPE_PROGRESS_NOTICE:
                        gotoActivity(MyStudyProgressActivity.class);
                        break;
                    case PersonalMsgBean.TYPE_RECOMMEND_NOTICE:
                        gotoActivity(MyRecommendActivity.class);
                        break;
                    case PersonalMsgBean.TYPE_COMMENT_TO_STUDENT:
                        gotoActivity(MyTrainingRecordActivity.class);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // The controller takes the adapter, so it is built after it; setCallback comes before
        // startRefresh so the fragment is registered as loader before the first refresh begins.
        listController = new ListController<PersonalMsgBean>(getContext(), refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(final Pager pager) {
        final HashMap<String, Object> hashMap = ApiService.getDefaultPostValues();
        // The first page, or an empty adapter, sends an empty lastTime; later pages send the
        // publishTime of the last row, e.g. a last row published at T gives lastTime=T with size
        // set to the pager's page size.
        String lastTime="";
        if (pager.getPageNumber() != Pager.FIRST_PAGE && null!=mAdapter.getLastItem()) {
            lastTime=mAdapter.getLastItem().publishTime;
        }
        hashMap.put("lastTime",lastTime);
        hashMap.put("size",pager.getPageSize());
        // Added to mSubscriptions so onDestroyView can cancel it; callbacks run on the main thread
        // because they touch the controller and the activity.
        mSubscriptions.add(ApiService.getInstance()
                .getPersonalMsgList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<PersonalMsgBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request passes null to the controller, while a false result
                        // below only stops the refresh.
                        ToastUtils.showLong(R.string.net_error);
                        listController.onRefreshUI(null);
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<PersonalMsgBean>> mBaseResponse) {
                        if(mBaseResponse.result){
                            listController.onRefreshUI(mBaseResponse.data);
                            // Only a successful first page clears the badge; loading later pages
                            // leaves the counts alone.
                            if(pager.getPageNumber()==Pager.FIRST_PAGE){
                                // The total becomes what remains of the system count, e.g. 3
                                // personal plus 2 system leaves a total of 2; the cast requires
                                // the host activity to be a MessageActivity.
                                if(null!=MApplication.mApplication.mUnreadMsgBean){
                                    //最新消息全部被点开，将红点去除
                                    MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount=0;
                                    MApplication.mApplication.mUnreadMsgBean.unreadMsgCount=MApplication.mApplication.mUnreadMsgBean.unreadSystemMsgCount;
                                    ((MessageActivity)getActivity()).hideRedPoint(false);
                                }

                            }
                         } else {
                            // A false result shows the server's message and stops the refresh
                            // without handing any data to the controller.
                            ToastUtils.showLong(mBaseResponse.msg);
                            listController.stopRefresh();

                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes requests still running, so none of their callbacks reaches a
        // destroyed view, and leaves the composite usable for the next view.
        mSubscriptions.clear();
    }

    @Override
    public int getContentViewId() {
        // The shared list layout supplies the refreshLayout and recyclerview ids bound above.
        return R.layout.common_list_no_title;
    }
}
