/*
 * Shows either a sign-in group or a logged-in group, as the presenter calls showAsNotLogged or
 * showAsLogged, and keeps isLogged in step so the options menu shows logout only when logged in
 * and the toolbar title padding follows the state. presenter.load runs on every onResume, so the
 * state is refreshed each time the fragment returns to the foreground. Views are bound in
 * onCreateView and unbound in onDestroyView, so the view methods touch them only between those two
 * calls.
 */
package com.jaldevan.balthazar.android.ui.main.games;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.SignInButton;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.UIUtils;

import timber.log.Timber;

public class PlayGamesFragment extends AbstractMainFragment<PlayGamesMvp.IPresenter> implements PlayGamesMvp.IView {

    /**
     * Distinct request codes, public so code outside this class can match activity results against
     * them.
     */
    public final static int REQUEST_CODE_SIGN_IN = 0x0F;
    public final static int REQUEST_CODE_ACHIEVEMENT_UI = 0x10;
    public final static int REQUEST_CODE_LEADERBOARD_UI = 0x11;

    private Unbinder unbinder;

    @BindView(R.id.group_sign_in)
    ViewGroup groupSignIn;

    @BindView(R.id.group_logged)
    ViewGroup groupLogged;

    @BindView(R.id.signin_google_login_button)
    SignInButton btnSignin;

    @BindView(R.id.btn_leaderboards)
    TextView btnLeaderBoards;

    @BindView(R.id.btn_achievements)
    View btnAchievements;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_name)
    TextView txtName;

    @BindView(R.id.icon_user)
    ImageView iconUser;

    private Uri userIconUri;

    /**
     * Read by onPrepareOptionsMenu and adjustToolbar; false until the presenter reports a
     * logged-in player.
     */
    private boolean isLogged;


    public static PlayGamesFragment newInstance() {
        return new PlayGamesFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_games, container, false);
        
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's menu create and prepare callbacks are never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_play_games, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so any selection is reported as handled here.
        if (item.getItemId() == R.id.action_logout) {
            onSignoutClicked();
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The item can be absent if the menu has not been inflated yet, so it is looked up and
        // checked for null.
        MenuItem menuItem = menu.findItem(R.id.action_logout);
        if (menuItem != null) {
            menuItem.setVisible(isLogged);
        }

        adjustToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the sign-in state is checked again after returning from another
        // screen.
        presenter.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields; the unbinder reference is then dropped with them.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PlayGamesMvp.IPresenter createPresenter() {
        // Both managers come from DatasourceFactory using this fragment's context.
        return new PlayGamesPresenter(
                DatasourceFactory.playGamesManager(getContext()),
                DatasourceFactory.analyticsManager(getContext())
        );
    }

    @Override
    public void showAsNotLogged() {
        groupLogged.setVisibility(View.GONE);
        groupSignIn.setVisibility(View.VISIBLE);

        // invalidateOptionsMenu leads to onPrepareOptionsMenu, which updates logout visibility and
        // title padding; it is skipped while the fragment is detached.
        isLogged = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showAsLogged() {
        groupSignIn.setVisibility(View.GONE);
        groupLogged.setVisibility(View.VISIBLE);

        isLogged = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showPlayerInfo() {
        getPlayerInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void adjustToolbar() {
        try {
            // Right padding of 32dp when logged in and 64dp otherwise is applied to the activity's
            // title view; any exception, such as a missing activity or view, is logged with Timber
            // rather than thrown.
            int padding = isLogged ? UIUtils.dpToPx(getContext(), 32) : UIUtils.dpToPx(getContext(), 64);
            View mToolbarText = getActivity().findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
            mToolbarText.setPadding(0, 0, padding, 0);
        } catch (Exception e) {
            Timber.e(e, "Failed adjusting toolbar");
        }
    }

    private void onSignoutClicked() {

    }

    public void getPlayerInfo() {

    }
}
