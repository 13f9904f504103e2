/*
 * Shows a sponsor's form, built from a sponsor id, a source type and a source id passed as intent
 * extras. onCreate reads the extras, binds the views, sets up the toolbar, connects the form view
 * to the presenter through a listener and asks the presenter to load the form. The presenter then
 * drives the screen through the IView methods: title, logo, fields, validate button state and
 * finishing. Validate and later clicks, and the toolbar close icon, go back to the presenter,
 * which decides when to finish. Validity changes from the form view reach the presenter, which
 * turns them into the validate button state.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SponsorFormActivity extends BaseMvpActivity<SponsorFormMvp.IPresenter> implements SponsorFormMvp.IView {

    ///////////////////////////////////////////////////////////////////////////
    // Extras
    ///////////////////////////////////////////////////////////////////////////

    private static final String SPONSOR_ID_EXTRA = "com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity.sponsorId";
    /**
     * Keys are prefixed with the full class name so they cannot clash with extras meant for other
     * screens.
     */
    private static final String SOURCE_TYPE_EXTRA = "com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity.sourceType";
    private static final String SOURCE_ID_EXTRA = "com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity.sourceId";

    /**
     * Builds the only intent shape readExtras accepts. The source type is read back with
     * getSerializableExtra and cast, so it must go in as the same type.
     */
    public static Intent getSponsorFormStartingIntent(Context context, String sponsorId, SponsorFormSourceType sourceType, String sourceId) {
        Intent intent = new Intent(context, SponsorFormActivity.class);
        intent.putExtra(SPONSOR_ID_EXTRA, sponsorId);
        intent.putExtra(SOURCE_TYPE_EXTRA, sourceType);
        intent.putExtra(SOURCE_ID_EXTRA, sourceId);
        return intent;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Class members
    ///////////////////////////////////////////////////////////////////////////

    private String sponsorId;
    /**
     * These two values are only forwarded to the presenter, which attaches them to the submission
     * and progression records.
     */
    private SponsorFormSourceType sourceType;
    private String sourceId;

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.activity_toolbar_title_textview) TextView toolbarTitleTextView;
    @BindView(R.id.sponsor_form_sponsor_logo_imageview) ImageView sponsorLogoImageView;
    @BindView(R.id.sponsor_form_formview) BalthazarFormView formView;
    @BindView(R.id.sponsor_form_validate_button) View validateButtonView;


    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_form);

        // Runs before binding. It throws IllegalArgumentException when the sponsor id extra is
        // missing, so the screen never shows without one.
        readExtras();
        ButterKnife.bind(this);
        setupToolbar();

        formView.setFormType(FormType.SPONSOR);
        // The listener holds the presenter weakly, so the form view does not keep it alive.
        formView.setBalthazarFormListener(new SponsorFormBalthazarFormListener(presenter));

        // Source infos are set before the load so they are already in place when validation
        // submits the form.
        presenter.setSourceInfos(sourceType, sourceId);
        presenter.loadSponsorForm(sponsorId);
    }

    @Override
    protected SponsorFormMvp.IPresenter createPresenter() {
        Context context = getApplicationContext();
        return new SponsorFormPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context)
        );
    }


    ///////////////////////////////////////////////////////////////////////////
    // SponsorFormMvp.IView
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void displayLogo(final File logoFile) {
        // Made visible first so the view takes part in the next layout and gets a real size.
        sponsorLogoImageView.setVisibility(View.VISIBLE);

        // A width of 0 means the view has not been laid out yet, so decoding waits for the next
        // pre-draw pass. The listener removes itself so it fires once, and returning false cancels
        // that one frame's draw.
        if (sponsorLogoImageView.getWidth() == 0) {
            sponsorLogoImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    sponsorLogoImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    readLogoBitmapFromFile(logoFile);
                    return false;
                }
            });
        }
        else {
            readLogoBitmapFromFile(logoFile);
        }
    }

    @Override
    public void hideLogo() {
        sponsorLogoImageView.setVisibility(View.GONE);
    }

    @Override
    public void displayFormStep(List<FormField> fieldList) {
        formView.setFormFieldList(fieldList, new ArrayList<>());
    }

    @Override
    public void setValidateButtonEnabled(boolean isEnabled) {
        validateButtonView.setEnabled(isEnabled);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////////////

    private void readLogoBitmapFromFile(File logoFile) {
        // Decoding targets the view's current width and height, which is why displayLogo waits for
        // layout; before layout both would be 0.
        Bitmap bitmap = BitmapUtils.readBitmapFromFile(logoFile, sponsorLogoImageView.getWidth(), sponsorLogoImageView.getHeight());
        sponsorLogoImageView.setImageBitmap(bitmap);
    }

    @OnClick(R.id.sponsor_form_validate_button)
    public void onValidateButtonClicked() {
        // Hands the form view's current values map to the presenter, which submits it and finishes
        // the screen.
        presenter.onValidateButtonClicked(formView.getValues());
    }

    @OnClick(R.id.sponsor_form_later_button)
    public void onLaterButtonClicked() {
        presenter.onLaterButtonClicked();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Extras & init
    ///////////////////////////////////////////////////////////////////////////

    private void readExtras() {
        Intent intent = getIntent();
        // Only the sponsor id extra is checked, so the source type and source id may be null if
        // the caller left them out.
        if (intent.hasExtra(SPONSOR_ID_EXTRA)) {
            sponsorId = intent.getStringExtra(SPONSOR_ID_EXTRA);
            sourceType = (SponsorFormSourceType) intent.getSerializableExtra(SOURCE_TYPE_EXTRA);
            sourceId = intent.getStringExtra(SOURCE_ID_EXTRA);
        }
        else {
            throw new IllegalArgumentException("Activity must be given a sponsor id.");
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        // The title is shown in the custom toolbar text view, so the action bar's own title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon behaves like the later button: the presenter finishes the screen
                // without submitting.
                presenter.onLaterButtonClicked();
            }
        });
    }

    @Override
    protected boolean isConnectedActivity() { return true; }


    ///////////////////////////////////////////////////////////////////////
    // SponsorFormBalthazarFormListener
    ///////////////////////////////////////////////////////////////////////

    private static class SponsorFormBalthazarFormListener implements BalthazarFormView.BalthazarFormListener {

        /**
         * Static class with a weak reference, so the listener holds neither the activity nor the
         * presenter alive. Once the presenter is collected, events are dropped.
         */
        private final WeakReference<SponsorFormMvp.IPresenter> presenterWeak;


        public SponsorFormBalthazarFormListener(SponsorFormMvp.IPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onFormValidityChanged(boolean isValid) {
            SponsorFormMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                // Only validity is forwarded; the other callbacks are ignored on this screen.
                presenter.onFormValidityChanged(isValid);
            }
        }

        @Override
        public void onSchoolContactAcceptanceChanged(Boolean isAccepted, boolean needValidation) {
            // Nothing to do
        }

        @Override
        public void returnToPreviousStepAfterFetchError(FormField formField) {
            // Nothing to do
        }

        @Override
        public void onSingleChoiceSelectClicked(FormField field, FormFieldValue value) {
            // Nothing to do
        }

    }

}
