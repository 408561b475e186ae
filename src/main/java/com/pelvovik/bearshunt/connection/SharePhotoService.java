/*
 * Retrofit interface for sharing private photos with another profile: it reads which photos are
 * shared, checks premium status, and submits the new list. Every call carries userId and token and
 * runs asynchronously.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.SharePhotoResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link SharePhotoResponse}
 */
public interface SharePhotoService {

    /**
     * Fetches the user's private photos relative to profileId, parsed into SharePhotoResponse.
     */
    @GET("/getMyPrivatePhotosWithProfile.php")
    void getPhotosForProfile(@Query("userId") Integer userId, @Query("token") String token, @Query("profileId") Integer profileId, Callback<SharePhotoResponse> responseCallback);

    /**
     * The premium answer comes back in the generic BasicResponse.
     */
    @GET("/isPremium.php")
    void getPremiumStatus(@Query("userId") Integer userId, @Query("token") String token, Callback<BasicResponse> responseCallback);

    /**
     * The entire selection goes in one privatePhotos String, so callers must serialize the list
     * before sending it.
     */
    @FormUrlEncoded
    @POST("/sharePhoto.php")
    void sendNewPhotoList(@Field("userId") Integer userId, @Field("token") String token, @Field("profileId") Integer profileId, @Field("privatePhotos") String privatePhotos, Callback<BasicResponse> responseCallback);
}
