/*
 * Holds a dynamic detail payload: the DynamicBean plus the list of its comments.
 */
package com.evrilin.student.http.response;

import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.model.DynamicCommentBean;

import java.util.ArrayList;

public class DynamicDetailResult {
    public DynamicBean dynamic;
    public ArrayList<DynamicCommentBean> comment;
}
