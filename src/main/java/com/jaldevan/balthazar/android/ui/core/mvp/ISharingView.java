package com.jaldevan.balthazar.android.ui.core.mvp;

import com.jaldevan.balthazar.android.ui.core.SharingType;

/**
 * A view that can open the system share sheet.
 */
public interface ISharingView {

    /**
     * Shares the text of the given type, formatted with infos, followed by a deeplink whose path
     * is completed with deeplinkAdditionalPath (null or empty for the type's plain path).
     */
    void displayShareDialog(SharingType sharingType, String deeplinkAdditionalPath, String... infos);

    /**
     * Same as displayShareDialog, with a ready-made web link in place of the app deeplink. Only
     * activities share web links; other views ignore it.
     */
    default void displayWebShareDialog(SharingType sharingType, String deeplink, String... infos) {
    }
}
