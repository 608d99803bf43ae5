/*
 * One study progress entry holding time text, remark and log strings.
 */
package com.evrilin.student.model;

public class StudyProgressBean {
    public String strCreateTime;
    public String remark;
    public String log;
}
