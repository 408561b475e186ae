package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.PersonalDataResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link PersonalDataResponse}
 */
public interface PersonDataService {


    /**
     * Method for getting user's personal data from remote server
     *
     * @param userId   user's id
     * @param token    user's token for authentication on remote server
     * @param responseCallback callback receiving the response model {@link PersonalDataResponse}
     */
    @GET("/getPersonData.php")
    void getPersonData(@Query("userId") Integer userId, @Query("token") String token, Callback<PersonalDataResponse> responseCallback);


    /**
     * Method for updating user's personal data with input params:
     *
     * @param userId   user's id
     * @param token    user's token for authentication on remote server
     * @param name user's name
     * @param fullName user's full name
     * @param birthday user's birthday date
     * @param whereILive user's place of living
     * @param relationshipStatus user's status of relationship
     * @param smoker user's attitude to the smoking
     * @param drinking user's attitude to the drinking
     * @param education user's level of education
     * @param work user's place of work
     * @param description user's text description of profile
     * @param responseCallback callback receiving the response model {@link BasicResponse}
     */
    @FormUrlEncoded
    @POST("/updatePersonData.php")
    void updatePersonData(
            @Field("userId") Integer userId,
            @Field("token") String token,
            @Field("name") String name,
            @Field("fullName") String fullName,
            @Field("birthday") String birthday,
            @Field("whereILive") String whereILive,
            @Field("relationshipStatus") Integer relationshipStatus,
            @Field("smoker") Integer smoker,
            @Field("drinking") Integer drinking,
            @Field("education") Integer education,
            @Field("work") String work,
            @Field("description") String description,
            Callback<BasicResponse> responseCallback);

}
