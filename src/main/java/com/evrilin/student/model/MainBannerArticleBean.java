/*
 * Payload grouping lists of articles, banners and examTestUrl strings.
 */
package com.evrilin.student.model;

import java.util.ArrayList;

public class MainBannerArticleBean {
    public ArrayList<ArticleBean> article;
    public ArrayList<BannerBean> banner;
    public ArrayList<String> examTestUrl;
}
