// Stand-in for the simple-facebook library (Facebook sign-in, not rebuilt): receives the signed-in profile.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {
    public void onComplete(Profile response) {
    }

    public void onFail(String reason) {
    }
}
