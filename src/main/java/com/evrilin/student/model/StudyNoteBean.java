/*
 * Study note mapped by Gson, storing images as the semicolon-joined imgUrls string. The two
 * methods convert that string into imageList and build it from photoList, in the same way as
 * DynamicBean.
 */
package com.evrilin.student.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudyNoteBean {
    @SerializedName("_id")
    public int id;
    public int subject;
    public String createTime;
    public String content;
    public String imgUrls;
    public String comment;
    public ArrayList<String> imageList;
    public ArrayList<PhotoBean> photoList;


    /**
     * For null or empty imgUrls it returns null and leaves imageList untouched. Otherwise it
     * replaces imageList, so "x;y;" gives [x, y], since split drops trailing empty parts.
     */
    public ArrayList<String> loadImgUrlsToList() {
        if (TextUtils.isEmpty(imgUrls)) return null;
        imageList = new ArrayList<>();
        String[] urls = imgUrls.split(";");
        for (String imgUrl : urls) {
            imageList.add(imgUrl);
        }

        return imageList;
    }

    /**
     * Joins each photo url with ';': urls u1 and u2 give "u1;u2". A null or empty photoList gives
     * an empty string.
     */
    public String getPhotosStr() {
        if (photoList == null || photoList.size() == 0) {
            return "";
        }
        String photosStr = "";
        for (PhotoBean photoBean : photoList) {
            photosStr += photoBean.url;
            photosStr += ";";
        }
        return photosStr.substring(0, photosStr.length() - 1);
    }
}
