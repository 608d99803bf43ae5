/*
 * System message mapped by Gson, with the same fields as PersonalMsgBean minus headerUrl and the
 * type constants.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class SystemMsgBean {
    @SerializedName("_id")
    public int id;
    public int sType;
    public int sValue;
    public String publishTime;
    public String title;
    public String content;
    public String webUrl;
    public int state;
}
