/*
 * Lists the user's collected articles with pull-to-refresh and paging through a ListController.
 * onLoadData sends each page request and passes the results back through onRefreshUI or
 * stopRefresh. Pages after the first are keyed by the createTime of the adapter's last item rather
 * than by page number. A successful delete in the adapter starts a fresh refresh.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.ui.adapter.ArticleMainAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.CommonCallback;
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

public class MyCollectionActivity extends BaseActivity implements ListController.Callback {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    ListController<ArticleBean> listController;

    ArticleMainAdapter mAdapter;

    String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("我的收藏");
        this.mId = getIntent().getStringExtra("id");

        mAdapter = new ArticleMainAdapter(this, new ArrayList<>());
        listController = new ListController<>(this, refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        // The adapter starts with an empty list, and this starts the first load once the
        // controller is wired up.
        refreshLayout.startRefresh();

        // Only a successful delete reloads the list; error and failed leave the list as it is.
        mAdapter.setDeleteCallback(new CommonCallback() {
            @Override
            public void succeed(Object r) {
                refreshLayout.startRefresh();
            }

            @Override
            public void error(Object r) {

            }

            @Override
            public void failed(Object r) {

            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void onLoadData(Pager pager) {
        HashMap<String, Object> map = ApiService.getDefaultPostValues();

        // lastTime stays empty on the first page and whenever the adapter has no items. For
        // example, asking for page 2 after ten items sends the tenth item's createTime, along with
        // size set to the pager's page size.
        map.put("lastTime", "");
        if (pager.getPageNumber() != Pager.FIRST_PAGE && mAdapter.getLastItem() != null) {
            map.put("lastTime", mAdapter.getLastItem().createTime);
        }
        map.put("size", pager.getPageSize());

        Subscriber<BaseResponse<ArrayList<ArticleBean>>> subscriber = new Subscriber<BaseResponse<ArrayList<ArticleBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure passes null to onRefreshUI, unlike a refused response, which
                // calls stopRefresh.
                DialogProgress.dismiss();
                ToastUtils.showLong(R.string.net_error);
                MyCollectionActivity.this.listController.onRefreshUI(null);
            }

            @Override
            public void onNext(BaseResponse<ArrayList<ArticleBean>> r) {


                DialogProgress.dismiss();
                // A true result hands the page to the controller. A refusal shows the server
                // message and only stops the refresh.
                if (r.result) {
                    MyCollectionActivity.this.listController.onRefreshUI(r.data);
                } else {
                    ToastUtils.showLong(r.msg);
                    MyCollectionActivity.this.listController.stopRefresh();
                }
            }
        };
        ApiService.getInstance().getMyCollectionOfArticleList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
