package com.jaldevan.balthazar.android.core.utils;

import java.util.regex.Pattern;

/**
 * Checks of the values typed in forms. Null values are never valid.
 */
public final class ValidatorUtils {

    /**
     * Local part, "@", then a domain made of dot-separated labels ending with a label of at least
     * two letters, for example "jane.doe+news@mail.example.org".
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-']+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    private ValidatorUtils() {
    }

    /**
     * Surrounding spaces are ignored.
     */
    public static boolean validateEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * A value made only of spaces counts as empty.
     */
    public static boolean validateNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }
}
