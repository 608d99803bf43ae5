/*
 * Stand-in for the TakePhoto library (not served by any registry here): an activity that owns a
 * TakePhoto, passes it the answers of the screens it starts, and is told the result.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {

    private static final String TAG = "TakePhotoActivity";

    private TakePhotoImpl mTakePhoto;

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhotoImpl(this, this);
        }
        return mTakePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakePhoto != null) {
            mTakePhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImages().size() + " image(s)");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.w(TAG, "takeFail: " + msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
