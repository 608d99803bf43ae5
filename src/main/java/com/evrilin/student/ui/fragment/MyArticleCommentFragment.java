/*
 * Lists the current user's comments on articles in a pull-to-refresh list. onViewCreated builds
 * the adapter and a ListController that uses this fragment as its Callback, then starts a refresh.
 * Each load asks the server for one page, using the creation time of the adapter's last item as a
 * cursor. Tapping a row opens the commented article, in a web view or a video detail screen
 * depending on the article type.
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
import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.model.ArticleCommentBean;
import com.evrilin.student.ui.activity.ArticleVideoDetailActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.evrilin.student.ui.adapter.MyCommentOfArticleAdapter;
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

public class MyArticleCommentFragment extends BaseFragment implements ListController.Callback {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyCommentOfArticleAdapter mAdapter;
    /**
     * Ties the refresh layout, the RecyclerView and the adapter together; server results are
     * handed to it, not to the adapter.
     */
    ListController<ArticleCommentBean> listController;

    @Override
    public int getContentViewId() {
        return R.layout.common_list_no_title;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("MyArticleCommentFragment  onViewCreated");

        // The adapter starts with an empty list; rows arrive only through
        // listController.onRefreshUI.
        mAdapter = new MyCommentOfArticleAdapter(getContext(), new ArrayList<>());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleCommentBean bean = mAdapter.getItem(position);

                int type = bean.articleType;
                // Both web article types open the stored URL. The video type opens the detail
                // screen by id. Any other type does nothing when tapped.
                if (type == ArticleBean.TYPE_WEB_ONE || type == ArticleBean.TYPE_WEB_THREE) {
                    startActivity(new Intent(getContext(), WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, bean.articleWebUrl));
                } else if (type == ArticleBean.TYPE_VIDEO) {
                    //视频端文章
                    startActivity(new Intent(getContext(), ArticleVideoDetailActivity.class).putExtra("id", "" + bean.articleId));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }

        });

        listController = new ListController<>(getContext(), refreshLayout, recyclerview, mAdapter);
        // The callback is registered before the refresh starts, so the fragment is already the
        // Callback when the first load is requested.
        listController.setCallback(this);
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(Pager pager) {
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        // Cursor paging: the first page sends an empty lastTime. Later pages send the createTime
        // of the last loaded item, for example T when the last row was created at T. If the
        // adapter is empty, lastTime stays empty.
        String lastTime = "";
        if (pager.getPageNumber() != Pager.FIRST_PAGE && mAdapter.getLastItem() != null) {
            lastTime = mAdapter.getLastItem().createTime;
        }
        postValues.put("lastTime", lastTime);
        postValues.put("size", pager.getPageSize());

        // The request runs on the IO scheduler and results are delivered on the main thread, which
        // the toast and list updates need.
        ApiService.getInstance().getMyArticleComment(postValues)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<ArticleCommentBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(R.string.net_error);
                        // On a network failure the controller still gets onRefreshUI, with null
                        // instead of data.
                        listController.onRefreshUI(null);
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<ArticleCommentBean>> response) {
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
