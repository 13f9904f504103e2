/*
 * An autocomplete form field: the user types into an edit text, a list of options below it is
 * filtered by that text, and choosing an option makes its value the field's value. Setting
 * `options` passes the list to both the presenter and the adapter, and onOptionSelected, the
 * picker view callback, takes a choice in. The view is its own text watcher, so each edit clears
 * the current choice and reopens the list. The watcher is registered only at the end of setValue.
 * getValue reports only a chosen option, never free text.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.autocomplete.BalthazarFormFieldAutocompletePresenter
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerAdapter
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerMvp
import com.jaldevan.balthazar.android.utils.UIUtils

import timber.log.Timber

class BalthazarFormFieldAutocompleteTextType : BalthazarFormFieldAbstractTextType,
    BalthazarFormSelectListPickerMvp.IView, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Created in initView before the adapter, which is built with it; options must not be assigned
     * before initView has run.
     */
    private lateinit var presenter: BalthazarFormSelectListPickerMvp.IPresenter
    private var txtLabel: TextView? = null
    private var txtError: TextView? = null
    private var optionsRecyclerView: RecyclerView? = null
    private var dividerOptions: View? = null
    private lateinit var adapter: BalthazarFormSelectListPickerAdapter

    /**
     * Each assignment, null included, is forwarded to the presenter and the adapter at once.
     */
    var options: List<FormFieldOption>? = null
        set(value) {
            field = value
            onOptionsSet()
        }
    /**
     * The only source of getValue. It is null until an option is picked or matched by setValue,
     * and any text edit resets it through clearValue.
     */
    private var selectedOption: FormFieldOption? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * The presenter is made first because setupRecyclerView hands it to the adapter. Views are
     * looked up only after the inflate into this layout. A tap anywhere on the container is
     * treated as gaining focus.
     */
    override fun initView(context: Context) {
        this.presenter = BalthazarFormFieldAutocompletePresenter().apply {
            this.attachView(this@BalthazarFormFieldAutocompleteTextType)
        }

        this.paddingRightWithDrawable = context.resources.getDimensionPixelSize(R.dimen.form_field_margin_end_required)
        this.paddinRightWithoutDrawable = context.resources.getDimensionPixelSize(R.dimen.form_field_margin_end_notrequired)

        LayoutInflater.from(context).inflate(R.layout.view_form_field_autocomplete, this, true)
        setBackgroundResource(R.drawable.border_card_pale_grey_radius_8dp)
        txtLabel = findViewById(R.id.form_field_text_label)
        txtError = findViewById(com.jaldevan.cahiersdevacances.R.id.form_field_text_error)
        valueEditText = findViewById(R.id.form_field_text_edittext)
        optionsRecyclerView = findViewById(R.id.form_select_list_picker_recycler_view)
        dividerOptions = findViewById(R.id.divider)
        setupRecyclerView()
        setOnClickListener { onFocusChange(this, true) }
        valueEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onFocusChange(v, hasFocus) }
        (valueEditText as EditText).setOnEditorActionListener(this)
    }

    /**
     * The presenter drops this view once the field leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    private fun setupRecyclerView() {
        adapter = BalthazarFormSelectListPickerAdapter(presenter, 0)
        optionsRecyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        optionsRecyclerView?.adapter = adapter
    }

    /**
     * This field has nothing to do for these picker view callbacks.
     */
    override fun hideAutocompleteEditText() {}

    override fun displayAutocompleteEditText() {}

    override fun finishScreen() {}

    private fun focusEditText() {
        valueEditText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(valueEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The listener hears about focus in both directions before anything else runs.
     * afterTextChanged(null) takes its empty branch, so the unfiltered list is shown.
     */
    private fun onFocusChange(v: View, hasFocus: Boolean) {
        onValueChangedListener?.onFocusChanged(this, hasFocus)

        // Gaining focus with nothing typed shows the full option list
        if (hasFocus && selectedOption == null && valueEditText.text.isEmpty()) {
            afterTextChanged(null)
        }
        // Also reached from onOptionSelected, so a pick closes the list, drops focus and hides the
        // keyboard.
        if (!hasFocus) {
            showOptions(false)
            valueEditText.clearFocus()
            UIUtils.closeKeyboard(valueEditText)
        }
    }

    /**
     * Scrolls the activity's scroll_view so that this field's top plus 50 dp sits at the scroll
     * offset. For example, top 400 px at density 2 gives 500 px. If the context is not an Activity
     * or has no such view, nothing happens, and exceptions are only logged.
     */
    private fun scrollForFocus() {
        try {
            val scrollView = (context as? Activity)?.findViewById<ScrollView>(R.id.scroll_view)
            scrollView?.postDelayed({
                scrollView.smoothScrollTo(
                    0, this.top + UIUtils.dpToPx(
                        context, 50
                    )
                )
            }, 100)
        } catch (e: Exception) {
            Timber.e("Could not scroll to focus on this field")
        }
    }

    /**
     * Returning false leaves the editor's default handling of the action in place after the
     * keyboard is closed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE || EditorInfo.IME_ACTION_NEXT == actionId) {
            UIUtils.closeKeyboard(valueEditText)
        }
        return false
    }

    override fun getValue(): FormFieldValue<*>? =
        selectedOption?.let { FormFieldValueString.create(it.value()) }

    /**
     * Clearing empties the text as well as hiding the view, so a later error starts from blank.
     */
    override fun setErrorState(isInError: Boolean, errorMessage: String) {
        if (isInError) {
            txtError?.visibility = View.VISIBLE
            txtError?.text = errorMessage
        } else {
            txtError?.text = ""
            txtError?.visibility = View.GONE
        }
    }

    /**
     * The adapter receives the list with no selection argument, unlike setItemList.
     */
    private fun onOptionsSet() {
        presenter.setOptionsToDisplay(options)
        presenter.setAutocomplete(true)
        adapter.setItemList(options)
    }

    /**
     * The watcher is removed so that writing the matched title does not run afterTextChanged,
     * which would clear the choice just made. Matching compares value() for equality and stops at
     * the first match. A null, non-String or unmatched value leaves the choice and the text as
     * they were.
     */
    override fun setValue(formFieldValue: FormFieldValue<*>?) {
        valueEditText.removeTextChangedListener(this@BalthazarFormFieldAutocompleteTextType)
        val value = formFieldValue?.value()
        value?.let {
            if (value is String && options != null) {
                for (option in options!!) {
                    if (value == option.value()) {
                        selectedOption = option
                        updateValueText(selectedOption)
                        setItemList(options as List<FormFieldOption>?)
                        break
                    }
                }
            }
        }
        valueEditText.addTextChangedListener(this@BalthazarFormFieldAutocompleteTextType)
    }

    /**
     * Swaps the end margin along with the drawable, so the text does not run under the required
     * marker.
     */
    fun setRequired(required: Boolean) {
        val params = valueEditText.layoutParams as ConstraintLayout.LayoutParams
        if (required) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.required)!!
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorApp))
            valueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            params.rightMargin = paddingRightWithDrawable
        } else {
            valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            params.rightMargin = paddinRightWithoutDrawable
        }
    }

    fun setLabel(label: String) {
        txtLabel?.text = label
    }

    /**
     * Any edit drops the current choice and shows the list. Empty text shows every option, while
     * other text goes to the adapter's filter. If the adapter has no filter, the list is left as
     * it was.
     */
    override fun afterTextChanged(s: Editable?) {
        clearValue()
        showOptions(true)
        if (s == null || s.isEmpty()) {
            setItemList(options)
        } else {
            adapter.filter?.filter(s)
        }
        scrollForFocus()
    }

    /**
     * The listener is told only on a change from chosen to none, so further keystrokes send no
     * repeated nulls.
     */
    private fun clearValue() {
        if (selectedOption != null) {
            selectedOption = null
            this.onValueChangedListener?.onValueChanged(this, null)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The current choice is passed along so the adapter can mark it.
     */
    override fun setItemList(optionsToDisplay: List<FormFieldOption>?) {
        adapter.setItemList(optionsToDisplay, selectedOption)
    }

    /**
     * Order matters here. updateValueText writes the title while the watcher is attached, so
     * afterTextChanged clears any earlier choice (telling the listener null) and reopens the list.
     * showOptions(false) then hides the list again, and only after that is selectedOption
     * assigned, so it survives.
     */
    override fun onOptionSelected(optionSelected: FormFieldOption?) {
        optionSelected?.let {
            updateValueText(it)
            showOptions(false)
            selectedOption = optionSelected
            adapter.setItemList(
                options,
                selectedOption
            )
            val fieldValue = FormFieldValueString.create(optionSelected.value())
            onValueChangedListener?.onValueChanged(this, fieldValue)
            onFocusChange(this, false)
        }
    }

    /**
     * The cursor is placed after the last character of the title.
     */
    private fun updateValueText(optionSelected: FormFieldOption?) {
        if(optionSelected != null){
            valueEditText?.text = optionSelected.title()
            (valueEditText as? EditText)?.setSelection(valueEditText.text.length)
        }
    }

    /**
     * The list and its divider are always shown or hidden together.
     */
    private fun showOptions(show: Boolean) {
        if (show) {
            optionsRecyclerView?.visibility = View.VISIBLE
            dividerOptions?.visibility = View.VISIBLE
        } else {
            optionsRecyclerView?.visibility = View.GONE
            dividerOptions?.visibility = View.GONE
        }
    }
}
