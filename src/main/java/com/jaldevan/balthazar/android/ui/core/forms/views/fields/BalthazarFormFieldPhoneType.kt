/*
 * A form field view where the user types a national phone number beside a country calling-code
 * prefix, and the field reports the combined number in E.164 form. Construction inflates the
 * layout, attaches a text watcher and a focus listener, and starts a coroutine that picks a
 * default country from the device locale. setValue splits an incoming E.164 string into prefix and
 * national digits off the main thread. getValue, each edit and each country change rejoin the two
 * through getValueForNationalPhoneNumber. Tapping the prefix opens a picker dialog whose list is
 * built lazily, and the choice comes back as an EventBus event, so the view must be registered
 * while attached.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import butterknife.OnClick
import butterknife.OnEditorAction
import com.google.android.material.textfield.TextInputEditText
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.jaldevan.balthazar.android.BaseApplication
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.model.form.FormField
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString
import com.jaldevan.balthazar.android.core.utils.TextUtils
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.OnSelectListOptionSelectedEvent
import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

/**
 * Implements the shared form-field contract: getValue, setValue and setErrorState.
 */
class BalthazarFormFieldPhoneType : ConstraintLayout, BalthazarFormFieldView {

    /**
     * Acts as a button, not an input: initView makes it non-focusable and gives it a click
     * listener.
     */
    private lateinit var countryIndicatorEditText             : TextView
    private lateinit var phoneLabelTextView                   : TextView
    private lateinit var txtError                             : TextView
    internal lateinit var phoneEditText                       : EditText

    /**
     * Held in a field so that setValue can detach and re-attach this same instance around a
     * programmatic setText.
     */
    internal var textWatcher                                  : TextWatcher? = null
    /**
     * Receives the rebuilt value after each edit and country change, and each focus change of the
     * input.
     */
    var onValueChangedListener                                : OnValueChangedListener? = null

    /**
     * Parent of every coroutine launched here, so onDetachedFromWindow can cancel them together.
     */
    private val job                                           = Job()
    /**
     * Runs on the main dispatcher, so code that resumes after a withContext(IO) block may touch
     * views.
     */
    private val uiScope                                       = CoroutineScope(Dispatchers.Main + job) // for coroutines
    /**
     * Filled on first call to getDefaultLocaleRegionCode and also passed as the fallback region
     * when the joined number is parsed.
     */
    private var defaultLocaleRegionCode                       : String? = null
    /**
     * Stays null until the default lookup, setValue or the picker sets it. While it is null,
     * getValue returns an empty string even if digits were typed.
     */
    private var selectedCountryIndicator                      : FormFieldOption? = null
    /**
     * Starts empty. openListSelectPicker fills it only while it is empty, and onOptionSelected
     * accepts only options that it contains.
     */
    private var countryList                                   : MutableList<FormFieldOption>? = ArrayList()

    /**
     * Kept so that the coroutine filling the list can hand it to the dialog that is already
     * showing.
     */
    private var listDialog                                    : BalthazarFormSelectListPickerDialogFragment? = null

    @ColorInt
    private var regularLabelTextColor: Int = 0

    /**
     * Right margins that setRequired applies to the input, with and without the required marker.
     */
    private var paddingRightWithDrawable                    : Int = 0
    private var paddinRightWithoutDrawable                  : Int = 0


    /**
     * Looks only at the typed text, not at whether a country prefix is chosen.
     */
    val isPhoneNumberSet: Boolean
        get() = !TextUtils.isEmpty(phoneEditText.text)

