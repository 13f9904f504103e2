/*
 * Shows a form field's options as tappable cards in a one- or two-column grid and turns the user's
 * picks into a single- or multiple-select value. setOptions inflates one child per option, keeps
 * those past the display limit hidden behind a trailing show-more view, and caches icon files by
 * media id. Clicks and setValue both go through selectView, which owns selectedViewList and the
 * card styles; getValue reads the selected cards' tags plus the sub-field values stored per
 * option. For API-backed fields, attaching with no children asks the fetch listener to load
 * options into onSuccess, which applies any value set too early. Grid mode, form type, tint and
 * display limit are read while cards are inflated, so they must be set before setOptions.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.gridlayout.widget.GridLayout;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormSubField;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * (Multiple choice) Select type Form field
 */

public class BalthazarFormFieldSelectType extends GridLayout implements BalthazarFormFieldView, View.OnClickListener, NetworkCallback<List<FormFieldOption>> {

    /**
     * Pixel size given to every option icon's layout params and to the Picasso resize; assigned on
     * each setOptions call.
     */
    private int iconWidth;
    private int iconHeight;

    /**
     * Icon tints per card state; used only while tintIconEnabled is true, otherwise the filter is
     * cleared.
     */
    @ColorInt
    private int selectedIconTintColor;
    @ColorInt
    private int unselectedIconTintColor;
    @ColorInt
    private int disabledIconTintColor;

    @ColorInt
    private int selectedTextColor;
    /**
     * Read once from the option text style; used by both the unselected and disabled styles.
     */
    private int unselectedTextColor;

    private boolean multipleChoice;
    private OnValueChangedListener onValueChangedListener;

    /**
     * Selected option cards in the order they were picked; getValue emits values in this order,
     * and in single choice it holds at most one view.
     */
    private List<View> selectedViewList = new ArrayList<>();
    /**
     * Kept so onSuccess can rebuild options with the media list last passed to setOptions.
     */
    private List<MediaWithFile> medialList = new ArrayList<>();

    private FormType formViewType;

    /**
     * Two columns when true, one otherwise; also picks the option and show-more layouts.
     */
    private boolean gridMode = false;

    /**
     * Sub-field values keyed by option value; entries stay after an option is deselected, but
     * getValue only reads the ones for selected options.
     */
    private Map<String, List<String>> optionSubFieldValues = new HashMap<>();
    /**
     * Media id to icon file, holding only files that existed when setOptions ran; addOptionView
     * loads icons from here.
     */
    private Map<String, File> optionMedias = new HashMap<>();

    private boolean tintIconEnabled = true;
    /**
     * First validation with a positive max; caps how many options multiple choice may hold.
     */
    private FormFieldValidation maxValidation = null;
    /**
     * Count of options shown before the show-more view; zero or less means all are shown.
     */
    private int nbDisplayMax = 0;

    private enum MODE {
        COLLAPSED,
        EXPANDED
    }

    private MODE mode = MODE.COLLAPSED;
    /**
     * True while the show-more view is the last child, so setUnselectedViewEnabled can leave it
     * out.
     */
    private boolean hasShowMore = false;

    private OnFieldFetchApiCallFocusedListener optionsFetchListener;
    private FormField formField;

    /**
     * Value given before its option existed, applied once by onSuccess.
     */
    private FormFieldValue pendingMemberFieldValue;

    private static final int GRID_MODE_COLUMNS_COUNT = 2;

    public BalthazarFormFieldSelectType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldSelectType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldSelectType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Colors are resolved once here from the construction context.
     */
    private void initView(Context context) {
        setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        unselectedIconTintColor = ContextCompat.getColor(context, R.color.orange_app);
        unselectedTextColor = UIUtils.getTextColorFromStyle(getContext(), R.style.FormField_OptionText);

        selectedIconTintColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        disabledIconTintColor = ContextCompat.getColor(getContext(), R.color.colorGrey);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    public void setOptions(List<FormFieldOption> options, List<MediaWithFile> medialList) {
        // Uses one dimension for both sides, so icons are square.
        int defaultWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.form_field_select_image_size);
        setOptions(options, medialList, defaultWidth, defaultWidth);
    }

