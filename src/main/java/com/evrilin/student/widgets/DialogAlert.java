/*
 * Shows a two-button confirmation dialog with the given message and reports which button was
 * pressed through a callback.
 */
package com.evrilin.student.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 确认对话框：确定 / 取消
 */
public class DialogAlert {

    /**
     * Each method is called only after the dialog has been dismissed; a null callback is allowed,
     * and then either button just closes the dialog.
     */
    public interface CallBack {
        void OkClickListener();

        void CancelClickListener();
    }

    public static void Alert(Context context, String msg, final CallBack callBack) {
        // Needs a context that can host a dialog window, such as an activity; the method returns
        // right after show, before any button is pressed.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != callBack) {
                            callBack.OkClickListener();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != callBack) {
                            callBack.CancelClickListener();
                        }
                    }
                })
                .show();
    }
}
