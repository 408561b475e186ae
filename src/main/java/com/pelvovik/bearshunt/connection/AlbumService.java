/*
 * Retrofit interface for the user's photo album: it lists all or public photos, changes a photo's
 * privacy flag, deletes, uploads, and sets the avatar. Every method takes the user id and token
 * and returns void with a Callback, so Retrofit runs the request asynchronously and delivers the
 * parsed response to that callback.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.AlbumPhotosResponse;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.SendPhotoResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link AlbumPhotosResponse}
 */
public interface AlbumService {
    /**
     * GET sends userId and token as URL query parameters; the result is parsed into
     * AlbumPhotosResponse.
     */
    @GET("/getAllPhotos.php")
    void getAllPhotos(@Query("userId") Integer userId, @Query("token") String token, Callback<AlbumPhotosResponse> responseCallback);

    /**
     * Same parameters and response type as getAllPhotos, but it calls the public-photos endpoint.
     */
    @GET("/getPublicPhotos.php")
    void getPublicPhotos(@Query("userId") Integer userId, @Query("token") String token, Callback<AlbumPhotosResponse> responseCallback);

    /**
     * Form-encoded POST that sends the new isPrivate value for one imageId in the request body.
     */
    @FormUrlEncoded
    @POST("/changePhotoStatus.php")
    void changePhotoStatus(@Field("userId") Integer userId, @Field("token") String token, @Field("isPrivate") Integer status, @Field("imageId") Integer imageId, Callback<BasicResponse> responseCallback);

    /**
     * Deletes the image identified by imageId; the outcome arrives as a BasicResponse.
     */
    @FormUrlEncoded
    @POST("/deleteImage.php")
    void deletePhoto(@Field("userId") Integer userId, @Field("token") String token, @Field("imageId") Integer imageId, Callback<BasicResponse> responseCallback);

    /**
     * The image travels as a String field, so callers must encode the file as text before calling;
     * isPrivate sets its visibility.
     */
    @FormUrlEncoded
    @POST("/addImage.php")
    void sendPhoto(@Field("userId") Integer userId, @Field("token") String token, @Field("fileContent") String fileContent, @Field("isPrivate") Integer isPrivate, Callback<SendPhotoResponse> responseCallback);

    /**
     * Overload of sendPhoto that adds an avatar field and posts to a different endpoint; Java
     * picks it only when the extra Integer argument is passed.
     */
    @FormUrlEncoded
    @POST("/addImageWithChangeAvatar.php")
    void sendPhoto(@Field("userId") Integer userId, @Field("token") String token, @Field("fileContent") String fileContent, @Field("isPrivate") Integer isPrivate, @Field("avatar") Integer avatar, Callback<SendPhotoResponse> responseCallback);

    /**
     * Sets the avatar by referencing an existing image through avatarId rather than uploading a
     * new one.
     */
    @FormUrlEncoded
    @POST("/addAvatar.php")
    void setAvatar(@Field("userId") Integer userId, @Field("token") String token, @Field("avatarId") Integer avatarId, Callback<BasicResponse> responseCallback);
}
