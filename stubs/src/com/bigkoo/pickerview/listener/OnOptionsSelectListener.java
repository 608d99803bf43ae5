/*
 * Stand-in for the Android-PickerView library (not served by any registry here): told which option
 * was chosen. The picker here has one column, so options2 and options3 are always 0.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
