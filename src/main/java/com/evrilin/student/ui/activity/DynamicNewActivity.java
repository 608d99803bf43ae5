/*
 * Lets a logged-in user write a text post with optional photos, uploads each photo and then
 * submits the text and photo URLs in one request. onCreate seeds the grid adapter with one
 * empty-string entry, which acts as the "add photo" cell. Tapping it opens showChoosePhotoDialog,
 * and takeSuccess appends the picked images. The send button runs submitDynamic, then
 * uploadPhotos, then addDynamicRequest. The upload callbacks share succeedUploadCount and
 * dynamicBean, and only the callback that brings the count up to the photo total sends the post. A
 * successful post sets RESULT_OK, posts a refresh event on RxBus and closes the screen.
 */
package com.evrilin.student.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.http.upload.QiniuUploadHelper;
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.model.PhotoBean;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.ui.adapter.SubmitImageAdapter;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.ui.base.BaseTakePhotoActivity;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogAlert;
import com.evrilin.student.widgets.DialogProgress;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicNewActivity extends BaseTakePhotoActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_comment)
    EditText et_comment;

    SubmitImageAdapter imageAdapter;

    /**
     * Rebuilt on every send attempt; holds the trimmed text and, when photos exist, the PhotoBean
     * list that the upload callbacks fill with URLs.
     */
    DynamicBean dynamicBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_dynamic_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发布动态");
        // The single "" entry is the placeholder cell, so the item count is always one more than
        // the number of real photos.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("");
        imageAdapter = new SubmitImageAdapter(this, arrayList);
        imageAdapter.setMaxPhotoCount(9);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(imageAdapter);
        imageAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Only the empty placeholder reacts to taps; taps on real photos do nothing here.
                if (TextUtils.isEmpty(imageAdapter.getItem(position))) {
                    // Item count minus the placeholder gives the photo count, so with 9 photos (10
                    // items) 9 < 9 fails and the limit toast shows instead.
                    if (imageAdapter.getItemCount() - 1 < imageAdapter.getMaxPhotoCount()) {
                        showChoosePhotoDialog();
                    } else {
                        Toast.makeText(DynamicNewActivity.this, "最多发布九张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        setTopRightText("发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDynamic();
            }
        });
        findViewById(R.id.img_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showChoosePhotoDialog() {
        // The dialog's views are looked up only after show(), because AlertDialog builds its
        // content view when it is first shown.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_take_photo).show();
        final TextView tv_from_capture = dialog.findViewById(R.id.tv_from_capture);
        final TextView tv_from_gallery = dialog.findViewById(R.id.tv_from_gallery);

        tv_from_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromCaptureNotCrop();
                dialog.dismiss();
            }
        });

        tv_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits a gallery pick to the free slots: with max 9 and 4 items (3 photos plus
                // placeholder), 9 - 4 + 1 = 6 more may be chosen.
                pickerMulPhotoNoCrop(imageAdapter.getMaxPhotoCount() - imageAdapter.getItemCount() + 1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Login is checked before the text, and the text is required but photos are optional.
     */
    private void submitDynamic() {
        if (!hasLogin()){
            gotoActivity(LoginActivity.class);
            ToastUtils.show("请先登录");
            return;
        }
        String content = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入动态内容", Toast.LENGTH_SHORT).show();
            et_comment.requestFocus();
            return;
        }
        dynamicBean = new DynamicBean();
        dynamicBean.content = content;

        uploadPhotos();
    }

    private void uploadPhotos() {
        // The progress dialog opened here is dismissed by an upload failure or by the result of
        // addDynamicRequest.
        DialogProgress.show(this);
        // One item means only the placeholder is present, so the post is sent without any uploads
        // and photoList stays unset.
        if (imageAdapter.getItemCount() == 1) {
            addDynamicRequest();
        } else {
            dynamicBean.photoList = new ArrayList<>();
            for (String photo : imageAdapter.getData()) {
                // Skips the placeholder so only real file paths become PhotoBeans.
                if (!TextUtils.isEmpty(photo)) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.filePath = photo;
                    dynamicBean.photoList.add(photoBean);
                }
            }
            // Reset before each round so a retry after a failed upload counts from zero.
            succeedUploadCount = 0;
            for (final PhotoBean photoBean : dynamicBean.photoList) {
                //上传图片
                QiniuUploadHelper.uploadPhoto(photoBean.filePath, new CommonCallback() {
                    @Override
                    public void succeed(Object url) {
                        LogUtils.d("URL:" + url.toString());
                        photoBean.url = url.toString();
                        succeedUploadCount++;
                        // A photo whose upload fails never increments the count, so the post is
                        // sent only after every upload reports success. For example, with 3 photos
                        // the third success makes the count 3 == 3.
                        if (succeedUploadCount == dynamicBean.photoList.size()) {
                            addDynamicRequest();
                        }
                    }

                    @Override
                    public void failed(Object errMsg) {
                        LogUtils.d("uploadPhoto failed。。。。 " + errMsg.toString());
                        // Each failing photo dismisses the dialog and shows its own toast, and the
                        // user stays on the screen to resend.
                        DialogProgress.dismiss();
                        Toast.makeText(DynamicNewActivity.this, "图片上传失败:" + errMsg.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void error(Object err) {
                        LogUtils.d("uploadPhoto error。。。。 ");
                        DialogProgress.dismiss();
                        Toast.makeText(DynamicNewActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Shared by all upload callbacks of the current round and compared against
     * dynamicBean.photoList.size().
     */
    private int succeedUploadCount = 0;

    private void addDynamicRequest() {
        // The URL string is built by DynamicBean from the URLs the upload callbacks stored.
        String photoUrls = dynamicBean.getPhotosStr();
        LogUtils.d(photoUrls);
        HashMap<String, Object> values = ApiService.getDefaultPostValues();
        values.put("content", dynamicBean.content);
        values.put("imageUrls", photoUrls);
        // The request runs on the IO scheduler and its callbacks run on the main thread, where the
        // toasts, dialog and finish() are called.
        ApiService.getInstance().pubDynamic(values).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                Toast.makeText(DynamicNewActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                DialogProgress.dismiss();
                if (baseResponse.result) {
                    Toast.makeText(DynamicNewActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    DynamicNewActivity.this.setResult(Activity.RESULT_OK);
                    // Tells other screens listening on RxBus to reload their dynamic list.
                    RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                    finish();
                } else {
                    // A server-side rejection keeps the screen and its input so the user can try
                    // again.
                    Toast.makeText(DynamicNewActivity.this, "发布失败：" + baseResponse.msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.d(new Gson().toJson(result));
        for (TImage source : result.getImages()) {
            // The compressed path, not the original, is what later gets uploaded.
            imageAdapter.addImage(source.getCompressPath());
        }
    }

    @Override
    public void onBackPressed() {
        // The text is not trimmed here, so whitespace-only text still asks for confirmation before
        // leaving.
        if (TextUtils.isEmpty(et_comment.getText().toString()) && imageAdapter.getItemCount() == 1) {
            finish();
        } else {
            DialogAlert.Alert(this, "确定放弃发布动态？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    finish();
                }

                @Override
                public void CancelClickListener() {

                }
            });
        }
    }
}
