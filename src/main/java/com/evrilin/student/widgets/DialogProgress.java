/*
 * Keeps one static progress-spinner dialog shared across the app. Each show variant builds a new
 * dialog only when none is showing, so calls made while one is visible are ignored, including
 * their context and listener. The variants differ in whether a back press cancels the dialog and
 * whether a cancel callback is attached; none closes on an outside touch. dismiss closes the
 * dialog and clears the field.
 */
package com.evrilin.student.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrilin.student.R;

public class DialogProgress {
    /**
     * Holds the Dialog built with the caller's context until dismiss() clears it.
     */
    public static Dialog mProgressDialog;

    public static void show(Context context, final OnDialogProgressCancel listener) {
        // A stored dialog that is no longer showing, for example after a back-press cancel, is
        // replaced by a new one bound to the new context.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The listener is optional; a null one makes cancelling simply close the
                    // spinner.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            mProgressDialog.show();
        }
    }

    public static void showCanNotCancel(Context context) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            // Back press cannot close this variant, so only dismiss() removes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    public static void show(Context context) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    public static void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Lets the closed dialog and its activity go.
            mProgressDialog = null;
        }
    }


    public interface OnDialogProgressCancel {
        public void onCancel();
    }
}
