package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link BasicResponse}
 */
public interface UpdateAppService {


    /**
     * Method for checking application's version with input params:
     *
     * @param type platform of the client application
     * @param currentVersion current version of client's application
     * @param responseCallback callback receiving the response model {@link BasicResponse}
     */
    @FormUrlEncoded
    @POST("/updateCheck.php")
    void updateCheck(@Field("type") Integer type, @Field("version") Integer currentVersion, Callback<BasicResponse> responseCallback);

}
