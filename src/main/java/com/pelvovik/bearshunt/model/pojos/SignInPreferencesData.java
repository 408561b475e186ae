/*
 * Serializable holder of the chosen search tags as 1-based tag numbers. They are built from
 * checkbox states and can be rendered as a bracketed list.
 */
package com.pelvovik.bearshunt.model.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInPreferencesData implements Serializable {
    private Integer[] searchTags = new Integer[0];
	
	public Integer[] getSearchTags() {
		return searchTags;
	}
	
	/**
	 * Keeps the 1-based positions of true entries; e.g. (true, false, true) gives [1, 3].
	 */
	public void setSearchTags(boolean[] tags) {
        List<Integer> tagId = new ArrayList<Integer>();
        for (int i = 0; i < tags.length; i++) {
            if (tags[i])
                tagId.add(i + 1);
        }
        searchTags = new Integer[tagId.size()];
        searchTags = tagId.toArray(searchTags);
	}

    public String getSearchTagsAsString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        for (Integer t : searchTags)
            b.append(t + ",");
        // Removes the trailing comma only when a tag was appended, so no tags give "[]" and [1, 3]
        // gives "[1,3]".
        if (b.length() > 1)
            b.deleteCharAt(b.length() - 1);
        b.append("]");
        return b.toString();
    }
}
