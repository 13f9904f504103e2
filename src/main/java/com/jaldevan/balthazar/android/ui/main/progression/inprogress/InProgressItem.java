/*
 * Immutable value that pairs a study-content category with the in-progress contents listed under
 * it. AutoValue generates the implementing class, with value-based equals and hashCode.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;

import java.util.List;

@AutoValue
abstract class InProgressItem {

    abstract StudyContentCategory menuItemCategory();

    abstract List<StudyContentInProgress> studyContent();

    static InProgressItem create(StudyContentCategory category, List<StudyContentInProgress> studyContentList) {
        return new AutoValue_InProgressItem(category, studyContentList);
    }
}
