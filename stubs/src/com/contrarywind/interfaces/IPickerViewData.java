/*
 * Stand-in for the Android-PickerView library (not served by any registry here): an option that
 * supplies its own text for the picker.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
