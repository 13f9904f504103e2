/*
 * Shows a blocking screen with an image, a title, a description and optional continue and update
 * buttons, and forwards every user action to a presenter. onCreate inflates the layout and binds
 * the views before asking the presenter to load, because the presenter answers through setupView,
 * which writes into those bound views. From there the presenter drives the screen through
 * closeScreen or launchPlayStoreForUpdate.
 */
package com.jaldevan.balthazar.android.ui.timebomb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class TimebombActivity extends BaseMvpActivity<TimebombMvp.IPresenter>
        implements TimebombMvp.IView {

    @BindView(R.id.image) ImageView imageView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_description) TextView txtDescription;
    @BindView(R.id.btn_continue) TextView btnContinue;
    @BindView(R.id.btn_update) TextView btnUpdate;

    public static final String EXTRA_CLEAR_TASK = "EXTRA_CLEAR_TASK";

    /**
     * With clearTask true the flags wipe the current task so this screen becomes its only
     * activity, and EXTRA_CLEAR_TASK records that choice; with false the intent carries neither
     * the flags nor the extra.
     */
    public static Intent getTimebombIntent(Context context, boolean clearTask) {
        Intent intent =  new Intent(context, TimebombActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(EXTRA_CLEAR_TASK, true);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timebomb);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, otherwise setupView would write into view fields that
        // are still null.
        presenter.loadData();
    }

    @Override
    protected TimebombMvp.IPresenter createPresenter() {
        // Builds a TimebombPresenter backed by the content datasource, using the application
        // context rather than the activity.
        return new TimebombPresenter(DatasourceFactory.contentDatasource(getApplicationContext()));
    }

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    @OnClick(R.id.btn_continue)
    public void onClickButtonContinue(){
        presenter.onContinueButtonClicked();
    }

    @OnClick(R.id.btn_update)
    public void onClickButtonUpdate(){
        presenter.onUpdateButtonClicked();
    }

    @Override
    public void setupView(String imageUrl, String title, String description, boolean showContinueButton, boolean showUpdateButton) {
        // The received image value is first turned into a full URL by CloudinaryManager, then
        // Picasso loads it asynchronously into imageView.
        Picasso.get().load(CloudinaryManager.getInstance(this).getUrl(imageUrl)).into(imageView);
        txtTitle.setText(title);
        txtDescription.setText(description);
        // Buttons are only ever made visible here; a false flag leaves that button's current
        // visibility untouched.
        if(showContinueButton){
            btnContinue.setVisibility(View.VISIBLE);
        }
        if(showUpdateButton){
            btnUpdate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void launchPlayStoreForUpdate(String playStoreUrl) {
        final Intent intent;
        // Any failure, such as no installed app able to open the URI, is logged and swallowed, so
        // the screen stays open.
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
            startActivity(intent);
        } catch (Exception e) {
            Timber.e("Impossible to launch Play store for %s", playStoreUrl);
        }
    }
}
