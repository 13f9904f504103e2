/*
 * Backs a searchable option picker: it shows FormFieldOption rows with the current selection
 * marked and narrows them through ListFilter as the user types. ListFilter keeps its own copy of
 * the full option list and, after each run, pushes its matches into the adapter through
 * setItemList, which keeps the current selection. Once the filter exists, refreshItemList is the
 * way to change the full option set, because it rebuilds the filter; setItemList alone changes
 * only what is shown. The filter also records the result count of its last run and whether the
 * query was too short.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class BalthazarFormSelectListPickerAdapter extends BaseListAdapter<BalthazarFormSelectListPickerViewHolder, FormFieldOption> implements Filterable {

    private ListFilter filter;

    private final BalthazarFormSelectListPickerMvp.IPresenter presenter;
    private FormFieldOption selectedOption;
    /**
     * Minimum query length before filtering starts; zero or below means any query is used, the
     * empty one included.
     */
    private int autocompleteMinChar;

    public BalthazarFormSelectListPickerAdapter(BalthazarFormSelectListPickerMvp.IPresenter presenter, int autocompleteMinChar) {

        this.presenter = presenter;
        this.autocompleteMinChar = autocompleteMinChar;
    }

    @Override
    @NonNull
    public BalthazarFormSelectListPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return BalthazarFormSelectListPickerViewHolder.newInstance(parent.getContext(), parent, this.presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull BalthazarFormSelectListPickerViewHolder holder, final int position) {

        // Each row gets the selected option so it can mark itself.
        holder.update(position, getItemAt(position), this.selectedOption);
    }

    @Override
    public void setItemList(@NonNull List<FormFieldOption> itemList) {

        // Keeps the current selection when only the rows change, as after a filter run.
        setItemList(itemList, this.selectedOption);
    }

    public void refreshItemList(@NonNull List<FormFieldOption> itemList) {

        // The filter is rebuilt first so later queries search the new options instead of the old
        // copy held by the previous filter.
        filter = new ListFilter(this, itemList);
        setItemList(itemList);
    }

    public void setItemList(@NonNull List<FormFieldOption> itemList, @Nullable FormFieldOption selectedOption) {

        this.selectedOption = selectedOption;
        // The list is copied, so the list passed in by publishResults or by a caller is not
        // shared with the adapter.
        this.itemList = new ArrayList<>();
        if (itemList != null) {
            this.itemList.addAll(itemList);
        }

        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Built lazily from the rows shown at that moment.
        if (filter == null) {
            filter = new ListFilter(this, itemList);
        }
        return filter;
    }

    int getResultsCount() {
        // getFilter is called to make sure the filter exists; before any run the count is 0 and
        // the short-query flag is true.
        if (getFilter() != null) {
            return this.filter.resultsCount;
        }
        return 0;
    }

    boolean isNotEnoughCharactersForFiltering() {
        if (getFilter() != null) {
            return this.filter.notEnoughCharactersForFiltering;
        }
        return true;
    }

    class ListFilter extends Filter {

        private final BalthazarFormSelectListPickerAdapter adapter;
        private final List<FormFieldOption> originalList;
        private final List<FormFieldOption> filteredList;

        /**
         * State of the most recent run, read by the adapter's two getters.
         */
        private int resultsCount = 0;
        private boolean notEnoughCharactersForFiltering = true;

        private ListFilter(BalthazarFormSelectListPickerAdapter adapter, List<FormFieldOption> originalList) {

            this.adapter = adapter;
            this.originalList = new ArrayList<>(originalList);
            this.filteredList = new ArrayList<>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The same list instance is reused and cleared on every run. A copy of it is published,
            // so the next run does not touch the list the adapter reads.
            this.filteredList.clear();
            final FilterResults results = new FilterResults();

            //No Filter if autocomplete min char is not reached

            // In case we don't have a minimum of characters for starting filtering,
            // we flag the filter has not started.
            if (autocompleteMinChar <= 0 && constraint.length() == 0
                    || autocompleteMinChar > 0 && constraint.length() < autocompleteMinChar) {

                // With autocompleteMinChar 3, "ca" sets the flag and "caf" clears it; with 0 or
                // below only an empty query sets it.
                notEnoughCharactersForFiltering = true;
            } else {

                notEnoughCharactersForFiltering = false;
            }

            //Filter
            if (constraint.length() == 0
                    && autocompleteMinChar <= 0) {

                // With no minimum, an empty query shows every option even though the flag above is
                // set.
                this.filteredList.addAll(this.originalList);
            }
            else {

                if (autocompleteMinChar > 0
                        && constraint.length() < autocompleteMinChar){

                    // A too-short query is blanked so nothing is added and the list comes out
                    // empty.
                    constraint = "";
                }
                if (!TextUtils.isEmpty(constraint)) {

                    // Accents are stripped and case is folded on both the query and each title, so
                    // "Cafe" matches "Café au lait"; only the query is trimmed.
                    final String filterPattern = Normalizer.normalize(constraint, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase().trim();

                    for (int i = 0; i < this.originalList.size(); i++) {
                        final FormFieldOption item = this.originalList.get(i);
                        if (Normalizer.normalize(item.title(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase().contains(filterPattern)) {
                            this.filteredList.add(item);
                        }
                    }
                }
            }

            results.values = new ArrayList<>(this.filteredList);
            results.count = this.filteredList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter calls this on the main thread after performFiltering; the copied
            // list in results.values is copied once more by setItemList.
            this.resultsCount = results.count;
            this.adapter.setItemList((List<FormFieldOption>)results.values);
        }
    }
}
