/*
 * Retrofit interface for chats: it lists the user's conversations, fetches every message exchanged
 * with one profile, and uploads an image into a conversation. Each call is asynchronous, and the
 * parsed result goes to the given Callback.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.ChatMessagesResponse;
import com.pelvovik.bearshunt.model.response.ConversationResponse;
import com.pelvovik.bearshunt.model.response.SendConversationPhotoResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link ConversationResponse}
 */
public interface ConversationService {

    /**
     * Query-string GET authenticated by userId and token, with results parsed into
     * ConversationResponse.
     */
    @GET("/getUserConversations.php")
    void getConversations(@Query("userId") Integer userId, @Query("token") String token, Callback<ConversationResponse> responseCallback);

    /**
     * profileId selects the other participant whose message history with userId is returned.
     */
    @GET("/getAllUserMessages.php")
    void getAllUserMessages(@Query("userId") Integer userId, @Query("token") String token, @Query("profileId") Integer profileId, Callback<ChatMessagesResponse> responseCallback);

    /**
     * Form-encoded POST that sends the image as text in fileContent together with a fileName;
     * receiverId names the conversation partner.
     */
    @FormUrlEncoded
    @POST("/addConversationImage.php")
    void addConversationImage(@Field("userId") Integer userId, @Field("receiverId") Integer receiverId, @Field("token") String token, @Field("fileContent") String fileContent, @Field("fileName") String fileName, Callback<SendConversationPhotoResponse> responseCallback);
}
