package com.evrilin.student.model;

/**
 * Upload token plus the base URL that QiniuUploadHelper prefixes to each uploaded key.
 */
public class QiniuTokenBean {
    public String token;
    public String url;
}
