/*
 * Comment on a dynamic post as mapped by Gson, with author and reply-target user fields.
 */
package com.evrilin.student.model;

import com.google.gson.annotations.SerializedName;

public class DynamicCommentBean {
    @SerializedName("_id")
    public int id;
    public String commentUserId;
    public String commentUserNickname;
    public String commentUserHeader;
    public int commentUserType;
    public String content;
    public String toUserId;
    public String toUserNickname;
    public String toUserHeader;
    public int toUserType;
    public String createTime;
    public String strCreateTime;
    public String imageUrls;
    // 列表中查出的额外字段
    public int dynamicId;
    public String dynamicUserHeader;
    public String dynamicUserNickname;
    public String dynamicContent;
    /**
     * The capital D means that, under Gson's default naming, this field only fills from a JSON key
     * spelled the same way.
     */
    public String DynamicCreateTime;
}
