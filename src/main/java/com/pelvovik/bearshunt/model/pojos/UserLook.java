/*
 * Getter-only holder of a profile's look; nothing in the class sets a field, so any of them can be
 * null.
 */
package com.pelvovik.bearshunt.model.pojos;

/**
 * Look of a profile: height in inches, weight in pounds, and 1-based positions in the look arrays.
 */
public class UserLook {
    /**
     * Boxed, so a missing height stays null instead of reading as 0 inches.
     */
    private Integer height;
    private Integer weight;
    private Integer bodyType;
    private Integer eyeColor;
    private Integer hairColor;
    private Integer bodyHair;
    private Integer facialHair;
    private Integer ethnicity;

    public Integer getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public Integer getBodyType() {
        return bodyType;
    }

    public Integer getEyeColor() {
        return eyeColor;
    }

    public Integer getHairColor() {
        return hairColor;
    }

    public Integer getBodyHair() {
        return bodyHair;
    }

    public Integer getFacialHair() {
        return facialHair;
    }

    public Integer getEthnicity() {
        return ethnicity;
    }
}
