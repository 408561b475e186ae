/*
 * Getter-only holder of one user's full profile: plain fields, nested PersonalData and UserLook,
 * tag ids and photos. No field is set inside the class. Boxed fields stay null when absent, while
 * isFriend, a primitive, reads 0 when unset.
 */
package com.pelvovik.bearshunt.model.pojos;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's whole public profile: personal data, look, interested-in tags and photos.
 */
public class FullUserData {
    private String name;
    private String avatarPath;
    private String lastSeen;
    private Integer age;
    private Double distance;
    /**
     * Boxed, so it can be null here, unlike the int isOnline of UserData.
     */
    private Integer isOnline;
    private int isFriend;
    private PersonalData personalData;
    private UserLook userLook;
    /**
     * Both lists start empty, so their getters give an empty list rather than null unless the
     * field is overwritten.
     */
    private List<Integer> huntingPreferences = new ArrayList<>();
    private ArrayList<Photo> photos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public Integer getAge() {
        return age;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public PersonalData getPersonalData() {
        return personalData;
    }

    public UserLook getUserLook() {
        return userLook;
    }

    public List<Integer> getHuntingPreferences() {
        return huntingPreferences;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }
}
