/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the package into the
 * cache download folder and launches the system installer. getUpdateInfo runs the version request
 * on an IO thread and handles the reply on the main thread; a latest version code above the
 * installed one opens the dialog. The OK button either installs a file that has already been
 * downloaded or, once the write permission is granted, starts the download, whose callbacks drive
 * the progress bar and call install when it finishes. The hasDownload flag, shared by these steps,
 * switches OK from downloading to installing.
 */
package com.evrilin.student.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.download.DownloadHelper;
import com.evrilin.student.http.download.FileCallBack;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.VersionBean;
import com.evrilin.student.widgets.UpdateDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckUpdateUtils {


    private Context mContext;

    /**
     * Created on the first showDialog call and reused afterwards, so later checks refill the same
     * dialog.
     */
    private UpdateDialog updateDialog;

    /**
     * Becomes true only when a download completes; install does nothing until then.
     */
    private boolean hasDownload;

    public CheckUpdateUtils(Context context){
        mContext = context;
    }


    public void getUpdateInfo(){
        // The request parameters start from the shared default post values.
        HashMap<String,Object> map = ApiService.getDefaultPostValues();
        ApiService.getInstance().getVersionInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<BaseResponse<VersionBean>>() {
            @Override
            public void onCompleted() {

            }

            // Failures of the version request are ignored: no dialog and no toast.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<VersionBean> response) {
                if(response.result){
                    // For example, installed code 12 with latest 14 opens the dialog; equal codes
                    // do nothing.
                    boolean needUpdate = DeviceUtil.getVersionCode(mContext) < response.data.latestVersionCode;
                    if(needUpdate){
                        showDialog(response.data);
                    }
                }else{
                    // A false result shows the server message as a long toast.
                    Toast.makeText(mContext,response.msg,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showDialog(final VersionBean versionBean){
        if(updateDialog == null){
            updateDialog = new UpdateDialog(mContext);
        }
        // An installed code below the minimum makes the update mandatory: the dialog cannot be
        // dismissed by back or an outside touch and its cancel button is hidden. For example,
        // installed 10 with minimum 11 forces it.
        final boolean forceUpdate = DeviceUtil.getVersionCode(mContext)<versionBean.minVersionCode;
        updateDialog.setCanceledOnTouchOutside(!forceUpdate);
        updateDialog.setCancelable(!forceUpdate);
        updateDialog.setTitle("发现新版本 "+versionBean.latestVersion);
        // Literal backslash-n pairs in the update text become real line breaks.
        updateDialog.setContent(versionBean.updateInfo.replace("\\n","\n"));
        if(forceUpdate) updateDialog.hideCancelBtn();
        updateDialog.setmDialogClickListener(new UpdateDialog.DialogClickListener() {
            @Override
            public void clickOk(Dialog dialog) {
                // After a finished download, OK installs the saved file instead of downloading
                // again.
                if(hasDownload){
                    install();
                }else{
                    RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if(granted){
                                // OK is disabled during the download so another tap cannot start a
                                // second one; onCompleted and onError enable it again.
                                updateDialog.setOkEnable(false);
                                downloadAPK(versionBean.downloadUrl);
                            }else{
                                Toast.makeText(mContext,"请在设置中为本应用开启读写权限",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void clickCancel(Dialog dialog) {

            }
        });
        updateDialog.show();
    }


    private void downloadAPK(final String downloadUrl){
        DownloadHelper downloadHelper = new DownloadHelper();
        final String downLoadDir = CacheUtils.getDownloadDir(mContext);
        // Saved under a fixed file name, which install looks up in the same folder.
        downloadHelper.download(downloadUrl, new FileCallBack<ResponseBody>(downLoadDir,"jkjd_student.apk") {
            @Override
            public void progress(long progress, long total) {
                LogUtils.d("下载进度："+progress+"/"+total);
                // The product is computed in long before the cast, e.g. 512 of 2048 bytes gives
                // 25.
                int percent = (int)(progress*100/total);
                updateDialog.setProgress(percent);
            }

            @Override
            public void onStart() {
                updateDialog.showProgress();
            }

            @Override
            public void onCompleted() {
                // Must be set before install, which returns at once while the flag is false.
                hasDownload = true;
                updateDialog.setProgress(100);
                updateDialog.setOkEnable(true);
                install();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the bar resets and OK is enabled while hasDownload stays false, so
                // the next tap downloads again.
                updateDialog.setProgress(0);
                updateDialog.setOkEnable(true);
                Toast.makeText(mContext,"下载失败，请重试："+e.getMessage(),Toast.LENGTH_SHORT).show();
                LogUtils.d("下载失败 ："+e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {

            }
        });
    }



    private void install(){
        if(!hasDownload) return;
        try{
            File file = new File(CacheUtils.getDownloadDir(mContext) + "jkjd_student.apk");
            if(file.exists()){
                LogUtils.d("下载完成并找到了安装包");
                // Below Android 7.0 the installer gets a plain file URI; from 7.0 on it gets a
                // content URI from the FileProvider for this authority, with a read grant so the
                // installer can open it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // NEW_TASK lets the installer start from a context that may not be an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    mContext.startActivity(intent);
                } else {
                    Uri apkUri = FileProvider.getUriForFile(mContext,"com.evrilin.student.fileprovider",file);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(apkUri,
                            "application/vnd.android.package-archive");
                    mContext.startActivity(install);
                    LogUtils.d("已调用安装命令");
                }
            }else{
                LogUtils.d("下载完成但是未找到安装包");
            }
        }catch (Exception e){
            // Failures such as getUriForFile rejecting the file's path end here with a toast.
            Toast.makeText(mContext,"安装失败："+e.getMessage(),Toast.LENGTH_SHORT).show();
            LogUtils.d("安装失败 ："+e.getMessage());
        }

    }
}
