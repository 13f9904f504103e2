package com.jaldevan.balthazar.android.core.datasources.bundle;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.AbstractApiFilterableContent;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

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
