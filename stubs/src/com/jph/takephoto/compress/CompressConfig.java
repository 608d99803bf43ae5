/*
 * Stand-in for the TakePhoto library (not served by any registry here): limits for compressing a
 * picked or shot image into a JPEG file.
 */
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean reserveRaw = true;

    private CompressConfig() {
    }

    /** Largest size in bytes of the compressed file. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest width or height in pixels of the compressed image. */
    public int getMaxPixel() {
        return maxPixel;
    }

    /** false: the uncompressed file is deleted once the compressed one is written. */
    public boolean isReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
