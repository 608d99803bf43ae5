/*
 * Composes a post of text plus up to nine photos and publishes it. The photo grid's adapter starts
 * with one empty entry that acts as the "+" tile, and the code treats item count minus one as the
 * number of photos. Sending builds a DynamicBean and uploads each photo through QiniuUploadHelper.
 * Once every upload has reported success, addDynamicRequest posts the content and URLs, sets
 * RESULT_OK, broadcasts a refresh event on RxBus and closes the screen. Leaving with text or
 * photos entered asks for confirmation first.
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

/**
 * 发表动态界面
 */
public class SearchArticleActivity extends BaseTakePhotoActivity {

    SubmitImageAdapter imageAdapter;//照片adapter
    /**
     * Counts successful uploads for the current send. The post is submitted when this count
     * reaches the size of the photo list.
     */
    private int succeedUploadCount = 0;//上传成功的数量
    DynamicBean dynamicBean;//上传的动态模型

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_comment)
    EditText et_comment;//动态内容

    @Override
    public int getContentViewId() {
        return R.layout.activity_dynamic_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");

        // The single empty string is the "+" tile; empty entries are what onItemClick treats as
        // the add button.
        ArrayList<String> list = new ArrayList<>();
        list.add("");
        imageAdapter = new SubmitImageAdapter(this, list);
        imageAdapter.setMaxPhotoCount(9);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(imageAdapter);

        imageAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the empty "+" entry reacts to taps. With that tile counted, getItemCount()
                // - 1 is the number of photos chosen. For example, 9 items means 8 photos, and
                // since 8 < 9 the picker opens. 10 items means 9 photos, so the limit toast
                // appears instead.
                if (TextUtils.isEmpty(imageAdapter.getItem(position))) {
                    //点击了+号
                    //判断是否超过了最大数量
                    if (imageAdapter.getItemCount() - 1 < imageAdapter.getMaxPhotoCount()) {
                        //选择相册或拍照
                        showChoosePhotoDialog();
                    } else {
                        Toast.makeText(SearchArticleActivity.this, "最多发布九张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        setTopRightText("发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDynamic();
            }
        });

        // The title-bar back button goes through onBackPressed, so it shows the same discard
        // prompt as the system back key.
        findViewById(R.id.img_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 选择照片弹窗
     */
    private void showChoosePhotoDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SearchArticleActivity.this);
        final AlertDialog dialog = dialogBuilder.setView(R.layout.dialog_take_photo).show();


        TextView tv_from_capture = dialog.findViewById(R.id.tv_from_capture);
        TextView tv_from_gallery = dialog.findViewById(R.id.tv_from_gallery);
        //从拍照获取
        tv_from_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromCaptureNotCrop();
                dialog.dismiss();
            }
        });
        //从相册获取
        tv_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery may return at most the remaining slots: max minus item count plus
                // one. With 3 photos (4 items) that is 9 - 4 + 1 = 6.
                pickerMulPhotoNoCrop(imageAdapter.getMaxPhotoCount() - imageAdapter.getItemCount() + 1);
                dialog.dismiss();
            }
        });
    }

    /**
     * 发布内容
     */
    private void submitDynamic() {
        final String cont = et_comment.getText().toString().trim();
        // Text is required and photos are not. Empty or blank text keeps the user on the screen
        // with focus on the field. A new DynamicBean is made for each send.
        if (TextUtils.isEmpty(cont)) {
            Toast.makeText(SearchArticleActivity.this, "请输入动态内容", Toast.LENGTH_SHORT).show();
            et_comment.requestFocus();
        } else {
            dynamicBean = new DynamicBean();
            dynamicBean.content = cont;
            uploadPhotos();
        }
    }

    //上传所有图片
    private void uploadPhotos() {
        DialogProgress.show(this);
        // A count of one means only the "+" tile is present, so the post goes straight to the
        // server with no uploads.
        if (imageAdapter.getItemCount() == 1) {
            addDynamicRequest();
        } else {
            dynamicBean.photoList = new ArrayList<>();
            // Only non-empty entries become PhotoBean items, so the "+" tile is skipped.
            for (String imgPath : imageAdapter.getData()) {
                if (!TextUtils.isEmpty(imgPath)) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.filePath = imgPath;
                    dynamicBean.photoList.add(photoBean);
                }
            }
            // Reset before the uploads start so the count from an earlier send does not carry
            // over.
            succeedUploadCount = 0;
            for (final PhotoBean photoBean : dynamicBean.photoList) {
                QiniuUploadHelper.uploadPhoto(photoBean.filePath, new CommonCallback() {
                    @Override
                    public void succeed(Object url) {
                        LogUtils.d("URL:" + url.toString());
                        photoBean.url = url.toString();
                        succeedUploadCount++;
                        // Each callback stores its URL on its own PhotoBean, so the order in which
                        // uploads finish does not change the list. The post is sent by whichever
                        // callback brings the count up to the list size.
                        if (succeedUploadCount == dynamicBean.photoList.size()) {
                            addDynamicRequest();
                        }
                    }

                    @Override
                    public void failed(Object msg) {
                        LogUtils.d("uploadPhoto failed。。。。 " + msg.toString());
                        // A failed or errored upload never increments the count, so this attempt
                        // does not reach addDynamicRequest. The progress dialog is closed and the
                        // message is shown.
                        DialogProgress.dismiss();
                        Toast.makeText(SearchArticleActivity.this, "图片上传失败:" + msg.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void error(Object errorString) {
                        LogUtils.d("uploadPhoto error。。。。 ");
                        DialogProgress.dismiss();
                        Toast.makeText(SearchArticleActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * 提交动态信息至服务器
     */
    private void addDynamicRequest() {
        // The URLs are combined by DynamicBean.getPhotosStr() and sent with the trimmed text under
        // the imageUrls and content keys.
        String imageUrls = dynamicBean.getPhotosStr();
        LogUtils.d(imageUrls);

        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("content", dynamicBean.content);
        params.put("imageUrls", imageUrls);

        ApiService.getInstance().pubDynamic(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        Toast.makeText(SearchArticleActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        DialogProgress.dismiss();
                        // On success the caller gets RESULT_OK, and a TYPE_REFRESH_DYNAMIC_LIST
                        // event with no payload is posted on RxBus before the screen closes. On a
                        // refusal the screen stays open with the server message.
                        if (res.result) {
                            Toast.makeText(SearchArticleActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                            SearchArticleActivity.this.finish();
                        } else {
                            Toast.makeText(SearchArticleActivity.this, "发布失败：" + res.msg, Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }


    //选择图片回调
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.d(new Gson().toJson(result));
        // Each chosen image is added by its compressed path; a gallery pick can deliver several
        // images at once.
        for (TImage image : result.getImages()) {
            imageAdapter.addImage(image.getCompressPath());
        }


    }

    /**
     * 退出提示
     */
    @Override
    public void onBackPressed() {
        // Closes without asking only when the text box is empty and the grid holds just the "+"
        // tile. The text is not trimmed here, so even spaces bring up the confirmation.
        if (TextUtils.isEmpty(et_comment.getText().toString()) && imageAdapter.getItemCount() == 1) {
            finish();
        } else {
            DialogAlert.Alert(SearchArticleActivity.this, "确定放弃发布动态？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    SearchArticleActivity.this.finish();
                }

                @Override
                public void CancelClickListener() {
                }
            });
        }
    }

}
