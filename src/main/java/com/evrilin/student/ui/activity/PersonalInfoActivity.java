/*
 * Lets the user view and change their nickname and profile picture. A tap on either row is held
 * back 300 ms and guarded by clickFlag, then opens an edit dialog or the photo picker. A confirmed
 * nickname goes to updateUser. A picked photo is turned into a file path in takeSuccess, uploaded
 * by QiniuUploadHelper, and its returned URL is sent through updateHeader. updateUser writes the
 * nickname into MApplication's user bean, and updateHeader writes the picture URL through
 * getUserBean(), each only after the server reports success.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.http.upload.QiniuUploadHelper;
import com.evrilin.student.ui.base.BaseTakePhotoActivity;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.DeviceUtil;
import com.evrilin.student.utils.FileUtils;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;
import com.evrilin.student.widgets.RippleView;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoActivity extends BaseTakePhotoActivity {

    @BindView(R.id.sdv_header)
    SimpleDraweeView sdvHeader;
    @BindView(R.id.rv_header)
    RippleView rvHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rv_nickname)
    RippleView rvNickname;

    ArrayList<String> imgList;

    int REQUEST_IMAGE = 0X1002;

    /**
     * Set when a tap is accepted and cleared when its delayed action runs. A second tap within
     * those 300 ms is therefore ignored, and only one dialog or picker opens.
     */
    private boolean clickFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人信息");
        // A null or empty nickname shows a placeholder text instead of a blank label.
        tvNickname.setText((getUserBean().nickname == null || getUserBean().nickname.equals("")) ? "昵称未设置" : getUserBean().nickname);
        // A null or empty header URL falls back to the bundled default image. Otherwise the drawee
        // view loads the picture from the URL.
        if (TextUtils.isEmpty(getUserBean().userHeader)) {
            sdvHeader.setImageResource(R.mipmap.default_header);
        } else {
            sdvHeader.setImageURI(getUserBean().userHeader);
        }
    }

    @OnClick({R.id.rv_header, R.id.rv_nickname})
    void onClickc(final View v) {
        if (clickFlag) {
            return;
        }
        clickFlag = true;
        // The id is copied now because the click is handled later, inside the posted Runnable.
        final int viewId = v.getId();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before dispatching, so taps are accepted again as soon as
                // the dialog or picker has been asked to open.
                clickFlag = false;
                switch (viewId) {
                    case R.id.rv_header:
                        pickerPhoto();
                        break;
                    case R.id.rv_nickname:
                        showEditDialog(R.id.rv_nickname);
                        break;
                }
            }
        }, 300);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_info;
    }

    /**
     * 弹出编辑对话框
     */
    private void showEditDialog(int type) {
        // The dialog is shown first so that its layout exists when the views are looked up below.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_common_edit).show();
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // key stays empty for any type other than rv_nickname, since only that case sets it. That
        // case also fills the field with the current nickname.
        String key = "";
        switch (type) {
            case R.id.rv_nickname:
                ((TextView) dialog.findViewById(R.id.tv_title)).setText("修改昵称");
                ((EditText) dialog.findViewById(R.id.et_content)).setHint("请输入昵称");
                ((EditText) dialog.findViewById(R.id.et_content)).setInputType(InputType.TYPE_CLASS_TEXT);
                ((EditText) dialog.findViewById(R.id.et_content)).setText(MApplication.mApplication.mUserBean.nickname);
                key = "nickname";
                break;
        }

        dialog.findViewById(R.id.et_content).requestFocus();
        // The keyboard opens 200 ms later rather than at once, after the freshly shown dialog has
        // had time to put focus on the field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                DeviceUtil.showKeyboard(dialog.findViewById(R.id.et_content));
            }
        }, 200);

        final String finalKey = key;
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so text of only spaces counts as empty. An empty
                // nickname shows a warning and closes the dialog. A nickname equal to the current
                // one just closes it. Neither case sends a request.
                String str = ((EditText) dialog.findViewById(R.id.et_content)).getText().toString().trim();
                if (type == R.id.rv_nickname) {
                    if (TextUtils.isEmpty(str)) {
                        Toast.makeText(PersonalInfoActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        return;
                    }
                    if (str.equals(MApplication.mApplication.mUserBean.nickname)) {
                        dialog.dismiss();
                        return;
                    }

                }
                updateUser(finalKey, str);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends one field, key with value, on top of the default post values. The progress dialog
     * opened here is closed on both the error path and the reply path. On success only the
     * "nickname" key updates local state and the label; any other key just gets the success toast.
     */
    private void updateUser(final String key, final String value) {
        DialogProgress.show(this);
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put(key, value);

        ApiService.getInstance().updateUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(R.string.net_error);
                        DialogProgress.dismiss();

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        DialogProgress.dismiss();
                        if (response.result) {
                            if (key.equals("nickname")) {
                                MApplication.mApplication.mUserBean.nickname = value;
                                tvNickname.setText(value);
                            }
                            ToastUtils.show("修改成功");
                        } else {
                            ToastUtils.showLong(response.msg);
                        }
                    }

                });
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // The whole result is logged as JSON before a path is chosen.
        LogUtils.d(new Gson().toJson(result));
        String imgPath;
        // A compressed image already has its own path. Otherwise the "download/" segment is
        // removed from the original path and the rest is added to the external storage directory.
        // For example, "/download/a.jpg" becomes the storage directory followed by "/a.jpg".
        if (result.getImage().isCompressed()) {
            imgPath = result.getImage().getCompressPath();
        } else {
            imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + result.getImage().getOriginalPath().replace("download/", "");
        }
        LogUtils.d(imgPath);
        uploadPhoto(imgPath);
    }

    /**
     * The upload key comes from FileUtils.createUUIDFileName applied to filePath. On success the
     * returned URL goes on to updateHeader. On failure or error the progress dialog is closed and
     * a toast is shown.
     */
    private void uploadPhoto(String filePath) {
        CommonCallback commonCallback = new CommonCallback() {
            @Override
            public void succeed(Object url) {

                updateHeader(url.toString());
            }

            @Override
            public void failed(Object msg) {
                DialogProgress.dismiss();
                ToastUtils.showLong("图片上传失败");
            }

            @Override
            public void error(Object errorString) {
                DialogProgress.dismiss();
                ToastUtils.showLong(R.string.net_error);
            }
        };
        String key = FileUtils.createUUIDFileName(filePath);
        QiniuUploadHelper.uploadPhoto(filePath, key, commonCallback);
    }


    /**
     * Saves the uploaded picture URL under the userHeader key. On success the URL is stored in the
     * user bean and set on the image again. On a refusal or an error, only a toast is shown.
     */
    private void updateHeader(final String headerUrl) {
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("userHeader", headerUrl);

        // The new image is shown before the server replies. getUserBean().userHeader changes only when
        // the reply reports success.
        sdvHeader.setImageURI(headerUrl);

        ApiService.getInstance().updateUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        ToastUtils.showLong(R.string.net_error);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        DialogProgress.dismiss();
                        if (response.result) {
                            ToastUtils.show("修改成功");
                            getUserBean().userHeader = headerUrl;
                            sdvHeader.setImageURI(headerUrl);
                        } else {
                            ToastUtils.showLong(response.msg);
                        }
                    }

                });
    }


}
