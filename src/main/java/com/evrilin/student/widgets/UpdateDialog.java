/*
 * Centred dialog with a title, content text, an OK button, a cancel button and a progress row (a
 * bar plus a percent label) that starts hidden. Construction inflates the layout, wires both
 * buttons and hides the progress row. Callers then set the texts and drive the row through
 * setProgress, showProgress and hideProgress. Unlike cancel, OK leaves the dialog open while the
 * listener works. setOkEnable and hideCancelBtn let the caller block repeat OK taps or remove the
 * cancel path.
 */
package com.evrilin.student.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilin.student.R;
import com.evrilin.student.utils.DeviceUtil;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;
    private View ll_progress;
    private TextView tv_progress;
    private ProgressBar progressBar;
    private View line;

    private DialogClickListener mDialogClickListener;

    public void setmDialogClickListener(DialogClickListener listener) {
        this.mDialogClickListener = listener;
    }

    public UpdateDialog(Context context) {
        this(context, R.style.middleDialog);
    }


    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        setContentView(inflate);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        ll_progress = findViewById(R.id.ll_progress);
        tv_progress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progressBar);
        line = findViewById(R.id.view_line);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // The dialog is 80% of the screen width. For a screen 1080 px wide this gives (int)(1080 *
        // 0.8) = 864 px; the cast drops any fraction.
        lp.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.8);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The progress row stays hidden until setProgress or showProgress is called.
        hideProgress();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickOk(this);
                }
                break;
            case R.id.tv_cancel:
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickCancel(this);
                }
                // Cancel dismisses only after notifying the listener. An outside tap or a back
                // press also cancels the dialog but calls neither listener method.
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOkEnable(boolean enable) {
        tvOk.setEnabled(enable);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Each call makes the row visible, then sets the bar and the label; an input of 45 gives bar
     * position 45 and label "45%". The label shows the raw value, while the ProgressBar clamps its
     * own position to its range.
     */
    public void setProgress(int progress) {
        ll_progress.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        tv_progress.setText(progress + "%");
    }

    public void showProgress() {
        ll_progress.setVisibility(View.VISIBLE);
    }


    public void hideProgress() {
        ll_progress.setVisibility(View.GONE);
    }

    /**
     * Once the button is gone the dialog can still be closed by an outside tap or a back press,
     * because it stays cancelable.
     */
    public void hideCancelBtn() {
        tvCancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    public interface DialogClickListener {
        void clickOk(Dialog dialog);

        void clickCancel(Dialog dialog);
    }
}
