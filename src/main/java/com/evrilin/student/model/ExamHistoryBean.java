/*
 * One exam history entry mapped by Gson; state holds one of the three STATE_ constants and _id is
 * read into id.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class ExamHistoryBean {
    public static final int STATE_ENTER = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_CANCEL = 2;

    @SerializedName("_id")
    public int id;
    public String strCreateTime;
    public int subject;
    public int state;// 考试状态(0:已报名, 1:已考试, 2:已取消)
    /**
     * score and isPass are plain ints, and nothing here ties them to state.
     */
    public int score;
    public int isPass;// 0:否；1：是
    public String remark;

}
