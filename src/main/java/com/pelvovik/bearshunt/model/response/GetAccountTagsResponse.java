/*
 * Status plus a nested Result. Its tag list starts empty, but getResult itself returns null if no
 * Result was set.
 */
package com.pelvovik.bearshunt.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's "about me" tag ids.
 */
public class GetAccountTagsResponse extends BasicResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Integer> tags = new ArrayList<>();

        public List<Integer> getTags() {
            return tags;
        }
    }
}
