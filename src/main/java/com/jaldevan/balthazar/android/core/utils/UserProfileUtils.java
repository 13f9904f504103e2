/*
 * Turns the logged-in user's profile fields, read from an ILoginDatasource, into display text.
 * getStringValueForList flattens list-valued fields, and extractFieldsToDisplay uses it to build a
 * map from field name to (title, value). extractUserInfoForReportingContent then prints the names
 * in FIELDS_TO_DISPLAY_FOR_REPORTING_CONTENT in that list's order. The two lookup methods scan the
 * profile list directly and stop at the first name that matches, ignoring case. Methods taking an
 * ILoginDatasource return an empty string or null when there is no user, profile or field list.
 */
package com.jaldevan.balthazar.android.core.utils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserProfileUtils {

    private static final String FIELD_WISHED_DOMAIN = "wishedDomain";

    /**
     * Output lines follow this list's order; the names must match profile field names exactly,
     * since they are looked up as HashMap keys.
     */
    private static final List<String> FIELDS_TO_DISPLAY_FOR_REPORTING_CONTENT = Arrays.asList("currentDegree", "branch", "levelOfEducation", "major", "minor");

    private UserProfileUtils() {
    }

    /**
     * Writes the "name" entry of each Map element, skipping elements that are not maps or have no
     * String name, so the separator only falls between names actually written. With separator
     * "\n", {name: "Science", subfieldNames: ["Biology"]} then {name: "Arts"} gives "Science
     * (Biology) \nArts", with a space left after the parenthesis.
     */
    @NonNull
    public static String getStringValueForList(String fieldName, List fieldItemList, String separator) {

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < fieldItemList.size(); i++) {
            Object objInValue = fieldItemList.get(i);
            if (objInValue instanceof Map) {
                Map mapFromJSON = (Map) objInValue;

                Object nameObj = mapFromJSON.get("name");
                if (nameObj instanceof String) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(separator);
                    }

                    String displayName = checkWishedDomainDisplayName(fieldName, (String) nameObj);
                    stringBuilder.append(displayName);

                    Object subfieldsObj = mapFromJSON.get("subfieldNames");
                    if (subfieldsObj instanceof List) {
                        List subfieldsInValue = (List) subfieldsObj;
                        // The set drops duplicate subfield names, but HashSet keeps no fixed
                        // order, so subfields may be joined in any order.
                        Set<String> subfieldNames = new HashSet<>();
                        for (int j = 0; j < subfieldsInValue.size(); j++) {
                            Object objInSubfieldsValue = subfieldsInValue.get(j);
                            if (objInSubfieldsValue instanceof String) {
                                subfieldNames.add((String) objInSubfieldsValue);
                            }
                        }

                        if (!subfieldNames.isEmpty()) {
                            stringBuilder
                                    .append(" (")
                                    .append(android.text.TextUtils.join(", ", subfieldNames))
                                    .append(") ");
                        }
                    }
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Only the wishedDomain field, matched ignoring case, goes through Domain.removeMasterSuffix;
     * any other value comes back unchanged.
     */
    public static String checkWishedDomainDisplayName(String fieldName, String domain) {
        if (FIELD_WISHED_DOMAIN.equalsIgnoreCase(fieldName)) {
            return Domain.removeMasterSuffix(domain);
        }
        return domain;
    }

    public static String extractUserInfoForReportingContent(ILoginDatasource loginDatasource) {
        StringBuilder stringBuilder = new StringBuilder();
        User user = loginDatasource.getLoggedUser();
        // Each link is checked so a missing user, profile or list gives an empty string rather
        // than a NullPointerException.
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            Map<String, Pair<String, String>> fieldsToDisplay = extractFieldsToDisplay(user.userProfile().profileItemList());
            for (String fieldName : FIELDS_TO_DISPLAY_FOR_REPORTING_CONTENT) {
                Pair<String, String> fieldInfo = fieldsToDisplay.get(fieldName);
                if (fieldInfo != null) {
                    // One line per present field, "- title : value"; a list value may span several
                    // lines because it was joined with "\n".
                    stringBuilder.append("- ")
                            .append(fieldInfo.first)
                            .append(" : ")
                            .append(fieldInfo.second)
                            .append("\n");
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Keeps non-empty String values and list values whose joined text is non-empty; null entries
     * and other value types are dropped. A later field with the same name overwrites an earlier
     * one in the map.
     */
    private static Map<String, Pair<String, String>> extractFieldsToDisplay(List<UserProfileField> fieldList) {

        Map<String, Pair<String, String>> fieldsToDisplay = new HashMap<>();

        int size = fieldList.size();
        for (int i = 0; i < size; i++) {
            UserProfileField field = fieldList.get(i);
            if (field == null) {
                continue;
            }

            String value = null;
            Object objValue = field.value();
            if (objValue instanceof String) {
                String fieldValue = (String) objValue;
                if (!TextUtils.isEmpty(fieldValue)) {
                    value = fieldValue;
                }
            } else if (objValue instanceof List) {
                value = UserProfileUtils.getStringValueForList(field.name(), (List) objValue, "\n");
            }

            if (!TextUtils.isEmpty(value)) {
                fieldsToDisplay.put(field.name(), new Pair<>(field.title(), value));
            }
        }

        return fieldsToDisplay;
    }

    public static String getUserLevelOfEducationDisplay(ILoginDatasource loginDatasource) {
        User user = loginDatasource.getLoggedUser();
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            for (UserProfileField profileField : user.userProfile().profileItemList()) {
                // A matching field whose value is not a String is skipped and the scan goes on.
                if ("levelOfEducation".equalsIgnoreCase(profileField.name()) && profileField.value() instanceof String) {
                    return (String) profileField.value();
                }
            }
        }
        return "";
    }

    public static Object getValueForField(ILoginDatasource loginDatasource, String fieldName) {
        User user = loginDatasource.getLoggedUser();
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            for (UserProfileField profileField : user.userProfile().profileItemList()) {
                if (fieldName.equalsIgnoreCase(profileField.name())) {
                    // Returns valueId, not value, of the first field whose name matches ignoring
                    // case.
                    return profileField.valueId();
                }
            }
        }
        return null;
    }
}
