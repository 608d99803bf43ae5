/*
 * Banner entry mapped by Gson, with _id and sType read into id and type.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class BannerBean {
    //type: 1. web  2. video
    public static final int TYPE_WEB = 1;
    public static final int TYPE_VIDEO = 2;

    @SerializedName("_id")
    public int id;
    public String title;
    public String imgUrl;
    public String webUrl;
    public String videoUrl;
    /**
     * Holds TYPE_WEB or TYPE_VIDEO.
     */
    @SerializedName("sType")
    public int type;
    public String source;
    public String createTime;
}
