package com.jaldevan.balthazar.android.ui.main.partners.events;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

/**
 * One row of a sponsor's event list: the event and the state of its controls. The presenter
 * changes the state after a click, then asks the view to refresh the row.
 */
class PartnerEventListItem {

    private final EventWithLogo event;

    /**
     * When false the row offers "add to calendar" instead of the register button.
     */
    private boolean hasRegisterButton;

    /**
     * The register button reads "Details" and opens the event's website.
     */
    private boolean showRegisterButtonAsDetails;

    private boolean showSharing;

    PartnerEventListItem(@NonNull EventWithLogo event, boolean hasRegisterButton, boolean showRegisterButtonAsDetails) {
        this.event = event;
        this.hasRegisterButton = hasRegisterButton;
        this.showRegisterButtonAsDetails = showRegisterButtonAsDetails;
    }

    EventWithLogo event() {
        return event;
    }

    boolean hasRegisterButton() {
        return hasRegisterButton;
    }

    void setHasRegisterButton(boolean hasRegisterButton) {
        this.hasRegisterButton = hasRegisterButton;
    }

    boolean isShowRegisterButtonAsDetails() {
        return showRegisterButtonAsDetails;
    }

    void setShowRegisterButtonAsDetails(boolean showRegisterButtonAsDetails) {
        this.showRegisterButtonAsDetails = showRegisterButtonAsDetails;
    }

    boolean isShowSharing() {
        return showSharing;
    }

    void setShowSharing(boolean showSharing) {
        this.showSharing = showSharing;
    }
}
