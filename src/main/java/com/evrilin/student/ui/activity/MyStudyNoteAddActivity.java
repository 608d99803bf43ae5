/*
 * Builds and submits a new study note made of a subject from a fixed four-entry picker, free text,
 * and up to nine photos shown in a three-column grid. The image adapter starts with a single empty
 * string that acts as the add-photo cell. The code here treats an item count of 1 as "no photos"
 * and the count minus one as the number of photos chosen. A submit passes through submitStudyNote
 * for validation, then uploadPhotos, which uploads each photo through QiniuUploadHelper and counts
 * successes, then addStudyNoteRequest, which posts content, image URLs and subject. On success it
 * posts a refresh event on RxBus and closes. Leaving with text or photos entered asks for
 * confirmation first.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.http.upload.QiniuUploadHelper;
import com.evrilin.student.model.PhotoBean;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.model.StudyNoteBean;
import com.evrilin.student.model.SubjectBean;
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
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyStudyNoteAddActivity extends BaseTakePhotoActivity {

    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    SubmitImageAdapter imageAdapter;
    private StudyNoteBean studyNoteBean;
    private List<SubjectBean> subjectList;
    /**
     * Counts uploads that finished successfully in the current submit. It is reset before each
     * batch, and the note is posted only when it equals the number of photos.
     */
    private int succeedUploadCount = 0;
    /**
     * -1 means no subject chosen yet. submitStudyNote rejects any negative value. Otherwise it
     * holds SubjectBean.subject, the code sent to the server, not the picker index.
     */
    private int selectedSubject = -1;


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_studynote_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学习笔记");
        ArrayList<String> imageList = new ArrayList<>();
        // The empty string is the add-photo placeholder cell.
        imageList.add("");
        imageAdapter = new SubmitImageAdapter(this, imageList);
        imageAdapter.setMaxPhotoCount(9);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(imageAdapter);
        imageAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the empty placeholder cell reacts to taps. For example, with 9 photos the
                // count is 10, and 10 - 1 = 9 is not below 9, so the limit toast is shown instead
                // of the picker.
                if (TextUtils.isEmpty(imageAdapter.getItem(position))) {
                    if (imageAdapter.getItemCount() - 1 < imageAdapter.getMaxPhotoCount()) {
                        pickPhotos();
                    } else {
                        Toast.makeText(MyStudyNoteAddActivity.this, "最多发布九张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        setTopRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStudyNote();
            }
        });
        // The title-bar back arrow goes through onBackPressed, so the discard confirmation also
        // applies there.
        findViewById(R.id.img_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.rv_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSubjectItem();
            }
        });
        // A fixed list of subjects with codes 1 to 4. desc is what the picker and tv_sub show, and
        // subject is the value submitted.
        subjectList = new ArrayList<>();
        subjectList.add(new SubjectBean(1, "科目一"));
        subjectList.add(new SubjectBean(2, "科目二"));
        subjectList.add(new SubjectBean(3, "科目三"));
        subjectList.add(new SubjectBean(4, "科目四"));
    }

    private void chooseSubjectItem() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes subjectList because that same list was passed to setPicker.
                tv_sub.setText(subjectList.get(options1).desc);
                selectedSubject = subjectList.get(options1).subject;
            }
        }).build();
        pvOptions.setPicker(subjectList);
        pvOptions.show();
    }

    private void pickPhotos() {
        // Asks for only the remaining slots: max - count + 1. With 3 photos the count is 4, so 9 -
        // 4 + 1 = 6 more may be picked.
        pickerMulPhotoNoCrop(imageAdapter.getMaxPhotoCount() - imageAdapter.getItemCount() + 1);
    }

    private void submitStudyNote() {
        String content = et_comment.getText().toString().trim();
        if (selectedSubject < 0) {
            Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
            et_comment.requestFocus();
            return;
        }
        // A note needs either trimmed text or at least one photo. Count 1 means only the
        // placeholder is present.
        if (imageAdapter.getItemCount() == 1 && TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入笔记内容或选择笔记图片", Toast.LENGTH_SHORT).show();
            et_comment.requestFocus();
            return;
        }
        // A fresh bean is created on each submit, so photos and URLs from an earlier failed
        // attempt are not carried over.
        this.studyNoteBean = new StudyNoteBean();
        studyNoteBean.content = content;
        uploadPhotos();
    }

    private void uploadPhotos() {
        DialogProgress.show(this);
        // With no photos it skips uploading and posts the note at once, while the progress dialog
        // shown above stays open until the request ends.
        if (imageAdapter.getItemCount() == 1) {
            addStudyNoteRequest();
        } else {
            studyNoteBean.photoList = new ArrayList<>();
            // Copies every non-empty path from the adapter, skipping the placeholder, into the
            // bean's photo list.
            for (String imgStr : imageAdapter.getData()) {
                if (!TextUtils.isEmpty(imgStr)) {
                    PhotoBean bean = new PhotoBean();
                    bean.filePath = imgStr;
                    studyNoteBean.photoList.add(bean);
                }
            }

            // All uploads start together. Only the success that brings the counter to
            // photoList.size() triggers the post: with 3 photos, the third success posts. If any
            // upload fails or errors, the counter cannot reach the size, so the note is not posted
            // on this attempt.
            succeedUploadCount = 0;
            for (PhotoBean photoBean : studyNoteBean.photoList) {
                QiniuUploadHelper.uploadPhoto(photoBean.filePath, new CommonCallback() {
                    @Override
                    public void succeed(Object o) {
                        LogUtils.d("URL:" + o.toString());
                        // The returned URL is kept on the same PhotoBean whose file was uploaded.
                        photoBean.url = o.toString();
                        succeedUploadCount++;
                        if (succeedUploadCount == studyNoteBean.photoList.size()) {
                            addStudyNoteRequest();
                        }
                    }

                    @Override
                    public void failed(Object o) {
                        LogUtils.d("uploadPhoto failed。。。。 " + o.toString());
                        // Closes the progress dialog and reports the failure. Other uploads still
                        // in flight are not stopped.
                        DialogProgress.dismiss();
                        Toast.makeText(MyStudyNoteAddActivity.this, "图片上传失败:" + o.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void error(Object o) {
                        LogUtils.d("uploadPhoto error。。。。 ");
                        DialogProgress.dismiss();
                        Toast.makeText(MyStudyNoteAddActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void addStudyNoteRequest() {
        // Called either directly when there are no photos or from the final upload success, so
        // every photo URL is set by this point.
        String photosStr = studyNoteBean.getPhotosStr();
        LogUtils.d(photosStr);
        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("content", studyNoteBean.content);
        map.put("imageUrls", photosStr);
        // Sends the subject code chosen in the picker, not its list position.
        map.put("subject", selectedSubject);
        ApiService.getInstance().studyNoteAdd(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        Toast.makeText(MyStudyNoteAddActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse result) {
                        DialogProgress.dismiss();
                        if (result.result) {
                            Toast.makeText(MyStudyNoteAddActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            // Reports RESULT_OK to a caller that started this screen for a result,
                            // and posts a TYPE_REFRESH_DYNAMIC_LIST event on RxBus before closing.
                            setResult(RESULT_OK);
                            RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                            finish();
                        } else {
                            // On a server-side failure the screen stays open with its input kept,
                            // so the user can submit again.
                            Toast.makeText(MyStudyNoteAddActivity.this, "发布失败：" + result.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.d(new Gson().toJson(result));
        // The compressed path of each taken or picked image is appended to the adapter.
        for (TImage image : result.getImages()) {
            imageAdapter.addImage(image.getCompressPath());
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without asking only when the untrimmed text is empty and just the placeholder
        // cell remains. Otherwise the user must confirm discarding the note.
        if (TextUtils.isEmpty(et_comment.getText().toString()) && imageAdapter.getItemCount() == 1) {
            finish();
        } else {
            DialogAlert.Alert(MyStudyNoteAddActivity.this, "确定放弃上传学习笔记？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    MyStudyNoteAddActivity.this.finish();
                }

                @Override
                public void CancelClickListener() {

                }
            });
        }
    }
}
