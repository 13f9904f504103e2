package com.jaldevan.balthazar.android.core.cloudinary;

/**
 * How Cloudinary fits the image in the asked size: SCALE resizes it keeping its whole content,
 * FILL fills the size exactly and crops what exceeds.
 */
public enum CloudinaryCropType {
    SCALE("scale"),
    FILL("fill");

    private final String apiValue;

    CloudinaryCropType(String apiValue) {
        this.apiValue = apiValue;
    }

    /**
     * Value of the "c_" transformation.
     */
    public String apiValue() {
        return apiValue;
    }
}
