/*
 * Stand-in for the Android-PickerView library (not served by any registry here): a one-column
 * options picker shown as a dialog list of the options' texts (getPickerViewText() for an
 * IPickerViewData, String.valueOf otherwise); a tap on a row reports that row's index.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private List<T> mOptions = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setPicker(List<T> options) {
        mOptions = options == null ? new ArrayList<T>() : options;
    }

    public void show() {
        String[] texts = new String[mOptions.size()];
        for (int i = 0; i < texts.length; i++) {
            T option = mOptions.get(i);
            texts[i] = option instanceof IPickerViewData
                    ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        new AlertDialog.Builder(mContext)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListView list = ((AlertDialog) dialog).getListView();
                        View row = list.getChildAt(which - list.getFirstVisiblePosition());
                        if (mListener != null) {
                            mListener.onOptionsSelect(which, 0, 0, row);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
