/*
 * Holds the app's shared settings: a default city and coordinates, key names for stored
 * preferences, the environment and user type switches, image suffixes and sharing text. The help,
 * download and about page addresses are built at call time from ApiService.getBaseUrl(), so they
 * follow whatever base it returns. ConfEnvType, USER_TYPE and the small-image suffix are not
 * final, so any code can reassign them for the whole process.
 */
package com.evrilin.student;

import com.evrilin.student.http.api.ApiService;

/**
 * Description :辅助配置类
 * ====进行接口地址切换操作
 * 1. ApiService --> BaseUrl
 * 2. SHARE_CONTENT && SHARE_TITLE && SHARE_URL
 */
public class Conf {

    public static final String DEFAULT_CITY = "深圳";

    public static final double DEFAULT_LAT = 22.5512;
    public static final double DEFAULT_LNG = 114.0660;

    public static String getHelpUrl() {
        // The path is joined with no separator, so the base must end in a slash; a base of "X/"
        // gives "X/home/tips/index".
        return ApiService.getBaseUrl() + "home/tips/index";
    }

    public static String getDownloadUrl() {
        return ApiService.getBaseUrl() + "didi/down.html";
    }

    public static String getAboutUrl() {
        return ApiService.getBaseUrl() + "home/tips/about";
    }

    /**
     * SharePreference Keys
     */
    public static class SPKeys {
        //GPS定位城市
        public static final String KEY_GPS_CITY = "gpsCity";
        //用户选择城市
        public static final String KEY_CHOOSE_CITY = "chooseCity";
        //是否是第一次打开应用
        public static final String KEY_FIRST_OPEN_APP = "firstOpenApp";
        /**
         * Renaming any of these strings strands values already saved under the old key.
         */
        public static final String KEY_LOCATION = "location";
        public static final String KEY_USERNAME = "userName";
        public static final String KEY_USERID = "userId";
        public static final String KEY_LOGINPARAM = "loginparam";
    }

    /**
     * 环境类型
     */
    public enum EnvType {
        Test,
        Product
    }

    //测试环境：Test  线上环境：Product
    public static EnvType ConfEnvType = EnvType.Test;

    // 用户类型
    public static int USER_TYPE = 1;

    /**
     * Unlike IMG_THUMB this suffix is not final and can be changed at run time.
     */
    public static String QiNiu_Image_Style_Of_Small = "-small";

    //缩略图
    public static final String IMG_THUMB = "-thumb";

    //极光推送应急服务号
    public static final String serviceNumber = "110";

    /**
     * 微信ID
     */
    public static final String WX_APPID = "YOUR_WX_APPID";

    /**
     * 分享 logo 链接  文本
     */
    public static final String SHARE_TITLE = "xxx";
    public static final String SHARE_CONTENT = "xxxxxxxxxxxxxxxx。";
    public static final String SHARE_URL = "https://share.example/app";
    public static final String SHARE_IMG_URL = "http://cdn.example/ic_launcher.png";

}
