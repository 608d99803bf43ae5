/*
 * One personal message mapped by Gson, with _id read into id.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class PersonalMsgBean {
    public static final int TYPE_DYNAMIC_COMMENT = 1;
    public static final int TYPE_DYNAMIC_PRAISE = 2;
    public static final int TYPE_DYNAMIC_COMMENT_REPLY = 3;
    public static final int TYPE_ARTICLE_COMMENT_REPLY = 4;
    public static final int TYPE_EXAM_NOTICE = 5;
    public static final int TYPE_PROGRESS_NOTICE = 6;
    public static final int TYPE_RECOMMEND_NOTICE = 7;
    /**
     * No constant is defined for 8; the values jump from 7 to 9.
     */
    public static final int TYPE_COMMENT_TO_STUDENT = 9;

    @SerializedName("_id")
    public int id;
    /**
     * A plain int; nothing in this class checks it against the TYPE_ constants.
     */
    public int sType;
    public int sValue;
    public String publishTime;
    public String title;
    public String content;
    public String webUrl;
    public String headerUrl;
    /**
     * Its values are not defined in this class.
     */
    public int state;
}
