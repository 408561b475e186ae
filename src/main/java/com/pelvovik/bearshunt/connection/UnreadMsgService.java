package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.UnreadMsgResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link UnreadMsgResponse}
 */
public interface UnreadMsgService {

    @GET("/getUnreadMessages.php")
    void getUnreadMessagesAmount(@Query("userId") Integer userId, @Query("token") String token, Callback<UnreadMsgResponse> responseCallback);
}
