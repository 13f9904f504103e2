/*
 * Binds the contact fragment's view fields to views looked up by id in the given root view, using
 * Butter Knife's helpers, and wires two click handlers that forward taps to fragment methods. The
 * constructor does every lookup at once and keeps its own references to the two clickable views.
 * unbind() nulls every bound field and detaches both listeners. It may run only once per binding:
 * a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class PartnerContactFragment_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind(), so a null target marks a binding that has already been cleared.
     */
    private PartnerContactFragment target;
    private View cardRequestAppointmentsView;
    private View btnRdv;

    @UiThread
    public PartnerContactFragment_ViewBinding(PartnerContactFragment target, View view) {
        this.target = target;

        // Each required lookup throws if the id is absent from the layout; the quoted field name
        // only feeds that exception's message.
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.contentContainer = Utils.findRequiredViewAsType(view, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        target.cardBrochure = Utils.findRequiredView(view, R.id.card_brochure, "field 'cardBrochure'");
        target.btnBrochure = Utils.findRequiredViewAsType(view, R.id.btn_brochure, "field 'btnBrochure'", TextView.class);
        target.btnCall = Utils.findRequiredViewAsType(view, R.id.btn_call, "field 'btnCall'", TextView.class);
        target.cardCall = Utils.findRequiredView(view, R.id.card_call, "field 'cardCall'");
        target.cardChat = Utils.findRequiredView(view, R.id.card_social, "field 'cardChat'");
        target.btnWhatsApp = Utils.findRequiredView(view, R.id.btn_whatsapp, "field 'btnWhatsApp'");
        target.btnMessenger = Utils.findRequiredView(view, R.id.btn_messenger, "field 'btnMessenger'");
        target.groupAppointmentsSelectedDates = Utils.findRequiredViewAsType(view, R.id.group_selection, "field 'groupAppointmentsSelectedDates'", ViewGroup.class);
        target.cardEditAppointments = Utils.findRequiredViewAsType(view, R.id.card_rdv, "field 'cardEditAppointments'", ViewGroup.class);
        // This view is both a field and a click target, so it is found once and then cast, rather
        // than looked up twice.
        View cardRequestAppointments = Utils.findRequiredView(view, R.id.card_rdv_not_yet, "field 'cardRequestAppointments' and method 'onCardAppointmentsClicked'");
        target.cardRequestAppointments = Utils.castView(cardRequestAppointments, R.id.card_rdv_not_yet, "field 'cardRequestAppointments'", ViewGroup.class);
        // Kept here as well as in the fragment, so unbind() can still remove the listener after
        // the fragment field has been nulled.
        cardRequestAppointmentsView = cardRequestAppointments;
        // The debouncing listener filters out rapid repeated clicks, so a double tap opens the
        // appointments flow once.
        cardRequestAppointments.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardAppointmentsClicked();
            }
        });
        target.iconAlarm = Utils.findRequiredView(view, R.id.icon_alarm, "field 'iconAlarm'");
        // This button has no fragment field; the reference held here is the only one unbind() can
        // use to detach its listener.
        View buttonRdv = Utils.findRequiredView(view, R.id.btn_rdv, "method 'onButtonEditAppointmentsClicked'");
        btnRdv = buttonRdv;
        buttonRdv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonEditAppointmentsClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PartnerContactFragment target = this.target;
        // Guards against a double unbind, which would otherwise hit null listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.contentContainer = null;
        target.cardBrochure = null;
        target.btnBrochure = null;
        target.btnCall = null;
        target.cardCall = null;
        target.cardChat = null;
        target.btnWhatsApp = null;
        target.btnMessenger = null;
        target.groupAppointmentsSelectedDates = null;
        target.cardEditAppointments = null;
        target.cardRequestAppointments = null;
        target.iconAlarm = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer hold it.
        cardRequestAppointmentsView.setOnClickListener(null);
        cardRequestAppointmentsView = null;
        btnRdv.setOnClickListener(null);
        btnRdv = null;
    }
}
