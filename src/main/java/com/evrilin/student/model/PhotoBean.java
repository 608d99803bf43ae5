package com.evrilin.student.model;

/**
 * Pairs a remote url with a local filePath; getPhotosStr joins only url.
 */
public class PhotoBean {
    public String url;
    public String filePath;
}
