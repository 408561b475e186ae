/*
 * Implemented by the activity hosting the registration tag screens; it owns the shared form,
 * switches screens and performs registration.
 */
package com.pelvovik.bearshunt.fragments.register;

import com.pelvovik.bearshunt.model.pojos.RegisterUserData;

public interface RegisterFormDelegate {
    RegisterUserData getRegisterForm();

    void moveToHuntingPreferencesScreen();

    void moveToSelfLookScreen();

    void moveToAboutMeScreen();

    void register(PreferencesTagCloudFragment preferencesTagCloudFragment);
}
