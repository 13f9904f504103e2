/*
 * Full-screen dialog that lists form options, optionally with a search field that filters them as
 * the user types. Options and settings go into the argument bundle in newInstance and are read
 * back in onCreate. onViewCreated builds the list adapter, then hands the options and the
 * autocomplete flag to the presenter, which calls back setItemList and shows or hides the search
 * field. A tapped row reaches the presenter through the view holder; the presenter posts the
 * choice and calls finishScreen to close the dialog. View fields are bound in onCreateView and
 * nulled in onDestroyView, so callbacks that can run later check them for null first.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.DividerItemDecoration;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BalthazarFormSelectListPickerDialogFragment extends MvpDialogFragment<BalthazarFormSelectListPickerMvp.IPresenter> implements BalthazarFormSelectListPickerMvp.IView {

    /**
     * Keys written by newInstance and read back in onCreate, so both sides must use these same
     * constants.
     */
    private static final String OPTIONS_TO_DISPLAY_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment.optionsToDisplay";
    private static final String IS_AUTO_COMPLETE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment.autocomplete";
    private static final String AUTO_COMPLETE_MIN_CHAR_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment.autcompleteMinCharacters";
    private static final String PLACEHOLDER_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment.placeholder";
    public static final String TAG = "BalthazarFormSelectListPickerDialogFragment";

    /**
     * These four are set when onCreateView binds the layout and nulled in onDestroyView, so they
     * are null outside that window.
     */
    @BindView(R.id.form_select_list_picker_search_edittext)
    EditText searchEditText;
    @BindView(R.id.form_select_list_picker_recycler_view)
    RecyclerView optionsRecyclerView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    View progressBar;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;

    private Unbinder unbinder;
    /**
     * Built in setupRecyclerView, so it is null until onViewCreated runs; setOptionsList survives
     * that case only through its catch.
     */
    private BalthazarFormSelectListPickerAdapter adapter;

    /**
     * Copies of the bundle arguments, filled in onCreate before any view exists.
     */
    private List<FormFieldOption> optionsToDisplay;
    private boolean autocomplete;
    private int autocompleteMinCharacters;
    private String placeholder;

    /**
     * The list is copied into an ArrayList because the bundle stores only that type, so a null
     * list throws here. autocompleteMinCharacters goes to the adapter, and placeholder becomes the
     * search hint and part of the empty-state prompt.
     */
    public static BalthazarFormSelectListPickerDialogFragment newInstance(List<FormFieldOption> optionsToDisplay, boolean autocomplete, int autocompleteMinCharacters , String placeholder) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(OPTIONS_TO_DISPLAY_BUNDLE_KEY, new ArrayList<>(optionsToDisplay));
        args.putBoolean(IS_AUTO_COMPLETE_BUNDLE_KEY, autocomplete);
        args.putInt(AUTO_COMPLETE_MIN_CHAR_BUNDLE_KEY, autocompleteMinCharacters);
        args.putString(PLACEHOLDER_BUNDLE_KEY, placeholder);

        BalthazarFormSelectListPickerDialogFragment fragment = new BalthazarFormSelectListPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only the options key is required; the other three fall back to false, 0 and an empty
        // string.
        if (args == null || !args.containsKey(OPTIONS_TO_DISPLAY_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a list of options.");
        }

        optionsToDisplay = args.getParcelableArrayList(OPTIONS_TO_DISPLAY_BUNDLE_KEY);
        autocomplete = args.getBoolean(IS_AUTO_COMPLETE_BUNDLE_KEY, false);
        autocompleteMinCharacters = args.getInt(AUTO_COMPLETE_MIN_CHAR_BUNDLE_KEY, 0);
        placeholder = args.getString(PLACEHOLDER_BUNDLE_KEY, "");
        // Set in onCreate, before the dialog is built, so the dialog has no frame.
        setStyle(STYLE_NO_FRAME, STYLE_NORMAL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The unbinder is dropped so it is not unbound a second
        // time, which would throw.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected BalthazarFormSelectListPickerMvp.IPresenter createPresenter() {
        return new BalthazarFormSelectListPickerPresenter();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested on the freshly built dialog, before any content is set, so no title bar is
        // shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Stretches the dialog window to fill the screen and gives it a fade animation.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.DialogAnimationFade);

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_select_list_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorApp));

        setupToolbar(view);
        // The adapter must exist before the presenter calls below, because setItemList fills it
        // and displayAutocompleteEditText hands it to the text watcher.
        setupRecyclerView();
        presenter.setOptionsToDisplay(optionsToDisplay);
        presenter.setAutocomplete(autocomplete);
    }

    @Override
    public void setItemList(List<FormFieldOption> optionsToDisplay) {
        // A null or empty list leaves the spinner that setupRecyclerView showed, so it stays until
        // setOptionsList delivers data. The adapter receives the list either way.
        if (optionsToDisplay != null && !optionsToDisplay.isEmpty()) {
            progressBar.setVisibility(View.GONE);
        }
        adapter.setItemList(optionsToDisplay);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionSelected(FormFieldOption formFieldOption) {
        // Intentionally unimplemented.
    }

    @Override
    public void finishScreen() {
        // The field is null after onDestroyView. Dismissing while allowing state loss avoids an
        // exception if the state was already saved.
        if (searchEditText != null) {
            UIUtils.closeKeyboard(searchEditText);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void displayAutocompleteEditText() {
        searchEditText.setHint(placeholder);
        searchEditText.setVisibility(View.VISIBLE);
        // Each edit sends the field's full text to the adapter's filter.
        searchEditText.addTextChangedListener(new SearchTextWatcher(adapter));
        // Posted so that focus and the keyboard are requested once the field is attached, and the
        // null check covers a view destroyed in the meantime. Setting empty text fires the
        // watcher, so the adapter filters once with empty input and the observer can show the
        // start prompt.
        searchEditText.post(() -> {
            if (searchEditText != null) {
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                searchEditText.setText("");
            }
        });
    }

    @Override
    public void hideAutocompleteEditText() {
        searchEditText.setVisibility(View.GONE);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.form_select_list_picker_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow closes the dialog without posting any selection event.
        toolbar.setNavigationOnClickListener((view1) -> dismissAllowingStateLoss());
    }

    private void setupRecyclerView() {
        // The presenter is passed so that row taps reach onOptionSelected. The minimum character
        // count goes to the adapter, whose isNotEnoughCharactersForFiltering chooses the prompt
        // below.
        adapter = new BalthazarFormSelectListPickerAdapter(presenter, autocompleteMinCharacters);

        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        optionsRecyclerView.setAdapter(adapter);
        optionsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.divider_grey_light, false, true));

        // With no initial options the spinner shows until setOptionsList arrives.
        if (optionsToDisplay == null || optionsToDisplay.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Runs after each notifyDataSetChanged to set the empty-state text. It does nothing
        // without autocomplete or once txtEmpty is unbound.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (txtEmpty != null && autocomplete) {
                    // The empty text is held back while the spinner shows, so loading is not
                    // reported as having no results.
                    if (adapter.getResultsCount() == 0 && (progressBar != null && progressBar.getVisibility() != View.VISIBLE)) {
                        // Example with placeholder "City": too few typed characters shows the
                        // start text, then " :", a line break and "City". Enough characters with
                        // zero matches shows the no-result text instead.
                        if (adapter.isNotEnoughCharactersForFiltering()) {
                            if(!TextUtils.isEmpty(placeholder)) {
                                txtEmpty.setText(getString(R.string.profilingScreen_list_autocomplete_start_text) + " :\n" + placeholder);
                            }else {
                                txtEmpty.setText(getString(R.string.profilingScreen_list_autocomplete_start_text));
                            }
                        } else {
                            txtEmpty.setText(getString(R.string.profilingScreen_list_autocomplete_noresult_text));
                        }
                        txtEmpty.setVisibility(View.VISIBLE);
                    } else {
                        txtEmpty.setVisibility(View.GONE);
                    }
                }
            }

        });
    }


    /**
     * Delivers options that arrive after the dialog was created. It hides the spinner
     * unconditionally, replaces the adapter's items and clears the search text, which refilters
     * through the watcher when autocomplete is on. Any exception, such as the null adapter before
     * onViewCreated, is only logged.
     */
    public void setOptionsList(List<FormFieldOption> optionsList) {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            adapter.refreshItemList(optionsList);
            adapter.notifyDataSetChanged();
            if (searchEditText != null) {
                searchEditText.setText("");
            }
        } catch (Exception ex) {
            Timber.e("Could not refresh options list after creating dialog");
        }
    }

    /**
     * Static and holding the adapter weakly, so the text field's listener does not keep the
     * adapter alive; once the adapter is collected, edits are ignored.
     */
    private static class SearchTextWatcher implements TextWatcher {

        private final WeakReference<Filterable> adapterWeak;

        public SearchTextWatcher(Filterable adapter) {
            this.adapterWeak = new WeakReference<>(adapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Intentionally unimplemented.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Intentionally unimplemented.
        }


        @Override
        public void afterTextChanged(Editable s) {
            Filterable adapter = adapterWeak.get();
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }

        }
    }

}
