/*
 * Shows a promotion screen for a single application inside a category. The fragment reads a
 * category id from its arguments and asks the presenter to load that category once the view
 * exists. A tap on the download button is turned into a catalog item, built from fixed name and
 * package constants, and handed to the presenter. launchPlayStoreIntent and
 * launchApplicationIntent are the IView callbacks that open the store page or the installed app.
 * The ButterKnife bindings made in onCreateView must be released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.List;

public class ApplicationCatalogFragment extends AbstractMainFragment<ApplicationCatalogMvp.IPresenter> implements ApplicationCatalogMvp.IView {
    /**
     * Bundle key that newInstance writes the category id under and onCreate reads it back from, so
     * both sides must use this same constant.
     */
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.catalogApps.ApplicationCatalogFragment.categoryId";
    /**
     * Package name and display title of the one promoted application; onClickButtonDownload builds
     * its catalog item from these two values.
     */
    private static final String APP_UNIQUE_PACKAGE_NAME = "com.jaldevan.jaldevan";
    private static final String APP_UNIQUE_NAME = "Brevet, Bac, Sup";
    /**
     * Set in onCreate, which runs before onViewCreated, so it is already filled when it is passed
     * to presenter.loadCategory.
     */
    private String categoryId;

    @BindView(R.id.txt_label_2)
    TextView txtLabelFree;
    /**
     * Non-null only while a view exists: onCreateView assigns it and onDestroyView unbinds it and
     * clears it.
     */
    private Unbinder unbinder;

    /**
     * Only the category id goes into the arguments, not the whole Category; a null category fails
     * here at category.id().
     */
    public static ApplicationCatalogFragment newInstance(Category category) {

        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        ApplicationCatalogFragment fragment = new ApplicationCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Fails fast when the fragment was built without newInstance's arguments, instead of
        // loading a null category later. A key that is present but holds null still passes this
        // check.
        if(arguments==null||!arguments.containsKey(CATEGORY_ID_BUNDLE_KEY)){
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = arguments.getString(CATEGORY_ID_BUNDLE_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound label and the button's click listener, so the fragment keeps
        // no references into the destroyed view hierarchy.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected ApplicationCatalogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new ApplicationCatalogPresenter(DatasourceFactory.contentDatasource(context),
                                               DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_app_unique, container, false);
        // Must run before txtLabelFree is used below, because the binding is what assigns that
        // field.
        unbinder = ButterKnife.bind(this, view);

        String description = String.format(getString(R.string.cahier_appUniqueScreen_item_free_text));
        txtLabelFree.setText(description);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here rather than in onCreate, so the view and its bindings already exist
        // when the presenter is asked to load.
        presenter.loadCategory(categoryId);
    }

    @Override
    public void setApplicationList(List<ApplicationCatalogItem> applicationCatalogItemList) {

    }

    @Override
    public void launchPlayStoreIntent(String applicationId) {
        Context context = getContext();
        // The analytics action is sent only after startActivity returns; if starting the store
        // intent throws, no click is recorded.
        startActivity(IntentUtils.createStoreIntent(context, applicationId));
        DatasourceFactory.analyticsManager(context).sendAction(AnalyticsAction.CAHIER_CLICK_APP_UNIQUE, null);
    }

    @Override
    public void launchApplicationIntent(String applicationId) {
        startActivity(IntentUtils.createIntentForPackageName(getContext(), applicationId));
    }

    @Override
    public boolean isApplicationIntentAvailable(String applicationId) {
        // True only when IntentUtils yields a launch intent for the package. onClickButtonDownload
        // uses this result as the item's installed flag.
        return IntentUtils.createIntentForPackageName(getContext(), applicationId) != null;
    }

    /* View interactions */

    @OnClick(R.id.btn_download)
    public void onClickButtonDownload() {
        ApplicationDescription applicationDescription =
                ApplicationDescription.create("", APP_UNIQUE_NAME, APP_UNIQUE_PACKAGE_NAME,
                                              null);
        // The installed flag is computed on every click, so installing or removing the app between
        // two taps is reflected in the item handed to the presenter.
        ApplicationCatalogItem applicationCatalogItem =
                ApplicationCatalogItem.create(applicationDescription,
                                              isApplicationIntentAvailable(applicationDescription
                                                                                   .playStoreAppId()));
        presenter.onApplicationClicked(applicationCatalogItem);
    }
}
