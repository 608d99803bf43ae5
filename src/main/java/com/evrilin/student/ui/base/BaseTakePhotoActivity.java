/*
 * Base activity for screens that take or pick photos through the TakePhoto library; it also
 * supplies the shared title-bar wiring. onCreate inflates the subclass layout, binds views, tints
 * the status bar and hooks up an optional back button. The pick and capture helpers each build a
 * timestamped jpg path in the image cache directory and create its parent folder. Most of them
 * then push compression and option settings into getTakePhoto() before starting the pick. The
 * compress and crop size fields are read only when a pick starts, so their setters must be called
 * before the pick to take effect.
 */
package com.evrilin.student.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.utils.CacheUtils;
import com.evrilin.student.utils.StatusBarUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public abstract class BaseTakePhotoActivity extends TakePhotoActivity {

    //压缩的最大大小
    private int compressMaxWidth = 800;
    /**
     * The larger of these two values becomes the compression pixel limit in configCompress.
     */
    private int compressMaxHeight = 800;
    //裁剪的宽高
    private int cropWidth = 720;
    /**
     * Read by getCropOptions either as exact output pixels or as an aspect ratio, depending on
     * isCropBySize.
     */
    private int cropHeight = 720;
    //按根据值裁剪/按比例裁剪，true:根据值，false：比例
    private boolean isCropBySize = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // inflated hierarchy; in the reverse order, required views would not be found.
        setContentView(getContentViewId());
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.grey_f7), true);

        // Layouts without the shared title bar have no back image, so the result may be null and
        // is checked before use.
        imgBack = findViewById(R.id.img_title_bar_back);

        if (imgBack != null) {
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Writes into the custom title-bar TextView, not the window title, and does nothing when the
     * layout has no such view.
     */
    public void setTitle(String title) {
        TextView toolbarTitle = findViewById(R.id.tv_title_bar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int title) {
        TextView toolbarTitle = findViewById(R.id.tv_title_bar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * The logged-in state is the global user bean on the application object being non-null; any
     * screen reads the same shared value.
     */
    public boolean hasLogin() {
        return MApplication.mApplication.mUserBean != null;
    }

    public UserBean getUserBean() {
        return MApplication.mApplication.mUserBean;
    }

    ImageView imgBack;

    public abstract int getContentViewId();

    /**
     * Reveals the right-hand title image and sets its icon; a null listener leaves any existing
     * click handler in place.
     */
    public void setTopRightBtn(int resId, View.OnClickListener listener) {
        ImageView img = findViewById(R.id.img_title_bar_right_1);
        if (img != null) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(resId);
            if (listener != null) img.setOnClickListener(listener);
        }
    }

    public void setTopRightText(String text, View.OnClickListener listener) {
        TextView tv = findViewById(R.id.tv_title_bar_right_1);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
            if (listener != null) tv.setOnClickListener(listener);
        }
    }

    /**
     * Starts the target activity with an empty intent, so no extras are passed.
     */
    public void gotoActivity(Class clz) {
        Intent i = new Intent();
        i.setClass(this, clz);
        this.startActivity(i);
    }

    /**
     * 压缩最大大小
     * @param compressMaxWidth
     * @param compressMaxHeight
     */
    protected void setCompressMaxSize(int compressMaxWidth, int compressMaxHeight) {
        this.compressMaxWidth = compressMaxWidth;
        this.compressMaxHeight = compressMaxHeight;
    }

    /**
     * 裁剪大小
     * @param cropWidth
     * @param cropHeight
     */
    protected void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    protected void setIsCropBySize(boolean isCropBySize) {
        this.isCropBySize = isCropBySize;
    }

    /**
     * 打开相册图片进行裁剪
     */
    protected void pickerPhoto() {
        // The directory string is joined straight to the millisecond timestamp, so
        // getImageCacheDir must end with a path separator, e.g. "…/img/" + 12345 + ".jpg" gives
        // "…/img/12345.jpg".
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        // The folder is created up front so the cropped or captured image has somewhere to be
        // written.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        // The cropped gallery image is written to imageUri using the options built from the
        // current crop fields.
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
    }

    /**
     * 获取图片，不进行裁剪
     */
    protected void pickerPhotoNotCrop() {
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        // The gallery is opened without crop, so the crop size settings do not apply here.
        getTakePhoto().onPickFromGallery();
    }

    /**
     * 多张图片获取，不裁剪
     * @param limit
     */
    protected void pickerMulPhotoNoCrop(int limit) {
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        // limit caps how many images the multi-picker returns.
        getTakePhoto().onPickMultiple(limit);
    }

    /**
     * 多张图片获取，并且裁剪（无效）
     * @param limit
     */
    protected void pickerMulPhotoWithCrop(int limit) {
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
    }

    /**
     * 拍照
     */
    protected void pickerFromCaptureWithCrop() {
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        // The camera photo is captured to imageUri and then cropped with the current crop options.
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
    }

    protected void pickFromCapture() {
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Unlike the other helpers, it sets neither compression nor TakePhoto options before
        // starting the capture.
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
    }

    /**
     * 拍照，不进行裁剪
     */
    protected void pickFromCaptureNotCrop() {
        File file = new File(CacheUtils.getImageCacheDir(this) + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        // The capture is written to imageUri without cropping; only compression is configured
        // first.
        getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * 配置压缩
     * @param takePhoto
     */
    protected void configCompress(TakePhoto takePhoto) {
        if (takePhoto == null) return;
        // 1024000 bytes is the size cap passed to the compressor.
        int maxSize = 1024000; //最大大小 1M
        // This takes the larger side; with 800x600 it gives 800, so the longer edge bounds the
        // result.
        int maxPixel = compressMaxWidth < compressMaxHeight ? compressMaxHeight : compressMaxWidth;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(maxPixel)
                .enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * 配置拍照参数
     * @param takePhoto
     */
    protected void configTakePhotoOption(TakePhoto takePhoto) {
        if (takePhoto == null) return;
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true); //使用TakePhoto自带相册
        builder.setCorrectImage(true); //纠正拍照的照片旋转角度
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置裁剪参数
     * @return
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // When true, the crop output is a fixed size, e.g. 720x720 pixels; when false, the values
        // only fix the ratio, so 720 and 720 mean 1:1.
        if (isCropBySize) {
            builder.setOutputX(cropWidth).setOutputY(cropHeight);
        } else {
            builder.setAspectX(cropWidth).setAspectY(cropHeight);
        }
        builder.setWithOwnCrop(true); // 设置使用自己的裁切工具
        return builder.create();
    }
}
