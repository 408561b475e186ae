package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.UpdateAccountTagsResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link UpdateAccountTagsResponse}
 */
public interface UpdateAccountTagsService {
    @FormUrlEncoded
    @POST("/updateAccountTags.php")
    void updateAccountTags(@Field("userId") Integer userId, @Field("accountTags") String accountTags, @Field("token") String token, Callback<UpdateAccountTagsResponse> responseCallback);

}
