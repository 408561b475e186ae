/*
 * Carries the result of a sign-in attempt: whether it succeeded, whether no user was found, and
 * whether there was an internet connection. The connection flag starts true and the no-user flag
 * starts false.
 */
package com.pelvovik.bearshunt.model.pojos;

public class LogInInfo {
    private boolean mIsLogInSuccessful;
    private boolean mNoUser = false;
    private boolean wasInternetConnection = true;

    public boolean isNoUser() {
        return mNoUser;
    }

    /**
     * The value is stored as the no-user flag just as passed, whatever the parameter name says.
     */
    public void setNoUser(boolean isUser) {
        mNoUser = isUser;
    }

    public boolean isLogInSuccessful() {
        return mIsLogInSuccessful;
    }

    public void setIsLogInSuccessful(boolean isLogInSuccessful) {
        mIsLogInSuccessful = isLogInSuccessful;
    }

    public boolean wasInternetConnection() {
        return wasInternetConnection;
    }

    public void setInternetConnection(boolean isInternetConnection) {
        wasInternetConnection = isInternetConnection;
    }
}
