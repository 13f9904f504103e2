/*
 * Shows the subcategories of one category as a vertical list and sends row taps to its presenter.
 * newInstance stores the category id in the arguments, onCreate reads it back, and onViewCreated
 * builds the RecyclerView adapter before asking the presenter to load that id, so the adapter is
 * in place before any list arrives. When resetting is allowed, a synthetic RESET row is put first
 * in the list. Tapping it makes the presenter ask for a confirmation dialog, and that dialog's
 * positive button comes back here with RESET_REQUEST_CODE to start the reset.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;
import com.jaldevan.balthazar.android.ui.main.games.PlayGamesActivity;

import java.util.Collections;
import java.util.List;

public class SecondaryMenuFragment
        extends AbstractMainFragment<SecondaryMenuMvp.IPresenter>
        implements  SecondaryMenuMvp.IView,
                    SimpleDialogFragmentListener {

    /**
     * Argument key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.secondaryMenu.SecondaryMenuFragment.categoryId";
    /**
     * Id of the synthetic reset row; the presenter and view holder compare item ids to it ignoring
     * case, so any category whose id is "reset" in any letter case is treated as this row.
     */
    public static final String CATEGORY_RESET = "RESET";
    /**
     * Request code given to the confirmation dialog; onPositiveButtonClicked acts only when this
     * code comes back.
     */
    private static final int RESET_REQUEST_CODE = 300;

    @BindView(R.id.secondary_menu_category_list_recyclerview)
    RecyclerView recyclerView;

    private SecondaryMenuAdapter adapter;
    private Unbinder unbinder;
    private String categoryId;

    /**
     * Only the category id is kept, so the presenter loads the category again; category must not
     * be null because id() is called on it.
     */
    public static SecondaryMenuFragment newInstance(Category category){
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        SecondaryMenuFragment fragment = new SecondaryMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the id the presenter would be asked to load nothing, so a fragment not built
        // with a category id fails here at creation.
        if (bundle == null || !bundle.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = bundle.getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView so the recyclerView field does not outlive
        // its view; onCreateView must have run, or unbinder is null here.
        unbinder.unbind();
        unbinder = null ;
    }

    @Override
    protected SecondaryMenuMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new SecondaryMenuPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.playGamesManager((context)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_secondary_menu, container, false);
        // Binding fills recyclerView from the inflated layout, and the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set up before the load starts, so a list pushed by the presenter always
        // has an adapter to go to.
        setupRecyclerView();
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activityListener can be null here; the search and more-menu icons are set up only when
        // it is present.
        if (activityListener != null) {
            activityListener.setupSearchIcon(displaySearchIcon());
            activityListener.setupMoreMenuIcon(displayMoreIcon());
        }
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

    private void setupRecyclerView(){
        adapter = new SecondaryMenuAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setCategoryList(List<CategoryWithIcon> list, boolean isPlayGameAvailable, boolean canResetProgressions) {
        // The reset row is inserted at index 0 of the list it was given, so that list must be
        // mutable. Its icon is null, so the view holder shows a reset drawable for it instead.
        if (canResetProgressions) {
            list.add(0, CategoryWithIcon.create(Category.create(
                    CATEGORY_RESET,
                    getString(R.string.common_reset),
                    ContentType.SECONDARY_MENU,
                    null,
                    false,
                    null,
                    null,
                    Collections.emptyList(),
                    Collections.emptyList(),
                    Collections.emptyList()
                    ),
            null));
        }
        adapter.setItemList(list);
    }

    @Override
    public void openPlayGamesPage() {
        startActivity(PlayGamesActivity.getStartingIntent(getContext()));
    }

    @Override
    public void showResetProgressionsConfirmationDialog() {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(
                null,
                getString(R.string.menuScreen_reset_popup_message_text),
                getString(R.string.common_reset),
                null,
                RESET_REQUEST_CODE);
        // Setting this fragment as the target, with the same request code, ties the dialog's
        // answer to the reset check in onPositiveButtonClicked.
        dialog.setTargetFragment(this, RESET_REQUEST_CODE);
        dialog.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void replaceMenuContentFragment(AbstractMainFragment fragment) {
        FragmentActivity fragmentActivity = getActivity();
        // The content is replaced only when the host activity implements IMainActivity; otherwise
        // the call does nothing.
        if (fragmentActivity instanceof IMainActivity) {
            ((IMainActivity) fragmentActivity).replaceContentFragment(fragment, true);
        }
    }

    @Override
    public void displayShareApplicationDialog() {
        if (activityListener != null) {
            activityListener.displayShareApplicationDialog();
        }
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialogInterface, Integer requestCode) {
        // Only the reset dialog's code starts the reset; any other request code is ignored.
        if (RESET_REQUEST_CODE == requestCode) {
            // reset confirmed
            presenter.resetProgressions();
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialogInterface, Integer requestCode) {
        //Do nothing
    }

}
