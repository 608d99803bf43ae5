/*
 * Article record mapped by Gson, with the JSON keys _id and sType read into id and type.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class ArticleBean {
    //type: 1. web(一张图)  2. web(大于三张图)  3. video
    public static final int TYPE_WEB_ONE = 1;
    public static final int TYPE_WEB_THREE = 2;
    public static final int TYPE_VIDEO = 3;

    @SerializedName("_id")
    public int id;
    /**
     * Holds one of the three TYPE_ constants above.
     */
    @SerializedName("sType")
    public int type;
    public String title;
    public String source;
    public String imgUrl;
    public String webUrl;
    public String videoUrl;
    public String createTime;
    public int praiseCount;
    public int collectionCount;
    public int commentCount;
    /**
     * hasPraised and hasCollected arrive as ints, not booleans, so the JSON must carry numbers for
     * them.
     */
    public int hasPraised;
    public int hasCollected;
    public int readCount;
}
