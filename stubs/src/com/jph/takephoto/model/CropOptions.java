/*
 * Stand-in for the TakePhoto library (not served by any registry here): how a picked or shot image
 * is cropped. Output size, when given, wins over aspect; the crop is centred.
 */
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    /** true: cropped inside the app; false: handed to the system's crop screen. */
    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {

        private final CropOptions options = new CropOptions();

        /** Width part of the crop's aspect ratio. */
        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        /** Height part of the crop's aspect ratio. */
        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** Width in pixels of the cropped image. */
        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        /** Height in pixels of the cropped image. */
        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
