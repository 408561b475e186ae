package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link BasicResponse}
 */
public interface PremiumService {

    /**
     * Method for upgrading the current user's account to premium
     *
     * @param userId user's identification
     * @param token user's API token
     * @param moreInfo information about purchase
     * @param responseCallback callback receiving the response model {@link BasicResponse}
     */
    @FormUrlEncoded
    @POST("/addPremiumAndroid.php")
    void addPremium(@Field("userId") Integer userId, @Field("token") String token, @Field("moreInfo") String moreInfo, Callback<BasicResponse> responseCallback);
}
