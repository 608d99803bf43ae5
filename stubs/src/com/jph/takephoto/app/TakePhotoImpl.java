/*
 * Stand-in for the TakePhoto library (not served by any registry here): the TakePhoto a
 * TakePhotoActivity owns. It starts the system's gallery (ACTION_PICK on the media store's images,
 * or the document picker) or camera (ACTION_IMAGE_CAPTURE into the given file), and on the answer,
 * off the main thread: copies picked content into a cache file, turns a shot upright when asked,
 * crops (centred, to the aspect ratio or output size; or through the system's crop screen when
 * not cropping itself) and compresses (scaled to the max pixel size, JPEG quality lowered until
 * under the max size), then calls the listener back on the main thread.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the TakePhoto library, this stub never shows an in-app album or crop screen of its own.
 * Gallery picks, multiple picks and captures all go through the system's screens. A crop that is
 * not handed to the system's crop screen is made automatically, with no screen at all.
 */
class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 0x6A01;
    private static final int REQUEST_PICK_MULTIPLE = 0x6A02;
    private static final int REQUEST_CAPTURE = 0x6A03;
    private static final int REQUEST_SYSTEM_CROP = 0x6A04;

    private static final String ACTION_SYSTEM_CROP = "com.android.camera.action.CROP";
    /** Largest side decoded for cropping. */
    private static final int MAX_CROP_DECODE_PIXEL = 2048;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger mFileCounter = new AtomicInteger();

    private CompressConfig mCompressConfig;
    private boolean mShowCompressDialog;
    private TakePhotoOptions mOptions = new TakePhotoOptions.Builder().create();
    private ProgressDialog mProgressDialog;

    // the pick or shot under way
    private Uri mOutputUri;
    private CropOptions mCropOptions;
    private int mLimit;
    private File mSystemCropOutput;

    TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        mOutputUri = null;
        mCropOptions = null;
        mLimit = limit;
        startPick(true);
    }

    @Override
    public void onPickFromGallery() {
        mOutputUri = null;
        mCropOptions = null;
        startPick(false);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutputUri = outPutUri;
        mCropOptions = options;
        startPick(false);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        mOutputUri = outPutUri;
        mCropOptions = null;
        startCapture();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutputUri = outPutUri;
        mCropOptions = options;
        startCapture();
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
        mShowCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        mOptions = options;
    }

    private void startPick(boolean multiple) {
        Intent intent;
        // When own gallery is set, the TakePhoto library opens its own in-app album. This stub
        // opens the system's media-store picker instead, so the user sees another app's screen.
        if (mOptions.isWithOwnGallery()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        if (multiple) {
            // The library's multiple pick uses its own album, which stops the user at the limit.
            // Here the system picker may return any number of images, and the extras beyond mLimit
            // are dropped only afterwards, in onActivityResult.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, multiple ? REQUEST_PICK_MULTIPLE : REQUEST_PICK, "没有找到可用的相册");
    }

    private void startCapture() {
        Uri cameraUri;
        try {
            cameraUri = shareable(mOutputUri);
        } catch (IllegalArgumentException e) {
            fail(emptyResult(), "无法保存照片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE, "没有找到可用的相机");
    }

    private void start(Intent intent, int requestCode, String noAppMessage) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail(emptyResult(), noAppMessage);
        } catch (SecurityException e) {
            fail(emptyResult(), "没有打开该页面的权限");
        }
    }

    /**
     * A file Uri handed to another app goes through the app's FileProvider (authority
     * "<package>.fileprovider") when it declares one, as file Uris may not leave the app on API 24+.
     */
    private Uri shareable(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = mActivity.getPackageName() + ".fileprovider";
            if (mActivity.getPackageManager().resolveContentProvider(authority, 0) != null) {
                return FileProvider.getUriForFile(mActivity, authority, new File(uri.getPath()));
            }
        }
        return uri;
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_PICK_MULTIPLE
                && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_SYSTEM_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            fail(emptyResult(), "获取图片失败");
            return;
        }
        List<Uri> sources = new ArrayList<>();
        switch (requestCode) {
            case REQUEST_PICK:
                if (data != null && data.getData() != null) {
                    sources.add(data.getData());
                }
                break;
            case REQUEST_PICK_MULTIPLE:
                if (data != null && data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        if (uri != null) {
                            sources.add(uri);
                        }
                    }
                } else if (data != null && data.getData() != null) {
                    sources.add(data.getData());
                }
                while (sources.size() > mLimit) {
                    sources.remove(sources.size() - 1);
                }
                break;
            case REQUEST_CAPTURE:
                if (mOutputUri != null) {
                    sources.add(mOutputUri);
                }
                break;
            case REQUEST_SYSTEM_CROP:
                if (mSystemCropOutput != null) {
                    sources.add(Uri.fromFile(mSystemCropOutput));
                }
                break;
        }
        if (sources.isEmpty()) {
            fail(emptyResult(), requestCode == REQUEST_CAPTURE ? "拍照失败" : "没有选择图片");
            return;
        }
        boolean cropped = requestCode == REQUEST_SYSTEM_CROP;
        process(sources, requestCode == REQUEST_CAPTURE, cropped ? null : mCropOptions);
    }

    /** Turns the sources into files off the main thread and calls back on it. */
    private void process(final List<Uri> sources, final boolean fromCamera, final CropOptions crop) {
        final CompressConfig compress = mCompressConfig;
        final boolean correct = mOptions.isCorrectImage();
        if (compress != null && mShowCompressDialog) {
            showProgress();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TImage> images = new ArrayList<>();
                try {
                    for (Uri source : sources) {
                        File file = toFile(source);
                        if (fromCamera && correct) {
                            turnUpright(file);
                        }
                        if (crop != null) {
                            if (!crop.isWithOwnCrop()) {
                                final File toCrop = file;
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        startSystemCrop(toCrop, crop);
                                    }
                                });
                                return;
                            }
                            // When own crop is set, the library opens its own crop screen, where
                            // the user places and sizes the frame. This stub shows nothing and
                            // cuts the centre of the image to the requested ratio or size without
                            // asking the user, as cropInto does.
                            File target = cropTarget(file, false);
                            cropInto(file, target, crop);
                            file = target;
                        }
                        TImage image = new TImage(file.getAbsolutePath());
                        if (compress != null) {
                            image.setCompressPath(compress(file, compress).getAbsolutePath());
                        }
                        images.add(image);
                    }
                } catch (IOException | RuntimeException e) {
                    fail(new TResult(images), "图片处理失败：" + e.getMessage());
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (!mActivity.isDestroyed()) {
                            mListener.takeSuccess(new TResult(images));
                        }
                    }
                });
            }
        }, "TakePhoto").start();
    }

    private void startSystemCrop(File source, CropOptions crop) {
        mSystemCropOutput = cropTarget(source, true);
        Uri input;
        Uri output;
        try {
            input = shareable(Uri.fromFile(source));
            output = shareable(Uri.fromFile(mSystemCropOutput));
        } catch (IllegalArgumentException e) {
            fail(emptyResult(), "无法裁剪图片");
            return;
        }
        Intent intent = new Intent(ACTION_SYSTEM_CROP);
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        if (crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            intent.putExtra("aspectX", crop.getOutputX());
            intent.putExtra("aspectY", crop.getOutputY());
            intent.putExtra("outputX", crop.getOutputX());
            intent.putExtra("outputY", crop.getOutputY());
        } else if (crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            intent.putExtra("aspectX", crop.getAspectX());
            intent.putExtra("aspectY", crop.getAspectY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_SYSTEM_CROP, "没有找到可用的裁剪工具");
    }

    /**
     * The file of the output Uri the caller gave, or a new cache file; a crop handed to another app
     * gets a file of its own when that file is the source itself.
     */
    private File cropTarget(File source, boolean distinctFromSource) {
        File target = mOutputUri != null && ContentResolver.SCHEME_FILE.equals(mOutputUri.getScheme())
                ? new File(mOutputUri.getPath()) : newCacheFile("jpg");
        if (distinctFromSource && target.getAbsoluteFile().equals(source.getAbsoluteFile())) {
            target = new File(source.getParentFile(), "crop_" + source.getName());
        }
        return target;
    }

    /** A file Uri as its file; other content copied into a new cache file. */
    private File toFile(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (!file.isFile() || file.length() == 0) {
                throw new IOException("没有图片文件 " + file);
            }
            return file;
        }
        ContentResolver resolver = mActivity.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = newCacheFile(extension == null ? "jpg" : extension);
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取 " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private File newCacheFile(String extension) {
        File dir = new File(mActivity.getCacheDir(), "takephoto");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + "_" + mFileCounter.incrementAndGet() + "." + extension);
    }

    /** Rewrites a photo whose EXIF orientation says it is turned, so that it is upright. */
    private void turnUpright(File file) throws IOException {
        int orientation = new ExifInterface(file.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return;
        }
        Bitmap bitmap = decode(file, 0);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        recycleIfReplaced(bitmap, turned);
        writeJpeg(turned, 95, file);
        turned.recycle();
    }

    /** Centre crop to the output size's or the aspect's ratio, scaled to the output size when given. */
    private void cropInto(File source, File target, CropOptions crop) throws IOException {
        boolean bySize = crop.getOutputX() > 0 && crop.getOutputY() > 0;
        int ratioX = bySize ? crop.getOutputX() : crop.getAspectX();
        int ratioY = bySize ? crop.getOutputY() : crop.getAspectY();
        Bitmap bitmap = decode(source, MAX_CROP_DECODE_PIXEL);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                cropWidth = Math.max(1, Math.round(height * ratioX / (float) ratioY));
            } else {
                cropHeight = Math.max(1, Math.round(width * ratioY / (float) ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        recycleIfReplaced(bitmap, cropped);
        if (bySize) {
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, crop.getOutputX(), crop.getOutputY(), true);
            recycleIfReplaced(cropped, scaled);
            cropped = scaled;
        }
        writeJpeg(cropped, 95, target);
        cropped.recycle();
    }

    /**
     * Writes "compress_<name>.jpg" beside the source: at most maxPixel on its longer side, JPEG
     * quality lowered in steps of 10 (from 90, down to 10) until it is at most maxSize bytes.
     */
    private File compress(File source, CompressConfig config) throws IOException {
        int maxPixel = config.getMaxPixel();
        Bitmap bitmap = decode(source, maxPixel);
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longest > maxPixel) {
            float scale = maxPixel / (float) longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            recycleIfReplaced(bitmap, scaled);
            bitmap = scaled;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(source.getParentFile(), "compress_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        if (!config.isReserveRaw()) {
            source.delete();
        }
        return target;
    }

    /** Decodes a file, sampled down by powers of 2 while its longer side stays at least minLongest (0: full size). */
    private Bitmap decode(File file, int minLongest) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("不是可读的图片 " + file.getName());
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (minLongest > 0 && longest / (sample * 2) >= minLongest) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("不是可读的图片 " + file.getName());
        }
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("无法写入 " + target.getName());
            }
        }
    }

    private static void recycleIfReplaced(Bitmap old, Bitmap replacement) {
        if (replacement != old) {
            old.recycle();
        }
    }

    private void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage("正在处理图片...");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing() && !mActivity.isDestroyed()) {
            mProgressDialog.dismiss();
        }
    }

    private static TResult emptyResult() {
        return new TResult(new ArrayList<TImage>());
    }

    /** Tells the listener on the main thread (from any thread) that the pick or shot failed. */
    private void fail(final TResult result, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (!mActivity.isDestroyed()) {
                    mListener.takeFail(result, message);
                }
            }
        });
    }
}
