/*
 * Binds the fourteen views of a partner event row onto the package-visible fields of a
 * PartnerEventListViewHolder, and clears them in unbind. The constructor resolves each id inside
 * the inflated item and casts the view to its field's type. The field names are passed as text so
 * that a failed lookup can name the field it was for.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.ExpandableLayout;

public class PartnerEventListViewHolder_ViewBinding implements Unbinder {
  private PartnerEventListViewHolder target;

  @UiThread
  public PartnerEventListViewHolder_ViewBinding(PartnerEventListViewHolder target, View source) {
    this.target = target;

    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandablelayout, "field 'expandableLayout'", ExpandableLayout.class);
    // This id is taken from the com.jaldevan.cahiersdevacances R class, while every other id here
    // uses com.jaldevan.balthazar.android.R.
    target.txtTitle = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_events, "field 'btnSubscribe'", TextView.class);
    target.iconArrow = Utils.findRequiredViewAsType(source, R.id.icon_arrow, "field 'iconArrow'", ImageView.class);
    target.groupExpandable = Utils.findRequiredViewAsType(source, R.id.group_expandable, "field 'groupExpandable'", LinearLayout.class);
    // The address, time and share groups are typed only as ViewGroup, so the layout may use any
    // container for them.
    target.groupAddress = Utils.findRequiredViewAsType(source, R.id.events_details_address_container, "field 'groupAddress'", ViewGroup.class);
    target.groupTime = Utils.findRequiredViewAsType(source, R.id.group_time, "field 'groupTime'", ViewGroup.class);
    target.groupSharing = Utils.findRequiredViewAsType(source, R.id.events_details_share_container, "field 'groupSharing'", ViewGroup.class);
    target.txtShareEvent = Utils.findRequiredViewAsType(source, R.id.txt_share_event, "field 'txtShareEvent'", TextView.class);
    target.btnAddToCalendar = Utils.findRequiredViewAsType(source, R.id.btn_add_to_calendar, "field 'btnAddToCalendar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerEventListViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding releases the holder first, then each of the holder's fields is nulled so the
    // views can be collected.
    this.target = null;

    target.expandableLayout = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.txtTime = null;
    target.txtAddress = null;
    target.txtDate = null;
    target.btnSubscribe = null;
    target.iconArrow = null;
    target.groupExpandable = null;
    target.groupAddress = null;
    target.groupTime = null;
    target.groupSharing = null;
    target.txtShareEvent = null;
    target.btnAddToCalendar = null;
  }
}
