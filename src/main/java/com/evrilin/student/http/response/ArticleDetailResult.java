/*
 * Holds an article detail payload: the article plus the list of its comments.
 */
package com.evrilin.student.http.response;

import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.model.ArticleCommentBean;

import java.util.ArrayList;

public class ArticleDetailResult {
    public ArticleBean article;
    public ArrayList<ArticleCommentBean> comment;
}
