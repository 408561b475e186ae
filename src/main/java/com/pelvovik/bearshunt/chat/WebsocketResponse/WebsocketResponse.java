/*
 * Listener for socket events: onResponse receives a ResponseMsg object, while onBlock carries no
 * data at all.
 */
package com.pelvovik.bearshunt.chat.WebsocketResponse;

import com.pelvovik.bearshunt.chat.WebsocketResponse.pojos.ResponseMsg;

public interface WebsocketResponse {
    void onResponse(ResponseMsg responseMsg);

    void onBlock();

}
