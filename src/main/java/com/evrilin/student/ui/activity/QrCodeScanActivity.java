/*
 * Scans a QR code with the ZXing integration and sends its contents to the server for lookup. On
 * success it opens TrainingRecordAddActivity with the returned data as JSON. The activity sets no
 * layout of its own and finishes after every outcome: scan cancelled, lookup failed, server
 * rejection or success.
 */
package com.evrilin.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.QrCodeResultBean;
import com.evrilin.student.utils.JsonUtils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫描教练的二维码，查询二维码信息后进入培训打卡
 */
public class QrCodeScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时扫描界面已在前台，不重复打开
        if (savedInstanceState == null) {
            new IntentIntegrator(this)
                    .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                    .setPrompt("请扫描教练出示的二维码")
                    .setBeepEnabled(true)
                    .initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that do not belong to the scan, and
        // those are passed to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Empty contents cover both a cancelled scan and a code with no text. In either case the
        // activity closes without a request.
        if (TextUtils.isEmpty(result.getContents())) {
            // 取消扫描
            finish();
            return;
        }
        getQrCodeInfo(result.getContents());
    }

    private void getQrCodeInfo(String qrCode) {
        // The progress dialog is dismissed in both onError and onNext, the two paths on which this
        // request can end.
        DialogProgress.show(this);
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("qrCode", qrCode);
        ApiService.getInstance().getQrCodeInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<QrCodeResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.show(R.string.net_error);
                        finish();
                    }

                    @Override
                    public void onNext(BaseResponse<QrCodeResultBean> r) {
                        DialogProgress.dismiss();
                        if (r.result) {
                            Intent intent = new Intent(QrCodeScanActivity.this, TrainingRecordAddActivity.class);
                            // The result bean is passed as a JSON string under the extra "data",
                            // so the receiving activity must parse it back.
                            intent.putExtra("data", JsonUtils.toJson(r.data));
                            startActivity(intent);
                        } else {
                            ToastUtils.show(r.msg);
                        }
                        // finish runs in both branches, so a rejected code closes the screen after
                        // the toast rather than offering another scan.
                        finish();
                    }
                });
    }
}
