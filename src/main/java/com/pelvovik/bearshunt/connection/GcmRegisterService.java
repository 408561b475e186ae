package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BaseResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link BaseResponse}
 */
public interface GcmRegisterService {

    /**
     * Method for registering the gcm token of the current user's device on the remote server
     *
     * @param gcm       Google Cloud Messaging Id
     * @param userId    user's identification
     * @param token     user's API token
     * @param type      user's type of device
     * @param deviceUid unique id of device
     * @param responseCallback callback receiving the response model {@link BaseResponse}
     */
    @FormUrlEncoded
    @POST("/registerDevice.php")
    void registerDevice(@Field("deviceId") String gcm, @Field("userId") int userId, @Field("token") String token, @Field("type") int type, @Field("deviceUid") String deviceUid, Callback<BaseResponse> responseCallback);
}
