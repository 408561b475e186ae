/*
 * Mutable holder for search filters: destination coordinates, a distance defaulting to 40,
 * optional numeric ranges, and multi-select criteria stored as arrays of 1-based option numbers.
 * The helpers turn checkbox states into such arrays and render an array as a bracketed comma list.
 */
package com.pelvovik.bearshunt.model;

public class SearchParameters {
    public double dest_lat;
    public double dest_lng;
    public int dist = 40;
    public boolean isSearchByAny = true;
    public Integer ageMin;
    public Integer ageMax;
    public Integer heightMin;
    public Integer heightMax;
    public Integer weightMin;
    public Integer weightMax;
    public Integer[] hairColor;
    public Integer[] eyeColor;
    public Integer[] ethnicity;
    public Integer[] smoker;
    public Integer[] drinking;
    public Integer[] relationshipStatus;
    public Integer[] bodyType;
    public Integer[] facialHair;
    public Integer[] bodyHair;
    public Integer[] education;
    public Integer[] tags;
    public boolean isCloseToMeChecked = true;

    /**
     * Returns the 1-based positions of the true entries; e.g. (false, true, true) gives [2, 3].
     * The first pass counts so the result array is sized exactly.
     */
    public Integer[] getIntArrayFromBooleanArray(boolean... a) {
        Integer result[];
        int count = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i])
                count++;
        }
        result = new Integer[count];
        int lastIndex = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i]) {
                result[lastIndex] = i + 1;
                lastIndex++;
            }
        }
        return result;
    }

    /**
     * Same, but only indices min to max inclusive are read and numbering restarts at 1 from min.
     * E.g. with a[3] and a[5] true, min 3 and max 5 give [1, 3]. Both bounds must lie inside a.
     */
    public Integer[] getIntArrayFromBooleanArray(boolean[] a, int min, int max) {
        Integer result[];
        int count = 0;
        for (int i = min; i <= max; i++) {
            if (a[i])
                count++;
        }
        result = new Integer[count];
        int lastIndex = 0;
        for (int i = min; i <= max; i++) {
            if (a[i]) {
                result[lastIndex] = i - min + 1;
                lastIndex++;
            }
        }
        return result;
    }

    public String getStrFromIntArray(Integer[] items) {
        if (items == null)
            return null;
        String result = "[";
        for (int i = 0; i < items.length; i++) {
            System.out.println("Test: " + items[i]);
            result += Integer.toString(items[i]) + ",";
        }
        // Drops the trailing comma, e.g. "[1,2," becomes "[1,2". An empty array leaves just "[",
        // which this line trims to "" and the next line turns into "]".
        result = result.substring(0, result.length() - 1);
        result = result + "]";
        // Maps that "]" to null, so an empty array returns null just like a null one.
        if (result.equals("]"))
            result = null;
        return result;
    }

}
