/*
 * Comment on an article as mapped by Gson: author fields, reply-target user fields, and a copy of
 * the article's id, title, image, type and URLs.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class ArticleCommentBean {
    @SerializedName("_id")
    public int id;
    public String content;
    public String commentUserId;
    public String commentUserNickname;
    public String commentUserHeader;
    public int commentUserType;
    public String toUserId;
    public String toUserNickname;
    public String toUserHeader;
    public int toUserType;
    public String createTime;
    /**
     * Kept as a separate string beside createTime; nothing here derives one from the other.
     */
    public String strCreateTime;
    public int articleId;
    public String articleTitle;
    public String articleImgUrl;
    public int articleType;
    public String articleWebUrl;
    public String articleVideoUrl;
}
