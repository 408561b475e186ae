/*
 * Getter-only holder of a profile's personal data; nothing in the class sets a field, so any of
 * them can be null.
 */
package com.pelvovik.bearshunt.model.pojos;

/**
 * Personal data of a profile; the list values are 1-based positions in their arrays.
 */
public class PersonalData {
    private String name;
    private String fullName;
    private String birthday;
    private String whereILive;
    private String work;
    private String description;
    /**
     * Boxed Integer fields are null when no choice was made; a caller that unboxes one to int then
     * throws NullPointerException.
     */
    private Integer relationshipStatus;
    private Integer smoker;
    private Integer drinking;
    private Integer education;

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getWhereILive() {
        return whereILive;
    }

    public String getWork() {
        return work;
    }

    public String getDescription() {
        return description;
    }

    public Integer getRelationshipStatus() {
        return relationshipStatus;
    }

    public Integer getSmoker() {
        return smoker;
    }

    public Integer getDrinking() {
        return drinking;
    }

    public Integer getEducation() {
        return education;
    }
}
