/*
 * Two-button dialog anchored to the bottom of the screen, with a title. Construction inflates the
 * layout and routes both button taps to this dialog's onClick. Callers then fill the texts through
 * setTitle and setBtnText. A tap on either button reports to the optional DialogClickListener,
 * passing the dialog itself, and then dismisses it. A tap outside or a back press cancels the
 * dialog without calling the listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilin.student.R;
import com.evrilin.student.utils.DeviceUtil;

public class BottomAlertDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_top;
    private TextView tv_bottom;

    private DialogClickListener mDialogClickListener;

    public void setmDialogClickListener(DialogClickListener listener) {
        this.mDialogClickListener = listener;
    }

    public BottomAlertDialog(Context context) {
        this(context, R.style.middleDialog);
    }


    public BottomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private BottomAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        setContentView(inflate);
        tv_title = findViewById(R.id.tv_title);
        tv_top = findViewById(R.id.tv_top);
        tv_bottom = findViewById(R.id.tv_bottom);
        tv_top.setOnClickListener(this);
        tv_bottom.setOnClickListener(this);


        // Anchors the window to the bottom edge. Its height wraps the content and its width is the
        // screen width reported by DeviceUtil.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.width = DeviceUtil.getScreenWidth(getContext());
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setBtnText(String topStr,String bottomStr){
        tv_top.setText(topStr);
        tv_bottom.setText(bottomStr);
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the view id picks the callback; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_top:
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickTop(this);
                }
                // Dismiss runs after the listener returns, so the listener still sees a showing
                // dialog and never has to close it itself.
                dismiss();
                break;
            case R.id.tv_bottom:
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickBottom(this);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This overload takes a String, so a String argument lands here on the layout's title view. A
     * non-String CharSequence resolves to Dialog.setTitle instead.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public interface DialogClickListener {
        void clickTop(Dialog dialog);

        void clickBottom(Dialog dialog);
    }
}
