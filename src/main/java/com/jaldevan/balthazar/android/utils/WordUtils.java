package com.jaldevan.balthazar.android.utils;

/**
 * Capitalization of texts built from dates (month and day names are lower case in French). A
 * null text is returned as it is.
 */
public final class WordUtils {

    private WordUtils() {
    }

    /**
     * Upper cases the first letter of every word, words being separated by white space, for
     * example "lundi 3 mars" gives "Lundi 3 Mars". The other letters are kept as they are.
     */
    public static String upperCaseFirstLetters(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                builder.append(c);
            } else if (wordStart) {
                builder.append(Character.toTitleCase(c));
                wordStart = false;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Upper cases the first letter of the text only, for example "mars 2020" gives "Mars 2020".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toTitleCase(text.charAt(0)) + text.substring(1);
    }
}
