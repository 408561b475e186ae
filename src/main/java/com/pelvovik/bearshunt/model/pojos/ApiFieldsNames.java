/*
 * Holds the request field keys for registration as string constants. They sit in a nested
 * Registration class, so callers refer to a named constant instead of repeating a literal key.
 */
package com.pelvovik.bearshunt.model.pojos;

public class ApiFieldsNames {
    /**
     * Namespaces the keys, so callers write ApiFieldsNames.Registration.EMAIL. A key's string
     * value must stay as it is wherever the receiving side reads that exact key.
     */
    public static class Registration {
        public static final String FACEBOOK_ID = "facebookId";
        public static final String GOOGLE_ID = "googleId";
        public static final String EMAIL = "email";
        public static final String NAME = "name";
        public static final String PASSWORD = "password";
        public static final String TYPE = "type";
        public static final String LAT = "lat";
        public static final String LNG = "lng";
        public static final String BIRTHDAY = "birthday";
        public static final String WORK = "work";
        public static final String EDUCATION = "education";
        public static final String WEIGHT = "weight";
        public static final String HEIGHT = "height";
        public static final String WHERE_I_LIVE = "whereILive";
        public static final String SEARCH_TAGS = "searchTags";
        public static final String HAIR_COLOR = "hairColor";
        public static final String EYE_COLOR = "eyeColor";
        public static final String ETHNICITY = "ethinicity";
        public static final String SMOKER = "smoker";
        public static final String DRINKING = "drinking";
        public static final String RELATIONSHIP_STATUS = "relationshipStatus";
        public static final String BODY_TYPE = "bodyType";
        public static final String FACIAL_HAIR = "facialHair";
        public static final String BODY_HAIR = "bodyHair";
        public static final String ACCOUNT_TAGS = "accountTags";
        public static final String DESCRIPTION = "description";
    }
}
