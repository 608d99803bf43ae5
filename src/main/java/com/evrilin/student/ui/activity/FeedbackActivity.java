/*
 * Sends the user's feedback text to the server. submit rejects blank text, then posts the content
 * with isAnonymous set to 0 through ApiService while a progress dialog shows. On success it sets
 * RESULT_OK, posts the dynamic-list refresh event on RxBus and closes the screen; on a rejection
 * or network error it stays open with a toast.
 */
package com.evrilin.student.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.widgets.DialogProgress;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈/投诉");
        // The top-right "submit" action is the only trigger for sending.
        setTopRightText("提交", view -> submit());
    }

    private void submit() {
        // Trimming here means text made only of spaces counts as empty.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            et_content.requestFocus();
            return;
        }
        HashMap<String, Object> values = ApiService.getDefaultPostValues();
        // The value put here is the untrimmed text from the field, not the trimmed copy used in
        // the check.
        values.put("content", et_content.getText());
        values.put("isAnonymous", 0);
        DialogProgress.show(this);
        // The network call runs on the IO scheduler, and the dialog and toasts are handled on the
        // main thread.
        ApiService.getInstance().feedbackAdd(values).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                Toast.makeText(FeedbackActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Dismissed first on every response, so the dialog closes whether the server
                // accepted or rejected.
                DialogProgress.dismiss();
                if (baseResponse.result) {
                    Toast.makeText(FeedbackActivity.this, "感谢提交，我们将尽快进行处理", Toast.LENGTH_LONG).show();
                    FeedbackActivity.this.setResult(Activity.RESULT_OK);
                    RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                    finish();
                } else {
                    Toast.makeText(FeedbackActivity.this, "提交失败：" + baseResponse.msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
