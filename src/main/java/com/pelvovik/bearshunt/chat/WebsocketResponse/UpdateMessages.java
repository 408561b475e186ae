/*
 * Callback interface with a single no-argument method, onUpdate, invoked to signal a change.
 */
package com.pelvovik.bearshunt.chat.WebsocketResponse;

public interface UpdateMessages {
    void onUpdate();
}
