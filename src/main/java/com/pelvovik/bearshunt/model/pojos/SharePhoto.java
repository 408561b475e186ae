package com.pelvovik.bearshunt.model.pojos;

/**
 * One of my private photos, and whether it is shared with the shown profile (1) or not (0).
 */
public class SharePhoto {
    private Integer id;
    private String path;
    private int isSelected;

    public Integer getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