    /**
     * Each option becomes one child whose tag is the option value string; getValue, doSetValue and
     * refreshView all cast that tag back to String.
     */
    private void addOptionView(@NonNull FormFieldOption option, int visibilty) {

        int layoutId;

        if (gridMode) {
            layoutId = R.layout.view_form_field_select_option_for_grid;
        } else {
            layoutId = R.layout.view_form_field_select_option;
        }

        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        ImageView iconImageView = getOptionImageView(view);
        TextView textView = getOptionTextView(view);

        // The title is cleaned by Domain before display, and an empty result hides the text view
        // entirely.
        String optionTitle = Domain.removeMasterSuffix(option.title());
        textView.setText(optionTitle);

        int optionTitleVisibility= TextUtils.isEmpty(optionTitle) ? View.GONE : View.VISIBLE;
        textView.setVisibility(optionTitleVisibility);

        // Sponsor forms show text-only cards; every other type shows the icon at the configured
        // size.
        if(formViewType != FormType.SPONSOR){
            iconImageView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = iconImageView.getLayoutParams();
            // Falls back to new params when the inflated icon has none, so the size can still be
            // applied.
            if (layoutParams == null){
                layoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            }
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            iconImageView.setLayoutParams(layoutParams);

            ContentChild iconMedia = option.iconMedia();
            // An icon is loaded only when its media id was cached from an existing file; otherwise
            // the image view keeps what the layout gives it.
            if (iconMedia != null && !TextUtils.isEmpty(iconMedia.id()) && optionMedias.containsKey(iconMedia.id())) {
                Picasso.get().load(optionMedias.get(iconMedia.id())).
                        centerInside()
                        .resize(iconWidth, iconHeight)
                        .into(iconImageView);
            }
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        // Every new card starts in the unselected style; selection is applied later by selectView.
        applyUnselectedStyle(view);

        view.setOnClickListener(this);
        view.setTag(option.value());
        view.setVisibility(visibilty);
        addView(view);
    }

    /**
     * Appended after all options so it is always the last child, which expandWith and
     * setUnselectedViewEnabled rely on; the index it captures is where hidden cards begin.
     */
    private void addShowMoreView(int nbDisplayVisible) {
        hasShowMore = true;
        int layoutId;
        if (gridMode) {
            layoutId = R.layout.view_form_field_select_show_more_span_2col;
        } else {
            layoutId = R.layout.view_form_field_select_show_more;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.findViewById(R.id.show_more_button).setOnClickListener(v -> {
            expandWith(nbDisplayVisible);
        });
        addView(view);
    }

    /**
     * Removes the last child (the show-more view), then reveals every remaining child from the
     * given index. Example: 7 options with a limit of 3 give children 0–6 plus show-more at 7;
     * removal leaves 7 children and the loop makes 3–6 visible. The mode field is not changed
     * here.
     */
    private void expandWith(int from){
        if (getChildCount() > 0){
            removeViewAt(getChildCount() - 1);
            hasShowMore = false;
        }
        if (getChildCount() > from){
            for (int i = from; i < getChildCount(); i++){
                View v = getChildAt(i);
                v.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Adds children after any already present and removes none. When options is not null,
     * medialList must not be null, since its size is read.
     */
    public void setOptions(List<FormFieldOption> options, List<MediaWithFile> medialList, int iconWidth, int iconHeight) {


        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;

        this.medialList = medialList;
        if (options != null) {
            int nbItems = options.size();

            // Clamps the limit to the option count, e.g. a limit of 5 with 3 options becomes 3, so
            // no show-more appears; a limit of 0 stays 0 and switches the mode to expanded.
            setNbDisplayMax(Math.min(nbDisplayMax, nbItems));

            // Expanded mode shows every option; collapsed shows only the first nbDisplayMax.
            int nbDisplayVisible = mode == MODE.EXPANDED ? nbItems : nbDisplayMax;

            setColumnCount(gridMode ? GRID_MODE_COLUMNS_COUNT : 1);
            // Integer division, e.g. 5 options in grid mode give 5 / 2 = 2 rows, 5 in list mode
            // give 5.
            setRowCount(nbItems / getColumnCount());

            // Only media with a non-empty id and a file on disk are cached for icons.
            int sizeMedia = medialList.size();
            for (int i = 0; i < sizeMedia; i++) {
                MediaWithFile mediaWithFile = medialList.get(i);
                if (mediaWithFile.media() != null && !TextUtils.isEmpty(mediaWithFile.media().id())) {
                    if (mediaWithFile.mediaFile() != null && mediaWithFile.mediaFile().exists()) {
                        optionMedias.put(mediaWithFile.media().id(), mediaWithFile.mediaFile());
                    }
                }
            }
            for (int i = 0; i < nbItems; i++) {
                FormFieldOption option = options.get(i);
                addOptionView(option, i < nbDisplayVisible ? VISIBLE : GONE);
            }
            // The show-more view is added only when some options were hidden.
            if (nbDisplayVisible < nbItems) {
                addShowMoreView(nbDisplayVisible);
            }
        }

        // For API-backed fields the list, possibly null, is recorded on the form field.
        if (formField != null && formField.isFetchApiCall()){
            formField.setFetchedOptions(options);
        }
    }

    /**
     * Updates the first card whose tag equals optionValue (must not be null); the show-more view
     * has no matching tag. With forceSelectOption and no sub-values the card is passed to
     * selectView, which in multiple choice toggles, so a card already selected becomes unselected.
     */
    public void setSelectedSubFieldValues(String optionValue, List<String> values, boolean forceSelectOption) {
        int nbChild = getChildCount();
        for (int i = 0; i < nbChild; i++) {
            View view = getChildAt(i);
            if (optionValue.equals(view.getTag())) {
                refreshViewWithValue(view, values);
                if (forceSelectOption && (values == null || values.size() == 0)) {
                    selectView(view);
                }
                break;
            }
        }
    }

    /**
     * Returns null when nothing is selected. Multiple choice adds sub-values only for options
     * whose list is non-empty; single choice uses the one selected tag with an empty sub-value
     * list.
     */
    @Override
    public FormFieldValue getValue() {

        int size = selectedViewList != null ? selectedViewList.size() : 0;
        if (size <= 0) {
            return null;
        } else {
            if (multipleChoice) {
                List<String> selectedValues = new ArrayList<>();
                Map<String, List<String>> subFieldValues = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    String value = (String) selectedViewList.get(i).getTag();
                    selectedValues.add(value);

                    List<String> subValues = optionSubFieldValues.get(value);
                    if (subValues != null && subValues.size() > 0) {
                        subFieldValues.put(value, subValues);
                    }
                }
                return FormFieldValueMultipleSelect.create(selectedValues, subFieldValues);
            } else {
                return FormFieldValueSingleSelect.create((String) selectedViewList.get(0).getTag(), new ArrayList<>());
            }
        }
    }

    /**
     * First tries the given value; if no option matched and the options are not fetched from the
     * API, falls back to the member value. Otherwise an unmatched non-null value is kept as
     * pending and applied once in onSuccess when fetched options exist.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setValue(FormFieldValue formFieldValue) {
        boolean found = doSetValue(formFieldValue);
        // When this fallback branch runs, nothing is kept pending, even if the member value also
        // matched no option.
        if (!found && formField != null && !formField.isFetchApiCall() && formField.memberValue() != null){
            found = doSetValue(formField.memberValue());
        } else if (!found && formFieldValue != null){
            pendingMemberFieldValue = formFieldValue;
        }
    }

    @SuppressWarnings("unchecked")
    private boolean doSetValue(FormFieldValue formFieldValue){
        boolean found = false;

        if (formFieldValue != null) {
            Object value = formFieldValue.value();
            if (value instanceof String) {
                int nbChild = getChildCount();
                for (int i = 0; i < nbChild; i++) {
                    View view = getChildAt(i);
                    if (((String) value).equals(view.getTag())) {
                        if (formFieldValue instanceof FormFieldValueSelect) {
                            // Sub-values for this option are recorded and the summary refreshed
                            // before the card is styled as selected.
                            refreshViewWithValue(view, ((FormFieldValueSelect) formFieldValue));
                        }
                        selectView(view);
                        found = true;
                        break;
                    }
                }
            } else if (value instanceof List) {
                List<String> stringList = (List<String>) value;
                int nbChild = getChildCount();
                for (int i = 0; i < nbChild; i++) {
                    View view = getChildAt(i);
                    if (stringList.contains((String) view.getTag())) {
                        if (formFieldValue instanceof FormFieldValueSelect) {
                            refreshViewWithValue(view, ((FormFieldValueSelect) formFieldValue));
                        }
                        selectView(view);
                        found = true;
                        if (!multipleChoice){
                            break;
                        }
                    }
                }
            }
        }

        // Run even when nothing matched, so unselected cards are enabled or disabled against the
        // current count.
        checkMaxChoices();
        return found;
    }

    @Override
    public void onClick(View view) {
        // only react to clicks on direct child option views
        if (view.getParent().equals(this)) {
            // False only when a multiple-choice click removed the card from the selection.
            boolean selected = selectView(view);

            if (onValueChangedListener != null) {
                // The value is rebuilt after the selection change, so the listener sees the new
                // state, and focus is reported as lost.
                FormFieldValue formFieldValue = getValue();
                onValueChangedListener.onValueChanged(this, formFieldValue);
                onValueChangedListener.onFocusChanged(this, false);
                // Sub-field handling runs only for a newly selected card and a select-aware
                // listener; the value carries the form field before it is handed over.
                if (selected && onValueChangedListener instanceof OnSelectValueChangedListener){
                    refreshView(view);
                    if (formFieldValue instanceof FormFieldValueSelect){
                        ((FormFieldValueSelect) formFieldValue).setFormFieldFull(formField);
                    }
                    ((OnSelectValueChangedListener)onValueChangedListener).onSelectOptionSelected(this, formFieldValue, (String) view.getTag());
                }
            }
            // Runs after the listener so the cap reflects the click just handled.
            checkMaxChoices();
        }
    }

    /**
     * Only multiple choice with a max is limited. Example with max 3: at 2 selected, unselected
     * cards stay enabled; the third pick disables the rest; deselecting one enables them again.
     */
    private void checkMaxChoices(){
        if (multipleChoice && maxValidation != null){
            int nbSelectedViews = selectedViewList.size();
            if (nbSelectedViews < maxValidation.max()){
                setUnselectedViewEnabled(true);
            } else {
                setUnselectedViewEnabled(false);
            }
        }
    }

    /**
     * While collapsed with show-more present, the last child is skipped so the button keeps its
     * own look. Hidden cards are included, and only cards whose enabled state differs are
     * restyled, so repeated calls do no work.
     */
    private void setUnselectedViewEnabled(boolean enabled){
        int nbChild = getChildCount();
        if (hasShowMore && mode == MODE.COLLAPSED){
            nbChild -= 1;
        }
        for (int i = 0; i < nbChild; i++) {
            View view = getChildAt(i);
            if (selectedViewList.indexOf(view) < 0){
                if (view.isEnabled() != enabled) {
                    if (!enabled) {
                        applyDisabledStyle(view);
                    } else {
                        applyUnselectedStyle(view);
                    }
                    view.setEnabled(enabled);
                }
            }
        }
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    /**
     * Zero or less switches to expanded; a positive value does not switch back to collapsed.
     */
    public void setNbDisplayMax(int maxSize) {
        this.nbDisplayMax = maxSize;
        if(this.nbDisplayMax <= 0) {
            mode = MODE.EXPANDED;
        }
    }

    /**
     * The first validation with a positive max wins; a null or empty list leaves any earlier one
     * in place.
     */
    public void setValidationList(List<FormFieldValidation> validationList){
        if (validationList != null && validationList.size() > 0){
            for (FormFieldValidation validation : validationList){
                if (validation.max() > 0){
                    maxValidation = validation;
                    break;
                }
            }
        }
    }

    /**
     * Returns true when the card ends selected. Single choice drops the previous card first, so
     * tapping the current card again keeps it selected; multiple choice toggles it.
     */
    private boolean selectView(View view) {
        if (!multipleChoice && selectedViewList != null && selectedViewList.size() > 0) {
            // deselect current
            applyUnselectedStyle(selectedViewList.get(0));
            selectedViewList.clear();
        }

        int pos = selectedViewList.indexOf(view);
        if (multipleChoice && pos >= 0) {
            selectedViewList.remove(pos);
            applyUnselectedStyle(view);
            return false;
        } else {
            selectedViewList.add(view);
            applySelectedStyle(view);
        }

        return true;
    }

    /**
     * Same as the unselected style but with the disabled tint and 0.3 alpha, and the sub-field
     * summary hidden.
     */
    private void applyDisabledStyle(View rootView){
        UIUtils.setViewBackground(getContext(), rootView, R.drawable.border_card_pale_grey_radius_8dp);
        ImageView iconImageView = getOptionImageView(rootView);
        if (tintIconEnabled) {
            iconImageView.setColorFilter(disabledIconTintColor);
        }else {
            iconImageView.setColorFilter(null);
        }
        getOptionTextView(rootView).setTextColor(unselectedTextColor);
        getSubFieldOptionsTextView(rootView).setVisibility(GONE);
        rootView.setAlpha(0.3f);
    }

    private void applyUnselectedStyle(View view) {
        UIUtils.setViewBackground(getContext(), view, R.drawable.border_card_pale_grey_radius_8dp);
        ImageView iconImageView = getOptionImageView(view);
        if (tintIconEnabled) {
            iconImageView.setColorFilter(unselectedIconTintColor);
        }else {
            iconImageView.setColorFilter(null);
        }
        getOptionTextView(view).setTextColor(unselectedTextColor);
        getSubFieldOptionsTextView(view).setVisibility(GONE);
        view.setAlpha(1.0f);
    }

    /**
     * Leaves the sub-field summary visibility alone; refreshView decides it.
     */
    private void applySelectedStyle(View view) {
        UIUtils.setViewBackground(getContext(), view, R.drawable.orange_radius_8dp);
        ImageView iconImageView = getOptionImageView(view);
        if (tintIconEnabled) {
            iconImageView.setColorFilter(selectedIconTintColor);
        }else {
            iconImageView.setColorFilter(null);
        }
        getOptionTextView(view).setTextColor(selectedTextColor);
        view.setAlpha(1.0f);
    }

    private void refreshViewWithValue(View view, FormFieldValueSelect valueSelect) {
        refreshViewWithValue(view, valueSelect.subFieldValuesForOption((String)view.getTag()));
    }

    /**
     * Stores the list even when null, replacing any earlier entry for this option, then redraws
     * the summary.
     */
    private void refreshViewWithValue(View view, List<String> subFieldValues) {
        String optionValue = (String) view.getTag();
        optionSubFieldValues.put(optionValue, subFieldValues);
        refreshView(view);
    }

    /**
     * The sub-field summary is only filled and shown when this view's tag is a FormField whose
     * matching option has a sub-field and sub-values are chosen; in every other case the summary
     * is hidden.
     */
    private void refreshView(View view){
        String optionValue = (String) view.getTag();
        List<String> subFieldValues = optionSubFieldValues.get(optionValue);
        TextView subFieldTextView = getSubFieldOptionsTextView(view);
        Object fieldTag = getTag();
        if (fieldTag instanceof FormField){
            FormFieldOption formFieldOption = null;
            List<FormFieldOption> options = ((FormField) fieldTag).options();
            int size = options != null ? options.size() : 0;
            for (int i = 0; i < size; i++){
                FormFieldOption option = options.get(i);
                if (option != null && optionValue.equals(option.value())){
                    formFieldOption = option;
                    break;
                }
            }
            if (formFieldOption != null){
                FormSubField subField = formFieldOption.subField();
                if (subField != null){
                    // The summary lists the chosen sub-option titles, hidden when none are chosen.
                    subFieldTextView.setText(createSubFieldOptionsText(subFieldValues, subField.options()));
                    subFieldTextView.setVisibility(subFieldValues == null || subFieldValues.isEmpty() ? GONE : VISIBLE);
                    return;
                }
            }
        }
        subFieldTextView.setVisibility(GONE);
    }

    private TextView getOptionTextView(View view) {
        return (TextView) view.findViewById(R.id.form_field_select_textview);
    }

    private ImageView getOptionImageView(View view) {
        return (ImageView) view.findViewById(R.id.form_field_select_imageview);
    }

    private TextView getSubFieldOptionsTextView(View view) {
        return (TextView) view.findViewById(R.id.form_field_select_subfields_textview);
    }

    /**
     * Joins titles with ", " in value order, e.g. values ["x","y"] give "Title X, Title Y"; a
     * value with no matching sub-option adds an empty title, giving "Title X, ". No values give
     * "".
     */
    private String createSubFieldOptionsText(List<String> optionsValues, List<FormSubFieldOption> subFieldOptions) {
        String separator = ", ";
        if (optionsValues != null && !optionsValues.isEmpty()) {
            int size = optionsValues.size();
            StringBuilder stringBuilder = new StringBuilder(getSubfieldTitle(subFieldOptions, optionsValues.get(0)));
            for (int i = 1; i < size; i++) {
                stringBuilder.append(separator);
                stringBuilder.append(getSubfieldTitle(subFieldOptions, optionsValues.get(i)));
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the first matching title, or "" when the list is null or nothing matches;
     * subOptionValue must not be null.
     */
    private static String getSubfieldTitle(List<FormSubFieldOption> subFieldOptions, String subOptionValue) {
        if (subFieldOptions != null) {
            final int size = subFieldOptions.size();
            for (int i = 0; i < size; i++) {
                FormSubFieldOption subFieldOption = subFieldOptions.get(i);
                if (subOptionValue.equals(subFieldOption.value())) {
                    return subFieldOption.title();
                }
            }
        }
        return "";
    }

    @Override
    public void setErrorState(boolean error, String errorText) {
        // Nothing to do
    }

    /**
     * Read while cards are inflated; sponsor forms hide icons.
     */
    public void setFormViewType(FormType formType) {
        this.formViewType = formType;
    }

    public void setTintIconEnabled(boolean enabled) {
        this.tintIconEnabled = enabled;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Fetching starts when the view is attached with no options yet; a view attached again
        // keeps the options and the selection it holds.
        if (getChildCount() == 0) {
            doFetchOptions(false);
        }
    }

    /**
     * The listener receives this view as the callback, so results return to onSuccess or onError.
     * formField is read only after the listener check, so a listener needs setFormField first. The
     * retry flag is not read.
     */
    private void doFetchOptions(boolean retry){
        if (optionsFetchListener != null && formField.isFetchApiCall()){
            optionsFetchListener.onFieldFocused(this, formField, this);
        }
    }

    public void setOptionsFetchListener(OnFieldFetchApiCallFocusedListener optionsFetchListener) {
        this.optionsFetchListener = optionsFetchListener;
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }

    @Override
    public void onSuccess(List<FormFieldOption> elements) {
        setOptions(elements, medialList);
        if (pendingMemberFieldValue != null){
            setValue(pendingMemberFieldValue);
            pendingMemberFieldValue = null;
        }
    }

    @Override
    public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        doDisplayError(error);
    }

    /**
     * Retry repeats the fetch; cancel tells the fetch listener, which must be set. The context
     * must be a FragmentActivity for the dialog to show; a failed cast or show is only logged.
     */
    private void doDisplayError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        String title = getContext().getString(R.string.common_errorView_title_text);
        String message = ErrorUtils.getErrorMessage(getContext(), error);
        String positiveLabel = getContext().getString(R.string.common_alert_retryButton_text);
        String negativeLabel = getContext().getString(R.string.common_alert_cancelButton_text);
        BigDialogFragment bigDialogFragment = BigDialogFragment.newInstance(title, message, positiveLabel, negativeLabel, R.layout.dialog_simple);
        bigDialogFragment.setListener(new BigDialogFragment.BigDialogFragmentListener() {
            @Override
            public void onPositiveButtonClicked(boolean checkboxValue) {
                doFetchOptions(true);
            }

            @Override
            public void onNegativeButtonClicked(boolean checkboxValue) {
                optionsFetchListener.onFetchOptionsRetryFailed(formField);
            }
        });

        try {
            bigDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_error");
        } catch (Exception e) {
            Timber.e("Could not display error dialog");
        }
    }

}
