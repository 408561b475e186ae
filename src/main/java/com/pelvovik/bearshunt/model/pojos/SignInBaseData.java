/*
 * Mutable carrier of the sign-in type, e-mail and authorization code, each null until its setter
 * runs. The sign-in flow sets them, and the registration form reads them.
 */
package com.pelvovik.bearshunt.model.pojos;

/**
 * What a sign-in method hands on to the registration form.
 */
public class SignInBaseData {
    private AccountTypes type;
    private String email;
    /**
     * Null when the chosen sign-in method gives no code.
     */
    private String authorizationCode;

    public AccountTypes getType() {
        return type;
    }

    public void setType(AccountTypes type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