    /**
     * All three constructors run the same initView setup.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Needed for onOptionSelected to receive the picker's selection events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        // Cancelling the job's children stops pending lookups from touching views after detach.
        // The job itself stays active, so coroutines launched after a later re-attach still run.
        job.cancelChildren()
    }

    /**
     * Reads the margin dimensions, inflates the layout into this view, then looks up child views.
     * The lookups must follow the inflate.
     */
    private fun initView(context: Context) {

        paddingRightWithDrawable = context.resources.getDimensionPixelSize(R.dimen.form_field_margin_end_required)
        paddinRightWithoutDrawable = context.resources.getDimensionPixelSize(R.dimen.form_field_margin_end_notrequired)

        LayoutInflater.from(context).inflate(R.layout.view_form_field_phone, this, true)

        countryIndicatorEditText = findViewById<TextInputEditText>(R.id.form_field_phone_country_indicator_edittext)
        phoneLabelTextView       = findViewById(R.id.form_field_phone_label_textview)
        txtError                 = findViewById(R.id.form_field_text_error)
        phoneEditText            = findViewById<TextInputEditText>(R.id.form_field_phone_edittext)

        setBackgroundResource(R.drawable.border_card_pale_grey_radius_8dp)

        textWatcher = EditTextTextWatcher()
        phoneEditText.inputType = InputType.TYPE_CLASS_PHONE
        phoneEditText.addTextChangedListener(textWatcher)
        phoneEditText.onFocusChangeListener = TextFieldOnFocusChangeListener()

        // Disabling focus makes a tap run the click listener rather than focusing the view.
        countryIndicatorEditText.setOnClickListener { openListSelectPicker() }
        countryIndicatorEditText.isFocusableInTouchMode = false
        countryIndicatorEditText.isFocusable = false

        // This local copy shadows the field, but the call also caches the code in the field.
        val defaultLocaleRegionCode = getDefaultLocaleRegionCode()

        uiScope.launch {
            val defaultOption = createFormFieldOptionForCountry(defaultLocaleRegionCode)
            // The default applies only if no other path has set a country by the time the lookup
            // resumes, so it never overwrites a value from setValue or the picker.
            if ( selectedCountryIndicator == null ) {
                selectedCountryIndicator = defaultOption
                if ( selectedCountryIndicator != null) {
                    updateCountryIndicatorText()
                }
            }
        }
    }

    @VisibleForTesting
    fun getDefaultLocaleRegionCode(): String? {
        // Computed once. Later changes to the default locale are not picked up, for example "FR"
        // for a fr_FR device.
        if (defaultLocaleRegionCode == null) {
            // by default
            val locale = Locale.getDefault()
            defaultLocaleRegionCode = locale.country
        }
        return defaultLocaleRegionCode
    }

    @VisibleForTesting
    suspend fun createFormFieldOptionForCountry(regionCode: String?): FormFieldOption? {
        // getCountryCodeForRegion returns 0 for a region it does not know, which makes this method
        // return null.
        val code = withContext(Dispatchers.IO) { PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode) }
        var formFieldOption: FormFieldOption? = null
        if (code > 0) {
            // Country name in the application locale, for example "Switzerland" for "CH". The
            // option's value becomes "+41" and its label comes from the formatted string resource.
            val countryCode = Locale("", regionCode).getDisplayCountry(BaseApplication.getApplicationLocale())
            formFieldOption = FormFieldOption.create(
                    context.getString(R.string.profilingScreen_phone_field_country_indicator_value_text, countryCode, code),
                    "+" + code, null, null, null)
        }

