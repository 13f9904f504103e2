package com.jaldevan.balthazar.android.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Application version that compares part by part: "3.10" is newer than "3.9", "3.3" equals
 * "3.3.0", and a version with a text qualifier ("3.4-beta") is older than the plain version
 * ("3.4"). Parts are separated by dots or dashes; numeric parts compare as numbers, text parts
 * alphabetically ignoring case, and a number is newer than a text at the same position.
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    private final String value;
    private final List<Object> parts;

    public ComparableVersion(@NonNull String version) {
        this.value = version;
        this.parts = parse(version);
    }

    private static List<Object> parse(String version) {
        List<Object> parts = new ArrayList<>();
        for (String token : version.trim().split("[.\\-]")) {
            if (token.isEmpty()) {
                continue;
            }
            if (token.matches("\\d+")) {
                // Long is enough for any version part; longer digit runs are compared as text.
                try {
                    parts.add(Long.parseLong(token));
                    continue;
                } catch (NumberFormatException ignored) {
                    // falls through to text
                }
            }
            parts.add(token.toLowerCase(Locale.US));
        }
        // Trailing zeros do not change a version: "3.3.0" is "3.3".
        while (!parts.isEmpty() && Long.valueOf(0L).equals(parts.get(parts.size() - 1))) {
            parts.remove(parts.size() - 1);
        }
        return parts;
    }

    @Override
    public int compareTo(@NonNull ComparableVersion other) {
        int size = Math.max(parts.size(), other.parts.size());
        for (int i = 0; i < size; i++) {
            int result = comparePart(i < parts.size() ? parts.get(i) : null,
                    i < other.parts.size() ? other.parts.get(i) : null);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * A missing part is older than a number and newer than a text qualifier.
     */
    private static int comparePart(Object part, Object otherPart) {
        if (part == null && otherPart == null) {
            return 0;
        }
        if (part == null) {
            return otherPart instanceof Long ? -1 : 1;
        }
        if (otherPart == null) {
            return part instanceof Long ? 1 : -1;
        }
        if (part instanceof Long && otherPart instanceof Long) {
            return Long.compare((Long) part, (Long) otherPart);
        }
        if (part instanceof Long) {
            return 1;
        }
        if (otherPart instanceof Long) {
            return -1;
        }
        return Integer.signum(((String) part).compareTo((String) otherPart));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComparableVersion && compareTo((ComparableVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
