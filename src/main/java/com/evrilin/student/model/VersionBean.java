package com.evrilin.student.model;

/**
 * Version info: latest name and code, minVersionCode, update text, platform and download URL.
 */
public class VersionBean {
    public String latestVersion;
    public int latestVersionCode;
    public int minVersionCode;
    public String updateInfo;
    public String platform;
    public String downloadUrl;
}
