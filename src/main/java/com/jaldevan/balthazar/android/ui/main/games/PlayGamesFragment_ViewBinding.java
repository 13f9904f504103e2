/*
 * Fills the fragment's seven view fields from the inflated layout given as source, and unbind
 * clears them all so nothing outlives the fragment's view.
 */
package com.jaldevan.balthazar.android.ui.main.games;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.jaldevan.balthazar.android.R;

public class PlayGamesFragment_ViewBinding implements Unbinder {
    private PlayGamesFragment target;

    @UiThread
    public PlayGamesFragment_ViewBinding(PlayGamesFragment target, View source) {
        this.target = target;

        target.groupSignIn = Utils.findRequiredViewAsType(source, R.id.group_sign_in, "field 'groupSignIn'", ViewGroup.class);
        target.groupLogged = Utils.findRequiredViewAsType(source, R.id.group_logged, "field 'groupLogged'", ViewGroup.class);
        target.btnSignin = Utils.findRequiredViewAsType(source, R.id.signin_google_login_button, "field 'btnSignin'", SignInButton.class);
        target.btnLeaderBoards = Utils.findRequiredViewAsType(source, R.id.btn_leaderboards, "field 'btnLeaderBoards'", TextView.class);
        // Uses findRequiredView with no type check because the field is declared as a plain View.
        target.btnAchievements = Utils.findRequiredView(source, R.id.btn_achievements, "field 'btnAchievements'");
        // This id comes from the app's own R class, not the library R used for the other fields.
        target.txtName = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_name, "field 'txtName'", TextView.class);
        target.iconUser = Utils.findRequiredViewAsType(source, R.id.icon_user, "field 'iconUser'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayGamesFragment target = this.target;
        // Clearing target first makes unbind single-use; the fragment calls it once from
        // onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupSignIn = null;
        target.groupLogged = null;
        target.btnSignin = null;
        target.btnLeaderBoards = null;
        target.btnAchievements = null;
        target.txtName = null;
        target.iconUser = null;
    }
}
