/*
 * Holds a form as a value object: a required id, an optional title and name, and three required
 * lists of steps, media and hidden fields. The constructor rejects null for id and for each of the
 * three lists, so those accessors never return null, while title and name may. equals, hashCode
 * and toString walk the same six properties in the same order. equals reads the other object
 * through its accessors rather than its fields, so any Form with equal values compares equal.
 */
package com.jaldevan.balthazar.android.core.model.form;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.Media;

import java.util.List;

abstract class $AutoValue_Form extends Form {
    private final String id;
    private final String title;
    private final String name;
    private final List<FormStep> stepList;
    private final List<Media> mediaList;
    private final List<FormHiddenField> hiddenFieldList;
    /**
     * The lists are stored as the references passed in, without copying, so a caller that later
     * changes one of those lists also changes what this Form reports and its hash.
     */
    $AutoValue_Form(
        String id, 
        @Nullable String title, 
        @Nullable String name, 
        List<FormStep> stepList, 
        List<Media> mediaList, 
        List<FormHiddenField> hiddenFieldList) {
      // Null checks run in parameter order, so when several required values are null the exception
      // names the first of id, stepList, mediaList and hiddenFieldList.
      if(id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      this.title = title;
      this.name = name;
      if(stepList == null) {
        throw new NullPointerException("Null stepList");
      }
      this.stepList = stepList;
      if(mediaList == null) {
        throw new NullPointerException("Null mediaList");
      }
      this.mediaList = mediaList;
      if(hiddenFieldList == null) {
        throw new NullPointerException("Null hiddenFieldList");
      }
      this.hiddenFieldList = hiddenFieldList;
    }

    @Override
    public String id() {
      return id;
    }

    @Override
    @Nullable
    public String title() {
      return title;
    }

    @Override
    @Nullable
    public String name() {
      return name;
    }

    @Override
    public List<FormStep> stepList() {
      return stepList;
    }

    @Override
    public List<Media> mediaList() {
      return mediaList;
    }

    @Override
    public List<FormHiddenField> hiddenFieldList() {
      return hiddenFieldList;
    }

    @Override
    public String toString() {
      return "Form{"
          + "id=" + id + ", "
          + "title=" + title + ", "
          + "name=" + name + ", "
          + "stepList=" + stepList + ", "
          + "mediaList=" + mediaList + ", "
          + "hiddenFieldList=" + hiddenFieldList
          + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Form) {
        Form that = (Form) o;
        // The optional title and name use a null-aware comparison: null matches only null, and a
        // non-null value is compared with String.equals. The required properties are compared
        // directly because the constructor has already ruled out null.
        return (this.id.equals(that.id()))
             && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
             && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
             && (this.stepList.equals(that.stepList()))
             && (this.mediaList.equals(that.mediaList()))
             && (this.hiddenFieldList.equals(that.hiddenFieldList()));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each property is folded in by multiplying the running value by 1000003 and then XOR-ing in
      // the property's hash, with 0 for a null title or name. Starting from 1, the first multiply
      // gives 1000003; later multiplies overflow and wrap as Java int arithmetic does. Equal
      // properties always produce equal hashes, which keeps hashCode consistent with equals.
      int h = 1;
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= (title == null) ? 0 : this.title.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : this.name.hashCode();
      h *= 1000003;
      h ^= this.stepList.hashCode();
      h *= 1000003;
      h ^= this.mediaList.hashCode();
      h *= 1000003;
      h ^= this.hiddenFieldList.hashCode();
      return h;
    }

}
