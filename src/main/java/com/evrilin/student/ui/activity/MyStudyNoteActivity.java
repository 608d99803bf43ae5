/*
 * Shows the current user's study notes as a pull-to-refresh list, where a long press deletes a
 * note and the top-right button opens the add screen. ListController owns paging: it calls
 * onLoadData with a Pager, and the request's outcome is handed back through onRefreshUI or
 * stopRefresh. Every reload is requested through refreshLayout.startRefresh(). That happens on
 * each onResume, after a confirmed delete succeeds, and when the adapter's own delete callback
 * reports success. Because of the onResume reload, notes created in MyStudyNoteAddActivity show up
 * when the user comes back, with no result handling needed.
 */
package com.evrilin.student.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.StudyNoteBean;
import com.evrilin.student.ui.adapter.MyStudyNoteAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.BottomAlertDialog;
import com.evrilin.student.widgets.DialogProgress;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的--学习笔记
 */

public class MyStudyNoteActivity extends BaseActivity implements ListController.Callback {

    /**
     * Bound from R.layout.activity_common_list, the shared list layout returned by
     * getContentViewId.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    MyStudyNoteAdapter mAdapter;
    /**
     * Connects refreshLayout, recyclerview and mAdapter, and calls back into onLoadData for each
     * page it needs.
     */
    ListController<StudyNoteBean> listController;
    String mId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学习笔记");
        mId = getIntent().getStringExtra("id");
        // The adapter starts with an empty list, and rows only arrive through
        // listController.onRefreshUI.
        mAdapter = new MyStudyNoteAdapter(this, new ArrayList<>());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                // A long press only opens the confirmation dialog. Nothing is removed until its
                // top button is tapped.
                delete(position);
                return false;
            }
        });
        // Uses the bound views after super.onCreate. The controller is given this activity as its
        // Callback on the next line, so that onLoadData is reached.
        listController = new ListController<>(this, refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);
        // Deletes started from inside the adapter reload the whole list on success. Error and
        // failure are ignored here.
        mAdapter.setDeleteCallback(new CommonCallback() {
            @Override
            public void succeed(Object o) {
                refreshLayout.startRefresh();
            }

            @Override
            public void error(Object o) {
            }

            @Override
            public void failed(Object o) {
            }
        });
        // Started without waiting for a result. The new note appears through the reload in
        // onResume.
        setTopRightBtn(R.mipmap.icon_add, v -> {
            gotoActivity(MyStudyNoteAddActivity.class);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, right after onCreate, so onCreate does not start a refresh
        // itself. A reload happens every time the screen returns to the foreground.
        refreshLayout.startRefresh();
    }

    @Override
    public void onLoadData(Pager page) {
        // Starts from the shared default POST fields and adds the page number and page size taken
        // from the Pager supplied by ListController.
        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("page", page.getPageNumber());
        map.put("size", page.getPageSize());
        ApiService.getInstance().getMyStudyNoteList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<StudyNoteBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                        // Passing null lets the controller end the refresh state even though no
                        // data arrived.
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<StudyNoteBean>> result) {
                        DialogProgress.dismiss();
                        // result.result false is a failure reported by the server: its message is
                        // shown and the refresh is stopped, leaving the current rows untouched.
                        if (result.result) {
                            listController.onRefreshUI(result.data);
                        } else {
                            ToastUtils.showLong(result.msg);
                            listController.stopRefresh();
                        }
                    }
                });
    }

    /**
     * position is captured when the dialog is built, but the item is only read from the adapter
     * when the top button is tapped.
     */
    private void delete(int position) {
        BottomAlertDialog dialog = new BottomAlertDialog(this);
        dialog.setTitle("确定删除该日志？");
        dialog.setmDialogClickListener(new BottomAlertDialog.DialogClickListener() {
            @Override
            public void clickTop(Dialog dialog) {
                DialogProgress.show(MyStudyNoteActivity.this);
                HashMap<String, Object> map = ApiService.getDefaultPostValues();
                // Sends the id of the note currently at that adapter position.
                map.put("id", mAdapter.getItem(position).id);
                ApiService.getInstance().studyNoteDelete(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogProgress.dismiss();
                                Toast.makeText(MyStudyNoteActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseResponse result) {
                                DialogProgress.dismiss();
                                if (result.result) {
                                    Toast.makeText(MyStudyNoteActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                                    // The list is reloaded from the server rather than removing
                                    // the row locally, so paging stays consistent with the server.
                                    refreshLayout.startRefresh();
                                } else {
                                    Toast.makeText(MyStudyNoteActivity.this, result.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            // The bottom button does nothing here.
            @Override
            public void clickBottom(Dialog dialog) {
            }
        });
        dialog.show();
    }
}
