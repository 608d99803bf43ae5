/*
 * Picker option where getPickerViewText shows desc as the label, while subject keeps the numeric
 * code.
 */
package com.evrilin.student.model;

import com.contrarywind.interfaces.IPickerViewData;

public class SubjectBean implements IPickerViewData {
    public int subject;
    public String desc;

    public SubjectBean(int subject, String desc) {
        this.subject = subject;
        this.desc = desc;
    }

    @Override
    public String getPickerViewText() {
        return desc;
    }
}
