/*
 * Pushes a user's identity and profile data to the Batch SDK's per-user data store. Each call
 * first clears everything the editor previously held and then, for a non-null user, sets the
 * member id as identifier. Profile fields become string attributes or tags, with contact-like
 * fields left out. A null user therefore only results in a reset.
 */
package com.jaldevan.balthazar.android.core.gcm;

import com.batch.android.Batch;
import com.batch.android.BatchUserDataEditor;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BalthazarBatchService {

    /**
     * Appended to a field name to form the tag collection that holds that field's "id:option"
     * pairs.
     */
    private static final String SUBFIELDS_CUSTOM_KEY_SUFFIX = "Options";

    /**
     * Field names listed here are never sent to Batch.
     */
    private static List<String> createMemberFieldBlacklistForBatch() {
        List<String> list = new ArrayList<>();
        list.add("address");
        list.add("address_2");
        list.add("phone");
        list.add("emailOriginal");
        list.add("emailResponse");

        return list;
    }

    /**
     * Must run the reset first so that attributes and tags from a previous user or an older
     * profile do not survive.
     */
    public static void setUserProperties(User user) {

        // Reset previous user data
        resetUserProperties();

        // The editor is only saved at the end of this block. Nothing set in the loop takes effect
        // if an exception occurs before that save.
        if (user != null) {

            BatchUserDataEditor batchUserDataEditor = Batch.User.editor();

            String userId = user.memberId();
            if (userId != null) {
                batchUserDataEditor.setIdentifier(userId);
            }

            UserProfile userProfile = user.userProfile();
            if (userProfile != null) {

                List<UserProfileField> userProfileFieldList = userProfile.profileItemList();
                if (userProfileFieldList != null) {

                    for (int i = 0; i < userProfileFieldList.size(); i++) {
                        UserProfileField userProfileField = userProfileFieldList.get(i);
                        String userProfileFieldName = userProfileField.name();

                        // The blacklist is rebuilt on each field, so any change to it applies to
                        // every call without other setup.
                        if (createMemberFieldBlacklistForBatch().contains(userProfileFieldName)) {
                            continue;
                        }

                        Object userProfileFieldValue = userProfileField.value();
                        Object userProfileFieldValueId = userProfileField.valueId();

                        String stringValueIdAsAttribute = null;
                        List<String> customKeys = null;
                        List<String> subfieldsCustomKeys = null;

                        // A non-empty string valueId becomes the field's single attribute and
                        // takes precedence over the plain value.
                        if (userProfileFieldValueId instanceof String && !TextUtils.isEmpty(((String) userProfileFieldValueId))) {

                            stringValueIdAsAttribute = (String) userProfileFieldValueId;
                        }
                        else if (userProfileFieldValueId instanceof List) {

                            // A list valueId is treated as multiple selections. Each element that
                            // is a Map contributes its "id" as a tag, and its "subfieldIds"
                            // strings as "id:option" tags.
                            customKeys = new ArrayList<>();
                            subfieldsCustomKeys = new ArrayList<>();
                            List valueIds = (List) userProfileFieldValueId;

                            for (int j = 0; j < valueIds.size(); j++) {
                                Object valueIdsItem = valueIds.get(j);

                                if (valueIdsItem instanceof Map) {
                                    Map<String, Object> valueIdsItemMap = (Map) valueIdsItem;
                                    Object subfieldId = valueIdsItemMap.get("id");
                                    // Without a string "id", the entry's subfield ids are ignored
                                    // as well, because an option key needs the parent id.
                                    boolean isSubfieldIdExists = subfieldId instanceof String;
                                    String subfieldIdString = null;

                                    if (isSubfieldIdExists) {
                                        subfieldIdString = (String) subfieldId;
                                        customKeys.add(subfieldIdString);
                                    }

                                    Object subfieldIds = valueIdsItemMap.get("subfieldIds");
                                    if (subfieldIds instanceof List) {
                                        List subfieldIdsList = (List) subfieldIds;

                                        for (int k = 0; k < subfieldIdsList.size(); k++) {
                                            Object subfieldIdsItem = subfieldIdsList.get(k);

                                            // For example, field "subjects" with [{id:"math",
                                            // subfieldIds:["a","b"]}] gives tag "math" under
                                            // "subjects" and tags "math:a" and "math:b" under
                                            // "subjectsOptions".
                                            if (isSubfieldIdExists && subfieldIdsItem instanceof String) {
                                                String optionValue = (String) subfieldIdsItem;
                                                subfieldsCustomKeys.add(subfieldIdString + ":" + optionValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Fall back on the plain field value as single string attribute
                        if (stringValueIdAsAttribute == null && userProfileFieldValue instanceof String) {
                            // Covers fields whose valueId is absent or not a string, as long as
                            // the field's value itself is a string.
                            stringValueIdAsAttribute = (String) userProfileFieldValue;
                        }

                        // An attribute and the per-id tags are exclusive. When a string attribute
                        // exists, the id tags collected from a list are not added.
                        if (!TextUtils.isEmpty(stringValueIdAsAttribute)) {
                            batchUserDataEditor.setAttribute(userProfileFieldName, stringValueIdAsAttribute);
                        }
                        else if (customKeys != null && customKeys.size() > 0) {
                            for (int k = 0; k < customKeys.size(); k++) {
                                String customKeyEntryString = customKeys.get(k);
                                batchUserDataEditor.addTag(userProfileFieldName, customKeyEntryString);
                            }
                        }

                        // Add subfields tag
                        if (subfieldsCustomKeys != null && subfieldsCustomKeys.size() > 0) {
                            // The option tags are added whatever branch ran above, so a field can
                            // have both a string attribute and option tags.
                            for (int k = 0; k < subfieldsCustomKeys.size(); k++) {
                                String customKeyEntryOptionString = subfieldsCustomKeys.get(k);
                                batchUserDataEditor.addTag(userProfileFieldName + SUBFIELDS_CUSTOM_KEY_SUFFIX, customKeyEntryOptionString);
                            }
                        }
                    }
                }
            }

            // This single save commits the identifier, attributes and tags together.
            batchUserDataEditor.save();
        }
    }

    /**
     * Clears the identifier, attributes and tags and saves at once. It works as a standalone
     * logout step as well as the first step of setUserProperties.
     */
    public static void resetUserProperties() {
        Batch.User.editor()
                .setIdentifier(null)
                .clearAttributes()
                .clearTags()
                .save();
    }

}
