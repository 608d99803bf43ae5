/*
 * Lists the user's own posts with pull-to-refresh and load-more. onCreate wires an empty adapter
 * to a ListController, makes this activity its callback and starts a refresh. The controller asks
 * for data through onLoadData with a Pager, and each reply goes back to it through onRefreshUI or
 * stopRefresh. A successful delete starts another refresh, and tapping an item opens its detail
 * screen.
 */
package com.evrilin.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.ui.adapter.MyDynamicAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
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

public class MyDynamicActivity extends BaseActivity implements ListController.Callback {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    MyDynamicAdapter mAdapter;
    ListController<DynamicBean> listController;
    String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的动态");
        mId = getIntent().getStringExtra("id");
        mAdapter = new MyDynamicAdapter(this, new ArrayList<>());
        // The refresh is started only once the controller and its callback are in place.
        listController = new ListController<>(this, refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        refreshLayout.startRefresh();
        mAdapter.setDeleteCallback(new CommonCallback() {
            @Override
            public void succeed(Object o) {
                refreshLayout.startRefresh();
            }

            // Errors and failures from a delete do nothing, so the list stays as it is.
            @Override
            public void error(Object o) {

            }

            @Override
            public void failed(Object o) {

            }
        });
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
                // The item's id is converted to text before it goes into the intent.
                intent.putExtra("id", mAdapter.getItem(position).id+"");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    public void onLoadData(Pager pager) {
        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        // Paging is keyed by time, not by page number. The first page, or a load while the adapter
        // is empty, sends an empty lastTime; later pages send the createTime of the last item
        // shown. Example: if the first page ends with an item whose createTime is T, the next load
        // sends lastTime T with the same size.
        map.put("lastTime", pager.getPageNumber() == Pager.FIRST_PAGE || mAdapter.getLastItem() == null
                ? "" : mAdapter.getLastItem().createTime);
        map.put("size", pager.getPageSize());
        ApiService.getInstance()
                .getMyDynamicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<DynamicBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                        // On a network error the controller gets null in place of a list.
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<DynamicBean>> response) {
                        DialogProgress.dismiss();
                        if (response.result) {
                            listController.onRefreshUI(response.data);
                        } else {
                            ToastUtils.showLong(response.msg);
                            // When the server reports failure, its message is shown and the
                            // refresh stops without any data reaching the controller.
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
