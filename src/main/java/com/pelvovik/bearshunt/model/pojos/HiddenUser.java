package com.pelvovik.bearshunt.model.pojos;

/**
 * A user the current user has blocked, with the time of blocking.
 */
public class HiddenUser {
    private Integer id;
    private String name;
    private String dateOfHide;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDateOfHide() {
        return dateOfHide;
    }
}