        return formFieldOption
    }

    override fun getValue(): FormFieldValue<*> {

        // Rebuilt from the current text on each call. Nothing is cached.
        return getValueForNationalPhoneNumber(phoneEditText.text.toString())
    }

    override fun setValue(formFieldValue: FormFieldValue<*>?) {
        // A null value or a non-String value is ignored, and the field stays unchanged.
        if (formFieldValue != null && formFieldValue.value() is String) {
            val e164PhoneNumber = formFieldValue.value() as String
            var phoneNumber: Phonenumber.PhoneNumber? = null

            uiScope.launch {
                try {
                    // With a null default region, parsing succeeds only for input that starts with
                    // "+". Other input throws, the error is logged, and nothing changes.
                    phoneNumber = withContext(Dispatchers.IO) { PhoneNumberUtil.getInstance().parse(e164PhoneNumber, null) }
                } catch (e: NumberParseException) {
                    Timber.e(e, "Impossible to parse phone number : %s", e164PhoneNumber)
                }

                // Impossible to parse phone number
                if (phoneNumber == null) {
                    return@launch
                }

                // Get country indicator from phonenumber
                val countryCode = phoneNumber!!.countryCode
                // Example: "+41791234567" gives country code 41 and region "CH", and the national
                // number 791234567 goes into the input.
                val regionCode = withContext(Dispatchers.IO) { PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode) }
                selectedCountryIndicator = createFormFieldOptionForCountry(regionCode)
                if (selectedCountryIndicator != null) {
                    updateCountryIndicatorText()
                }

                // Get national phone number
                val nationalNumber = phoneNumber!!.nationalNumber
                // Detaching the watcher keeps this programmatic setText from calling
                // onValueChanged.
                phoneEditText.removeTextChangedListener(textWatcher)
                phoneEditText.setText(nationalNumber.toString())
                phoneEditText.addTextChangedListener(textWatcher)
            }
        }
    }

    override fun setErrorState(isInError: Boolean, errorMessage: String) {
        if (isInError) {
            this.txtError.visibility = View.VISIBLE
            // An empty message is replaced by "." so the error line still shows some text.
            this.txtError.text = if (TextUtils.isEmpty(errorMessage)) "." else errorMessage
        } else {
            this.txtError.visibility = View.GONE
            this.txtError.text = null
        }
    }

    /**
     * Example: prefix "+41" and input "791234567" are joined as "+41791234567", parsed and
     * formatted to E.164. If parsing throws, the unformatted join is returned. Empty input gives
     * "".
     */
    private fun getValueForNationalPhoneNumber(nationalPhoneNumber: String): FormFieldValue<*> {
        if (TextUtils.isEmpty(nationalPhoneNumber)) {
            return FormFieldValueString.create("")
        }
        var fullPhoneNumber = ""
        if (selectedCountryIndicator != null) {
            fullPhoneNumber = selectedCountryIndicator!!.value()!! + nationalPhoneNumber
            try {
                val phoneUtil = PhoneNumberUtil.getInstance()
                val swissNumberProto = phoneUtil.parse(fullPhoneNumber, defaultLocaleRegionCode)
                fullPhoneNumber = phoneUtil.format(swissNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164)
            } catch (e: Exception) {
                Timber.e(e, "Impossible to parse phone number : %s", fullPhoneNumber)
            }

        }

        return FormFieldValueString.create(fullPhoneNumber)
    }

    fun setLabel(label: String) {
        phoneLabelTextView.text = label
    }

    private fun onValueChanged(newNationalPhoneNumber: String) {
        // Called by the text watcher after each edit and by onOptionSelected after a country
        // change.
        onValueChangedListener?.onValueChanged(this, getValueForNationalPhoneNumber(newNationalPhoneNumber))

    }

    private fun onFocusChange(v: View, hasFocus: Boolean) {
        onValueChangedListener?.onFocusChanged(this, hasFocus)
    }

    /**
     * Opens the dialog at once with the current list. If the list is still empty, it is filled in
     * a coroutine and then pushed into the open dialog.
     */
    private fun openListSelectPicker() {

        // Do not open dialog helpers if fragment activity does not exists
        val activity = context
        if (activity is FragmentActivity) {

            try {
                var hintText = ""
                // The hint comes from the view's tag only when the tag is a FormField. Otherwise
                // it stays empty.
                if ( tag is FormField) {
                    val formField = tag as FormField
                    hintText = formField.placeholder()
                }

                listDialog = BalthazarFormSelectListPickerDialogFragment.newInstance(countryList, true, 0, hintText)
                listDialog?.show(activity.supportFragmentManager, "BalthazarFormSelectListPickerDialogFragment")

            } catch (e: Exception) {
                Timber.e(e,"Cannot open countries list")
            }
            // A non-empty list skips the rebuild, so the supported regions are scanned at most
            // once per view.
            if ( countryList != null && !countryList!!.isEmpty() ) {
                return
            }

            // Create country list
            uiScope.launch {
                fillCountryList()
                listDialog?.setOptionsList(countryList)
            }
        }
    }

    @VisibleForTesting
    suspend fun fillCountryList() {
        // Replaced with a new list before filling, and onOptionSelected checks membership against
        // this list.
        countryList = ArrayList()
        val regionList = withContext(Dispatchers.IO) { PhoneNumberUtil.getInstance().supportedRegions }
        // Regions whose calling-code lookup yields 0 produce no option and are skipped.
        for (regionCode in regionList) {
            if (regionCode != null) {
                val option = createFormFieldOptionForCountry(regionCode)
                if (option != null) {
                    countryList!!.add(option)
                }
            }
        }

        // sort by alphabetical
        val collator = Collator.getInstance(BaseApplication.getApplicationLocale())
        Collections.sort(countryList!!,
                Comparator { option1, option2 -> collator.compare(option1.label(), option2.label()) })

    }

    @OnEditorAction(R.id.form_field_phone_edittext)
    fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent): Boolean {
        // Treats the IME Done action as a loss of focus for the listener. Returning false leaves
        // the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onFocusChange(v, false)
        }
        return false
    }

    @OnClick(R.id.form_field_phone_country_indicator_edittext)
    fun onCountryIndicatorClicked() {
        openListSelectPicker()
    }

    @Subscribe
    fun onOptionSelected(event: OnSelectListOptionSelectedEvent) {
        // Events come from the shared default bus. Only an option in this view's list that differs
        // from the current one is applied, and the value is then reported again with the new
        // prefix.
        val option = event.formFieldOption()
        if (countryList != null && countryList!!.contains(option) && option != selectedCountryIndicator) {
            selectedCountryIndicator = option
            updateCountryIndicatorText()
            onValueChanged(phoneEditText.text.toString())
        }
    }

    fun setPhoneNumber(nationalPhoneNumber: String) {
        // Unlike setValue, the watcher stays attached here, so the listener is notified of this
        // text.
        phoneEditText.setText(nationalPhoneNumber)
    }

    @VisibleForTesting
    fun updateCountryIndicatorText() {
        // Shown in parentheses, for example "(+41)". With no country it shows "()". A null option
        // value throws on the non-null assertion, which is logged, and the text is left unchanged.
        var countryIndicatorValue: String? = ""
        if (selectedCountryIndicator != null) {
            countryIndicatorValue = selectedCountryIndicator!!.value()
        }
        try {
            countryIndicatorEditText.text = String.format("(%s)", countryIndicatorValue!!)
        } catch (e: Exception) {
            Timber.e("Could not update Country Indicator Text")
        }

    }

    /**
     * Only afterTextChanged acts. It passes the full current text, not the changed range.
     */
    private inner class EditTextTextWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            this@BalthazarFormFieldPhoneType.onValueChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    private inner class TextFieldOnFocusChangeListener : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            this@BalthazarFormFieldPhoneType.onFocusChange(v, hasFocus)
        }
    }

    fun setRequired(required: Boolean) {
        // Changes the input's existing layout params in place.
        val layoutParams = phoneEditText.layoutParams as ConstraintLayout.LayoutParams
        if ( required ) {
            // The required marker is tinted with the app colour and drawn at the end of the input,
            // with the wider right margin.
            val drawable = ContextCompat.getDrawable(context, R.drawable.required)
            DrawableCompat.setTint(drawable!!, ContextCompat.getColor(context, R.color.colorApp))
            phoneEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            layoutParams.rightMargin = paddingRightWithDrawable
        } else {
            phoneEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            layoutParams.rightMargin = paddinRightWithoutDrawable
        }
    }
}
