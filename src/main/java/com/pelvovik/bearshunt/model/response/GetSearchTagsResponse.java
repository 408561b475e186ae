package com.pelvovik.bearshunt.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's "interested in" tag ids, and whether a match needs any (1) or all (2) of them.
 */
public class GetSearchTagsResponse extends BasicResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Integer> tags = new ArrayList<>();
        private Integer searchAll;

        public List<Integer> getTags() {
            return tags;
        }

        public Integer getSearchAll() {
            return searchAll;
        }

        public void setSearchAll(Integer searchAll) {
            this.searchAll = searchAll;
        }
    }
}
