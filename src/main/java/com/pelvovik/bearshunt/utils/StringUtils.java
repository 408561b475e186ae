package com.pelvovik.bearshunt.utils;

/**
 * Text helpers. Emoji travel to and from the server as the text of their UTF-16 escapes, such as
 * \ud83d\ude00.
 */
public class StringUtils {

    /**
     * The text of one escaped pair, such as \ud83d\ude00, as the emoji it stands for.
     */
    public static String convertToEmoticon(String code) {
        String[] units = code.split("\\\\u");
        StringBuilder sb = new StringBuilder();
        for (String unit : units) {
            if (!unit.isEmpty()) {
                sb.append((char) Integer.parseInt(unit, 16));
            }
        }
        return sb.toString();
    }

    /**
     * Replaces every emoji (surrogate pair) with the text of its escapes; other text stays as it is.
     */
    public static String convertFromEmoticon(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
                sb.append(String.format("\\u%04x\\u%04x", (int) c, (int) text.charAt(i + 1)));
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
