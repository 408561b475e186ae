/*
 * Carries one reload flag, fixed at construction; receivers read it through isShouldReload.
 */
package com.pelvovik.bearshunt.events;

public class ShouldReloadEvent {

    private boolean mShouldReload;

    public ShouldReloadEvent(boolean shouldReload) {
        mShouldReload = shouldReload;
    }

    public boolean isShouldReload() {
        return mShouldReload;
    }
}
