/*
 * Stand-in for the TakePhoto library (not served by any registry here): picks images from the
 * gallery or shoots one with the camera through the system's screens, then crops and compresses
 * them as configured and hands the files to a TakeResultListener.
 */
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Up to limit images from the gallery, uncropped. */
    void onPickMultiple(int limit);

    /** One image from the gallery, uncropped. */
    void onPickFromGallery();

    /** One image from the gallery, cropped into the file of outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** A camera shot saved to the file of outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** A camera shot saved to, then cropped in, the file of outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses every later result with config; showCompressDialog shows a progress dialog meanwhile. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
