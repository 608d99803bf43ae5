/*
 * Training session record mapped by Gson, grouping session details, coach fields, the student's
 * comment and the coach's reply.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class TrainingRecordBean {
    /**
     * These values pair with the commentState codes.
     */
    public static final int COMMENT_STATE_NOT_YET = 1;
    public static final int COMMENT_STATE_WAITING = 2;
    public static final int COMMENT_STATE_DONE = 3;
    public static final int COMMENT_STATE_TIMEOUT = 4;

    @SerializedName("_id")
    public int id;
    public String strCreateTime;
    public String trainingContent;
    public int trainingTime;
    public int subject;
    /**
     * An int, unlike the string times beside it, so the JSON must hold a number here.
     */
    public int qrcodeCreateTime;
    public int detailId;
    public String coach;
    public String coachUserId;
    public String coachHeader;

    // 训练评论相关
    // 学生评论
    public int commentState;// 1:未评论, 2:评论中, 3:已评论, 4:已超时
    public String comment;
    public String commentTime;

    // 教官点评
    public String coachComment;
    public String coachCommentTime;
}
