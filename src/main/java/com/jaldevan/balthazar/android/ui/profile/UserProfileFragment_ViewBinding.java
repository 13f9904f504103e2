/*
 * Wires the profile fragment's layout to its fields and click handlers. The constructor looks up
 * each required view in source, assigns five view fields on the fragment, and attaches debounced
 * click listeners that call the fragment's edit-user, edit-profile and logout methods. unbind
 * reverses this by nulling the fragment fields and removing the listeners, and it may be called
 * only once.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private UserProfileFragment target;

  /**
   * The three clickable views are kept here, not on the fragment, so unbind can detach their
   * listeners.
   */
  private View nameContainerView;

  private View editButtonView;

  private View logoutButtonView;

  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing view fails at bind
    // time instead of later as a null field.
    target.infosSectionContainer = Utils.findRequiredView(source, R.id.user_profile_infos_section_container, "field 'infosSectionContainer'");
    target.infosFieldsContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_infos_fields_container, "field 'infosFieldsContainer'", ViewGroup.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_name, "field 'txtUserName'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
    target.iconUser = Utils.findRequiredViewAsType(source, R.id.icon_user, "field 'iconUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_infos_name_container, "method 'onEditUserClicked'");
    nameContainerView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not launch the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditUserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_infos_edit_button, "method 'onEditUserProfileInfosButtonClicked'");
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditUserProfileInfosButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_logout_button, "method 'onLogoutButtonClicked'");
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infosSectionContainer = null;
    target.infosFieldsContainer = null;
    target.txtUserName = null;
    target.txtSubtitle = null;
    target.iconUser = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the fragment.
    nameContainerView.setOnClickListener(null);
    nameContainerView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
  }
}
