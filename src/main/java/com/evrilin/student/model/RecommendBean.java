/*
 * One recommendation record mapped by Gson, with _id read into id and state holding one of the
 * four STATE_ constants.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class RecommendBean {
    // 0 - 新建
    // 1 - 开始接触
    // 2 - 成功
    // 3 - 失败
    public static final int STATE_NEW = 0;
    public static final int STATE_START_CONTACT = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    @SerializedName("_id")
    public int id;
    public String name;
    public String phone;
    public String address;
    public String remark;
    public String strCreateTime;
    public int state;
    /**
     * Under Gson's default naming this field only fills from a JSON key spelled exactly
     * handingRemark.
     */
    public String handingRemark;
}
