/*
 * Holds the full description of one form field: its type, label and name, its required and
 * multiple flags, options, display condition, validations, templates, autocomplete settings, label
 * links, prefilled values and display limits. The constructor rejects null for type, label, name,
 * template, labelLinks and iconTemplate. Every other reference may be null, and the two ints and
 * four booleans are stored as given with no range check. equals, hashCode and toString cover all
 * twenty properties in declaration order, so adding a property means updating the constructor, an
 * accessor and all three methods together.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.List;

abstract class $AutoValue_FormField extends FormField {
    private final FormFieldType type;
    private final String label;
    private final String name;
    private final boolean required;
    private final String requiredErrorMessage;
    private final boolean multiple;
    private final List<FormFieldOption> options;
    private final FormDisplayCondition displayCondition;
    private final List<FormFieldValidation> validationList;
    private final FormFieldTemplate template;
    private final boolean autocomplete;
    private final boolean randomOrder;
    private final List<ContentChild> labelLinks;
    private final String stringValue;
    private final FormFieldValue memberValue;
    private final FormFieldIconTemplate iconTemplate;
    private final int nbDisplayMax;
    private final String fetchOptionsURI;
    private final int autocompleteMinCharacters;
    private final String placeholder;
    /**
     * Several adjacent parameters share a type, for example label and name, autocomplete and
     * randomOrder, or nbDisplayMax and autocompleteMinCharacters. Arguments passed in the wrong
     * order therefore compile without error and are stored under the wrong property.
     */
    $AutoValue_FormField(
        FormFieldType type, 
        String label, 
        String name, 
        boolean required, 
        @Nullable String requiredErrorMessage, 
        boolean multiple, 
        @Nullable List<FormFieldOption> options, 
        @Nullable FormDisplayCondition displayCondition, 
        @Nullable List<FormFieldValidation> validationList, 
        FormFieldTemplate template, 
        boolean autocomplete, 
        boolean randomOrder, 
        List<ContentChild> labelLinks, 
        @Nullable String stringValue, 
        @Nullable FormFieldValue memberValue, 
        FormFieldIconTemplate iconTemplate, 
        int nbDisplayMax, 
        @Nullable String fetchOptionsURI, 
        int autocompleteMinCharacters, 
        @Nullable String placeholder) {
      // Required references are checked in parameter order, so the exception message names the
      // first null among type, label, name, template, labelLinks and iconTemplate.
      if(type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      if(label == null) {
        throw new NullPointerException("Null label");
      }
      this.label = label;
      if(name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      // Optional values such as requiredErrorMessage, options and validationList stay null when
      // absent rather than being replaced with defaults, so callers of their accessors must handle
      // null.
      this.required = required;
      this.requiredErrorMessage = requiredErrorMessage;
      this.multiple = multiple;
      this.options = options;
      this.displayCondition = displayCondition;
      this.validationList = validationList;
      if(template == null) {
        throw new NullPointerException("Null template");
      }
      this.template = template;
      this.autocomplete = autocomplete;
      this.randomOrder = randomOrder;
      // labelLinks is required, unlike options and validationList, so a field with no links needs
      // an empty list here rather than null.
      if(labelLinks == null) {
        throw new NullPointerException("Null labelLinks");
      }
      this.labelLinks = labelLinks;
      this.stringValue = stringValue;
      this.memberValue = memberValue;
      if(iconTemplate == null) {
        throw new NullPointerException("Null iconTemplate");
      }
      this.iconTemplate = iconTemplate;
      // nbDisplayMax and autocompleteMinCharacters accept any int, including zero and negative
      // values, because nothing here clamps them.
      this.nbDisplayMax = nbDisplayMax;
      this.fetchOptionsURI = fetchOptionsURI;
      this.autocompleteMinCharacters = autocompleteMinCharacters;
      this.placeholder = placeholder;
    }

    @Override
    public FormFieldType type() {
      return type;
    }

    @Override
    public String label() {
      return label;
    }

    @Override
    public String name() {
      return name;
    }

    @Override
    public boolean required() {
      return required;
    }

    @Override
    @Nullable
    public String requiredErrorMessage() {
      return requiredErrorMessage;
    }

    @Override
    public boolean multiple() {
      return multiple;
    }

    @Override
    @Nullable
    public List<FormFieldOption> options() {
      return options;
    }

    @Override
    @Nullable
    public FormDisplayCondition displayCondition() {
      return displayCondition;
    }

    @Override
    @Nullable
    public List<FormFieldValidation> validationList() {
      return validationList;
    }

    @Override
    public FormFieldTemplate template() {
      return template;
    }

    @Override
    public boolean autocomplete() {
      return autocomplete;
    }

    @Override
    public boolean randomOrder() {
      return randomOrder;
    }

    @Override
    public List<ContentChild> labelLinks() {
      return labelLinks;
    }

    @Override
    @Nullable
    public String stringValue() {
      return stringValue;
    }

    @Override
    @Nullable
    public FormFieldValue memberValue() {
      return memberValue;
    }

    @Override
    public FormFieldIconTemplate iconTemplate() {
      return iconTemplate;
    }

    @Override
    public int nbDisplayMax() {
      return nbDisplayMax;
    }

    @Override
    @Nullable
    public String fetchOptionsURI() {
      return fetchOptionsURI;
    }

    @Override
    public int autocompleteMinCharacters() {
      return autocompleteMinCharacters;
    }

    @Override
    @Nullable
    public String placeholder() {
      return placeholder;
    }

    @Override
    public String toString() {
      // Every property is printed, including nested options, conditions and validations through
      // their own toString, so the output grows with the size of those lists.
      return "FormField{"
          + "type=" + type + ", "
          + "label=" + label + ", "
          + "name=" + name + ", "
          + "required=" + required + ", "
          + "requiredErrorMessage=" + requiredErrorMessage + ", "
          + "multiple=" + multiple + ", "
          + "options=" + options + ", "
          + "displayCondition=" + displayCondition + ", "
          + "validationList=" + validationList + ", "
          + "template=" + template + ", "
          + "autocomplete=" + autocomplete + ", "
          + "randomOrder=" + randomOrder + ", "
          + "labelLinks=" + labelLinks + ", "
          + "stringValue=" + stringValue + ", "
          + "memberValue=" + memberValue + ", "
          + "iconTemplate=" + iconTemplate + ", "
          + "nbDisplayMax=" + nbDisplayMax + ", "
          + "fetchOptionsURI=" + fetchOptionsURI + ", "
          + "autocompleteMinCharacters=" + autocompleteMinCharacters + ", "
          + "placeholder=" + placeholder
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FormField) {
        FormField that = (FormField) o;
        // Booleans and ints compare with ==, required references with equals directly, and
        // nullable ones with a null-aware check. For example, two fields that differ only in
        // placeholder, one null and one "Email", are unequal.
        return (this.type.equals(that.type()))
             && (this.label.equals(that.label()))
             && (this.name.equals(that.name()))
             && (this.required == that.required())
             && ((this.requiredErrorMessage == null) ? (that.requiredErrorMessage() == null) : this.requiredErrorMessage.equals(that.requiredErrorMessage()))
             && (this.multiple == that.multiple())
             && ((this.options == null) ? (that.options() == null) : this.options.equals(that.options()))
             && ((this.displayCondition == null) ? (that.displayCondition() == null) : this.displayCondition.equals(that.displayCondition()))
             && ((this.validationList == null) ? (that.validationList() == null) : this.validationList.equals(that.validationList()))
             && (this.template.equals(that.template()))
             && (this.autocomplete == that.autocomplete())
             && (this.randomOrder == that.randomOrder())
             && (this.labelLinks.equals(that.labelLinks()))
             && ((this.stringValue == null) ? (that.stringValue() == null) : this.stringValue.equals(that.stringValue()))
             && ((this.memberValue == null) ? (that.memberValue() == null) : this.memberValue.equals(that.memberValue()))
             && (this.iconTemplate.equals(that.iconTemplate()))
             && (this.nbDisplayMax == that.nbDisplayMax())
             && ((this.fetchOptionsURI == null) ? (that.fetchOptionsURI() == null) : this.fetchOptionsURI.equals(that.fetchOptionsURI()))
             && (this.autocompleteMinCharacters == that.autocompleteMinCharacters())
             && ((this.placeholder == null) ? (that.placeholder() == null) : this.placeholder.equals(that.placeholder()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starting from 1, each of the twenty properties is mixed in by multiplying by 1000003 and
      // then XOR-ing in its hash, with 0 for a null optional value. Overflow wraps as int
      // arithmetic does.
      int h = 1;
      h *= 1000003;
      h ^= this.type.hashCode();
      h *= 1000003;
      h ^= this.label.hashCode();
      h *= 1000003;
      h ^= this.name.hashCode();
      h *= 1000003;
      // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
      // uses, so required=true and required=false give different hashes at this step.
      h ^= this.required ? 1231 : 1237;
      h *= 1000003;
      h ^= (requiredErrorMessage == null) ? 0 : this.requiredErrorMessage.hashCode();
      h *= 1000003;
      h ^= this.multiple ? 1231 : 1237;
      h *= 1000003;
      h ^= (options == null) ? 0 : this.options.hashCode();
      h *= 1000003;
      h ^= (displayCondition == null) ? 0 : this.displayCondition.hashCode();
      h *= 1000003;
      h ^= (validationList == null) ? 0 : this.validationList.hashCode();
      h *= 1000003;
      h ^= this.template.hashCode();
      h *= 1000003;
      h ^= this.autocomplete ? 1231 : 1237;
      h *= 1000003;
      h ^= this.randomOrder ? 1231 : 1237;
      h *= 1000003;
      h ^= this.labelLinks.hashCode();
      h *= 1000003;
      h ^= (stringValue == null) ? 0 : this.stringValue.hashCode();
      h *= 1000003;
      h ^= (memberValue == null) ? 0 : this.memberValue.hashCode();
      h *= 1000003;
      h ^= this.iconTemplate.hashCode();
      h *= 1000003;
      // The int is XOR-ed in as its own hash. For example, nbDisplayMax 0 leaves h unchanged at
      // this step, while 5 flips bits 0 and 2.
      h ^= this.nbDisplayMax;
      h *= 1000003;
      h ^= (fetchOptionsURI == null) ? 0 : this.fetchOptionsURI.hashCode();
      h *= 1000003;
      h ^= this.autocompleteMinCharacters;
      h *= 1000003;
      h ^= (placeholder == null) ? 0 : this.placeholder.hashCode();
      return h;
    }

}
