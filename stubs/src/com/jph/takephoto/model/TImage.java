/*
 * Stand-in for the TakePhoto library (not served by any registry here): one picked or shot image,
 * as a file, with its compressed copy when compression ran.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The file picked or shot (after cropping, when a crop was asked for). */
    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed file, or null when compression did not run. */
    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }
}
