/*
 * Mutable form that the registration steps fill one field at a time. It is Serializable, so it can
 * ride in an Intent or Bundle from step to step. Every stored field is a String, a boxed number or
 * an ArrayList, so serialization holds. The tag lists have no setters and are filled in place
 * through their getters. Unset fields stay null, apart from type (0), searchAll (1) and the two
 * empty lists.
 */
package com.pelvovik.bearshunt.model.pojos;

import android.location.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The registration form, filled step by step and sent to the server at the end.
 */
public class RegisterUserData implements Serializable {
    /**
     * Primitive, so it reads 0 until setType is called.
     */
    private int type;
    private String email;
    private String password;
    private String facebookId;
    private String googleId;
    /**
     * No setter; steps add ids to the list that getAccountTags returns, and that same list is what
     * gets serialized and sent.
     */
    private List<Integer> accountTags = new ArrayList<>();
    /**
     * Filled in place through getSearchTags, like the account tags.
     */
    private List<Integer> searchTags = new ArrayList<>();
    /**
     * Starts at 1, which the tags response's own comment gives as "any tag matches", until a step
     * sets it.
     */
    private Integer searchAll = 1;
    /**
     * Boxed, so a form without a location holds null rather than 0,0, which is a real point on the
     * map.
     */
    private Double lat;
    private Double lng;
    /**
     * Each look value stays null when its step is skipped or left unanswered.
     */
    private Integer height;
    private Integer weight;
    private Integer bodyType;
    private Integer eyeColor;
    private Integer hairColor;
    private Integer bodyHair;
    private Integer facialHair;
    private Integer ethnicity;
    private String profileName;
    private String realName;
    private String birthday;
    private String whereILive;
    private String work;
    private String description;
    private Integer relationshipStatus;
    private Integer smoker;
    private Integer drinking;
    private Integer education;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    /**
     * Returns the live list, not a copy, so additions by the caller persist in the form.
     */
    public List<Integer> getAccountTags() {
        return accountTags;
    }

    public List<Integer> getSearchTags() {
        return searchTags;
    }

    public Integer getSearchAll() {
        return searchAll;
    }

    public void setSearchAll(Integer searchAll) {
        this.searchAll = searchAll;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    /** The device's location when the form is sent; none leaves lat and lng null. */
    public void setLocation(Location location) {
        // Only the two coordinates are stored, never the Location itself. The ternary boxes the
        // double, so the null branch needs no unboxing and cannot throw.
        lat = location == null ? null : location.getLatitude();
        lng = location == null ? null : location.getLongitude();
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getBodyType() {
        return bodyType;
    }

    public void setBodyType(Integer bodyType) {
        this.bodyType = bodyType;
    }

    public Integer getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(Integer eyeColor) {
        this.eyeColor = eyeColor;
    }

    public Integer getHairColor() {
        return hairColor;
    }

    public void setHairColor(Integer hairColor) {
        this.hairColor = hairColor;
    }

    public Integer getBodyHair() {
        return bodyHair;
    }

    public void setBodyHair(Integer bodyHair) {
        this.bodyHair = bodyHair;
    }

    public Integer getFacialHair() {
        return facialHair;
    }

    public void setFacialHair(Integer facialHair) {
        this.facialHair = facialHair;
    }

    public Integer getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(Integer ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWhereILive() {
        return whereILive;
    }

    public void setWhereILive(String whereILive) {
        this.whereILive = whereILive;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(Integer relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public Integer getSmoker() {
        return smoker;
    }

    public void setSmoker(Integer smoker) {
        this.smoker = smoker;
    }

    public Integer getDrinking() {
        return drinking;
    }

    public void setDrinking(Integer drinking) {
        this.drinking = drinking;
    }

    public Integer getEducation() {
        return education;
    }

    public void setEducation(Integer education) {
        this.education = education;
    }
}
