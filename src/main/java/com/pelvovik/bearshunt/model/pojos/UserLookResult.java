/*
 * Pairs an id with a UserLook value through plain getters and setters, with no other logic.
 */
package com.pelvovik.bearshunt.model.pojos;

public class UserLookResult {
    private Integer id;
    private UserLook userLook;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public UserLook getUserLook() {
        return userLook;
    }

    public void setUserLook(UserLook userLook) {
        this.userLook = userLook;
    }
}
