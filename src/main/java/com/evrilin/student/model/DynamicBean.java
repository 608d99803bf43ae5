/*
 * Dynamic post mapped by Gson, keeping images in two forms. imageUrls is a semicolon-joined
 * string; loadImgUrlsToList splits it into imageList, and getPhotosStr joins the url of each
 * PhotoBean in photoList back into that same format.
 */
package com.evrilin.student.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicBean {
    @SerializedName("_id")
    public int id;
    public String userId;
    public String nickname;
    public String userHeader;
    public int userType;
    public String createTime;
    public String strCreateTime;
    public String content;
    public String imageUrls;
    public int praiseCount;
    public int commentCount;
    public ArrayList<String> imageList;
    public ArrayList<DynamicCommentBean> commentList;
    public ArrayList<UserBean> praiseList;
    public int hasPraised;
    public ArrayList<PhotoBean> photoList;

    /**
     * Replaces imageList on each call and returns it. For null or empty imageUrls it returns null
     * and leaves imageList as it was. "a;b;" gives [a, b], since split drops trailing empty parts.
     */
    public ArrayList<String> loadImgUrlsToList() {
        if (TextUtils.isEmpty(imageUrls)) return null;
        imageList = new ArrayList<>();
        String[] urls = imageUrls.split(";");
        for (String imgUrl : urls) {
            imageList.add(imgUrl);
        }

        return imageList;
    }

    public String getPhotosStr() {
        if (photoList == null || photoList.size() == 0) {
            return "";
        }
        String photosStr = "";
        for (PhotoBean photoBean : photoList) {
            photosStr += photoBean.url;
            photosStr += ";";
        }
        // Drops the trailing separator: urls a and b build "a;b;" and return "a;b".
        return photosStr.substring(0, photosStr.length() - 1);
    }
}
