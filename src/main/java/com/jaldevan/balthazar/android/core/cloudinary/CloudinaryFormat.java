package com.jaldevan.balthazar.android.core.cloudinary;

/**
 * Image format asked to Cloudinary; the extension given to the image id selects it.
 */
public enum CloudinaryFormat {
    JPG("jpg"),
    PNG("png");

    private final String extension;

    CloudinaryFormat(String extension) {
        this.extension = extension;
    }

    public String extension() {
        return extension;
    }
}
