/*
 * Shows a training session read from a QR scan result, passed as JSON in the "data" extra, and
 * lets the student confirm it. onCreate decodes the extra into mTrainingBean, fills the coach
 * photo and text rows, and wires the buttons: cancel finishes the screen and OK calls addRecord.
 * addRecord adds coachUserId, subject, detailId and trainingTime to the default post values. It
 * runs the request on the IO scheduler and handles the reply on the main thread, closing the
 * progress dialog on both the success and error paths.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.QrCodeResultBean;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.JsonUtils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingRecordAddActivity extends BaseActivity {

    @BindView(R.id.sdv_img)
    SimpleDraweeView sdvImg;
    @BindView(R.id.tv_coach)
    TextView tvCoach;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Decoded once in onCreate and read again by addRecord, so the screen and the request use the
     * same values.
     */
    QrCodeResultBean mTrainingBean;

    /**
     * Only delegates; the two buttons get their own listeners in onCreate.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold JSON matching QrCodeResultBean; every view below reads its fields
        // directly.
        mTrainingBean = JsonUtils.fromJson(getIntent().getStringExtra("data"), QrCodeResultBean.class);
        sdvImg.setImageURI(mTrainingBean.coachHeader);
        // Only subject 3 shows the third-subject label; any other value, such as 2 or 0, shows the
        // second-subject label.
        tvSubject.setText(mTrainingBean.subject == 3 ? "培训科目：科目三" : "培训科目：科目二");
        tvDetail.setText("培训内容：" + mTrainingBean.trainingContent);
        tvTime.setText("计划培训时长：" + mTrainingBean.trainingTime);
        tvCoach.setText(mTrainingBean.coach);
        btnCancel.setOnClickListener(view -> finish());
        btnOk.setOnClickListener(view -> addRecord());
    }

    private void addRecord() {
        DialogProgress.show(this);
        // Starts from ApiService's default map; a default with the same key as one of the four
        // fields below would be overwritten by put.
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("coachUserId", mTrainingBean.coachUserId);
        params.put("subject", mTrainingBean.subject);
        params.put("detailId", mTrainingBean.detailId);
        params.put("trainingTime", mTrainingBean.trainingTime);

        ApiService.getInstance()
                .addTrainingRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog shown at the start is dismissed on both error and
                        // success; onCompleted does nothing.
                        DialogProgress.dismiss();
                        ToastUtils.show(R.string.net_error);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        DialogProgress.dismiss();
                        // A true result shows a toast and closes the screen; a false result keeps
                        // it open and shows the server's msg so the user can try again.
                        if (baseResponse.result) {
                            ToastUtils.show("打卡成功");
                            finish();
                        } else {
                            ToastUtils.show(baseResponse.msg);
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_training_record;
    }
}
