/*
 * Shows a paged list of the user's check-in training records and offers a QR scan shortcut that
 * needs the camera permission. ListController owns the refresh layout, recycler view and adapter,
 * and asks for pages by calling onLoadData with a Pager. This activity fetches that page from
 * ApiService and hands the outcome back through onRefreshUI or stopRefresh. Each time the activity
 * returns to the front, a refresh is started in onResume.
 */
package com.evrilin.student.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.TrainingRecordBean;
import com.evrilin.student.ui.adapter.MyTrainingRecordAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyTrainingRecordActivity extends BaseActivity implements ListController.Callback {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyTrainingRecordAdapter mAdapter;
    ListController<TrainingRecordBean> listController;
    String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("打卡记录");
        mId = getIntent().getStringExtra("id");
        mAdapter = new MyTrainingRecordAdapter(this, new ArrayList<>());

        // The controller gets the same adapter so it can fill it page by page. setCallback has to
        // follow so that onLoadData receives its page requests.
        listController = new ListController<>(this, refreshLayout, recyclerview, mAdapter);
        listController.setCallback(this);

        setTopRightBtn(R.mipmap.icon_scan_qr, v -> {
            // The scan screen opens only when the camera permission is granted. A refusal just
            // shows a toast asking the user to enable it.
            RxPermissions.getInstance(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        gotoActivity(QrCodeScanActivity.class);
                    } else {
                        ToastUtils.showLong("请为本应用开启摄像头使用权限");
                    }
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, including when the QR scan screen closes,
        // so the refresh starts again each time rather than once.
        refreshLayout.startRefresh();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_list;
    }


    @Override
    public void onLoadData(Pager pager) {
        // The request is the default post values plus the pager's page number and page size. The
        // call runs on the io scheduler, and its results arrive on the main thread, where the UI
        // can be touched.
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("page", pager.getPageNumber());
        params.put("size", pager.getPageSize());
        ApiService.getInstance().getMyTrainingRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<TrainingRecordBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                        // A failed request still reports back through onRefreshUI, with null in
                        // place of a list.
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<TrainingRecordBean>> response) {
                        DialogProgress.dismiss();
                        // On success the data list goes to the controller. If the server refuses,
                        // its message is shown and only the refresh is stopped.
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
