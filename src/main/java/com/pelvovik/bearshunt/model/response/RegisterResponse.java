package com.pelvovik.bearshunt.model.response;

/**
 * Answer of registration and login: the new session's user id, token and premium flag.
 */
public class RegisterResponse extends BasicResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Integer id;
        private String token;
        private Integer isPremium;

        public Integer getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public Integer getIsPremium() {
            return isPremium;
        }
    }
}
