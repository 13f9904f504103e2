package com.jaldevan.balthazar.android.core.datasources.bundle;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.AbstractApiFilterableContent;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters bundled contents against the member's profile values, as the server does for network
 * reads. Member values are keyed by the content's index field names (memberMajorsIndex, ...).
 */
public class BundleContentFilterUtils {

    public static final String KEY_LEVEL_OF_EDUCATIONS = "memberLevelOfEducationsIndex";
    public static final String KEY_MAJORS = "memberMajorsIndex";
    public static final String KEY_OBTAINED_DEGREES = "memberObtainedDegreesIndex";
    public static final String KEY_COUNTRIES = "memberCountriesIndex";
    public static final String KEY_CURRENT_DEGREES = "memberCurrentDegreesIndex";
    public static final String KEY_MINORS = "memberMinorsIndex";
    public static final String KEY_BRANCHES = "memberBranchesIndex";
    public static final String KEY_CURRENT_DEGREE_FIELDS = "memberCurrentDegreeFieldsIndex";

    /**
     * Profile field names (as the profiling form and the member profile name them) and the index
     * each one fills.
     */
    private static final String[][] PROFILE_KEYS = {
            {"levelOfEducation", KEY_LEVEL_OF_EDUCATIONS},
            {"major", KEY_MAJORS},
            {"obtainedDegree", KEY_OBTAINED_DEGREES},
            {"country", KEY_COUNTRIES},
            {"currentDegree", KEY_CURRENT_DEGREES},
            {"minor", KEY_MINORS},
            {"branch", KEY_BRANCHES},
            {"currentDegreeField", KEY_CURRENT_DEGREE_FIELDS}};

    /**
     * The logged member's values, read from the ids of the profile fields.
     */
    public static Map<String, List<String>> getUserMemberValues(UserSessionManager userSessionManager) {
        Map<String, Object> data = new HashMap<>();
        User user = userSessionManager == null ? null : userSessionManager.getLoggedUser();
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            for (UserProfileField field : user.userProfile().profileItemList()) {
                data.put(field.name(), field.valueId() != null ? field.valueId() : field.value());
            }
        }
        return getUserMemberValues(data);
    }

    /**
     * The member's values from submitted profiling data (field name to a value or a list of values).
     */
    public static Map<String, List<String>> getUserMemberValues(Map<String, Object> data) {
        Map<String, List<String>> memberValues = new HashMap<>();
        if (data == null) {
            return memberValues;
        }
        for (String[] key : PROFILE_KEYS) {
            Object value = data.get(key[0]);
            List<String> values = new ArrayList<>();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    if (item != null) {
                        values.add(String.valueOf(item));
                    }
                }
            } else if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                values.add(String.valueOf(value));
            }
            if (!values.isEmpty()) {
                memberValues.put(key[1], values);
            }
        }
        return memberValues;
    }

    /**
     * A content is kept when each of its non-empty indexes shares a value with the member's values
     * for that index; an empty index, or a member with no value for it, does not filter.
     */
    public static boolean shouldKeepContent(AbstractApiFilterableContent content, Map<String, List<String>> memberValues) {
        if (content == null) {
            return false;
        }
        if (memberValues == null || memberValues.isEmpty()) {
            return true;
        }
        Map<String, String> indexes = new LinkedHashMap<>();
        indexes.put(KEY_LEVEL_OF_EDUCATIONS, content.memberLevelOfEducationsIndex);
        indexes.put(KEY_MAJORS, content.memberMajorsIndex);
        indexes.put(KEY_OBTAINED_DEGREES, content.memberObtainedDegreesIndex);
        indexes.put(KEY_COUNTRIES, content.memberCountriesIndex);
        indexes.put(KEY_CURRENT_DEGREES, content.memberCurrentDegreesIndex);
        indexes.put(KEY_MINORS, content.memberMinorsIndex);
        indexes.put(KEY_BRANCHES, content.memberBranchesIndex);
        indexes.put(KEY_CURRENT_DEGREE_FIELDS, content.memberCurrentDegreeFieldsIndex);
        for (Map.Entry<String, String> index : indexes.entrySet()) {
            List<String> values = memberValues.get(index.getKey());
            if (TextUtils.isEmpty(index.getValue()) || values == null || values.isEmpty()) {
                continue;
            }
            boolean matches = false;
            for (String indexValue : index.getValue().split("[,;| ]+")) {
                if (values.contains(indexValue)) {
                    matches = true;
                    break;
                }
            }
            if (!matches) {
                return false;
            }
        }
        return true;
    }
}
