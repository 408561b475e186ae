/*
 * Serializable photo record with an id, a full path, an optional thumbnail path, and private and
 * blocked states. The states are stored as Integer 1 or 0 and exposed as booleans, which are true
 * only when the stored value is exactly 1.
 */
package com.pelvovik.bearshunt.model.pojos;

import java.io.Serializable;

public class Photo implements Serializable {
    private Integer isPrivate;
    private Integer id;
    private String path;
    private Integer isBlocked;
    private String thumb;

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate ? 1 : 0;
    }

    public boolean isPrivate() {
        return isPrivate == 1;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked ? 1 : 0;
    }

    public boolean isBlocked() {
        return isBlocked == 1;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
