/*
 * Lets the student rate and comment on a training record passed as JSON in the "data" extra.
 * onCreate decodes it into mTrainingBean, shows the coach photo, name, subject, content and
 * planned duration, and makes the OK button call addComment. addComment reads the star rating and
 * text and rejects a zero score. It then posts recordId, comment and score on top of the default
 * values, runs the request on the IO scheduler and handles the reply on the main thread.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.TrainingRecordBean;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.JsonUtils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingRecordCommentActivity extends BaseActivity {

    @BindView(R.id.sdv_img)
    SimpleDraweeView sdvImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.rb_score)
    RatingBar rb_score;
    @BindView(R.id.et_comment)
    EditText et_comment;
    /**
     * Decoded once in onCreate; addComment sends only its id.
     */
    TrainingRecordBean mTrainingBean;

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTrainingBean = JsonUtils.fromJson(getIntent().getStringExtra("data"), TrainingRecordBean.class);
        sdvImg.setImageURI(mTrainingBean.coachHeader);
        // Only subject 3 shows the third-subject label; any other value shows the second-subject
        // label.
        tvSubject.setText(mTrainingBean.subject == 3 ? "培训科目：科目三" : "培训科目：科目二");
        tvDetail.setText("培训内容：" + mTrainingBean.trainingContent);
        tvTime.setText("计划培训时长：" + mTrainingBean.trainingTime);
        tvNickname.setText(mTrainingBean.coach);
        btnOk.setOnClickListener(view -> addComment());
    }

    private void addComment() {
        // The float rating is truncated toward zero, so 3.5 stars becomes 3 and 0.5 becomes 0,
        // which the check below rejects.
        int score = (int) rb_score.getRating();
        // The text may be empty; only the score is validated.
        String comment = et_comment.getText().toString();
        // Returning here comes before the progress dialog is shown, so nothing is left to dismiss.
        if (score == 0) {
            ToastUtils.show("评分最少为一星");
            return;
        }
        DialogProgress.show(this);
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("recordId", mTrainingBean.id);
        params.put("comment", comment);
        params.put("score", score);

        ApiService.getInstance()
                .commentTrainingRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed on both error and success; onCompleted does
                        // nothing.
                        DialogProgress.dismiss();
                        ToastUtils.show(R.string.net_error);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        DialogProgress.dismiss();
                        // On success a toast is shown and the screen closes; on failure it stays
                        // open and shows the server's msg.
                        if (baseResponse.result) {
                            ToastUtils.show("评论成功");
                            finish();
                        } else {
                            ToastUtils.show(baseResponse.msg);
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment_training_record;
    }
}
