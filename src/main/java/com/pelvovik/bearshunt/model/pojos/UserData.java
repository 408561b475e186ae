/*
 * Getter-only list row. The id and name are boxed and may be null; isOnline and distance are
 * primitives that read 0 when unset.
 */
package com.pelvovik.bearshunt.model.pojos;

/**
 * A user as search, favourites, viewers and conversations list him.
 */
public class UserData {
    private Integer id;
    private String name;
    private String avatarPath;
    private int isOnline;
    private float distance;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public float getDistance() {
        return distance;
    }
}
