// Stand-in for the simple-facebook library (Facebook sign-in, not rebuilt): a Facebook profile.
package com.sromku.simple.fb.entities;

public class Profile {
    private final String mId;
    private final String mEmail;

    public Profile(String id, String email) {
        mId = id;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }
}
