/*
 * Supplies this flavor's fixed feature switches and tuning values as static methods next to those
 * of BaseFlavorUtils, so shared screens can ask what is enabled without checking the flavor
 * themselves. Most methods return constants and ignore their parameters. The rest hand off to
 * screens, CalculationUtils, FormUtils and an education-level lookup. The two user helpers turn
 * the user's education level into an icon and a label, falling back to 0 and an empty string when
 * no level matches.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.adventure.AdventureFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.profile.UserProfileFragment;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.ui.profile.switcher.add.AddChildAccountActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class FlavorUtils extends BaseFlavorUtils {

    public static boolean isDynamicSynchroEnabled() {
        return true;
    }

    public static boolean isSearchEnabled() {
        return false;
    }

    public static boolean hasCourses() {
        return true;
    }

    public static boolean isBackgroundSynchroEnabled() {
        return true;
    }

    public static boolean isFavoriteListAvailable(Context context) {
        return false;
    }

    public static boolean isPodcastListAvailable(Context context) {
        return false;
    }

    public static boolean hasProgramme() {
        return false;
    }

    public static boolean showToolbarLogo() {
        return true;
    }

    public static boolean isSharingEnabled() {
        return true;
    }

    public static boolean isAdsEnabled() {
        return false;
    }

    public static boolean isLocalNotificationEnabled() {
        return false;
    }

    public static boolean isRatingDialogEnabled() {
        return true;
    }

    public static boolean hasBusinessData() {
        return false;
    }

    public static boolean isAnalyticsTrackingEnabled() {
        return false;
    }

    public static boolean canGenerateLeads() {
        return false;
    }

    /**
     * Always false here, so no quiz mode or training type requires signing up first, and none of
     * the arguments are read.
     */
    public static boolean checkMustSignupBeforeContinuingQuiz(int modeId,
                                                              @Nullable TrainingType type,
                                                              SharedPreferencesUtils sharedPreferencesUtils) {
        return false;
    }

    public static float getMinScoreToUnlockSecondaryQuiz() {
        return 60;
    }

    public static boolean canSaveProgressions() {
        return true;
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers can read the field names but adding or
     * removing one throws UnsupportedOperationException.
     */
    public static List<String> allowedSignupFields() {
        return Arrays.asList("identifier", "password");
    }

    /**
     * Profiling reuses the user editing screen rather than a screen of its own.
     */
    public static Intent getProfilingStartingIntent(Context context) {
        return EditUserActivity.getStartingIntent(context, false);
    }

    /**
     * Returns null, so this flavor never logs in automatically and callers must cope with the
     * missing pair.
     */
    @Nullable
    public static Pair<String, String> getAutoLoginCredentials() {
        return null;
    }

    public static float getTextToSpeechRate() {
        return 0.8f;
    }

    public static boolean isQuizOfTheDayEnabled() {
        return false;
    }

    public static boolean canResetProgressions() {
        return false;
    }

    @Nullable
    public static AbstractMainFragment getAdventureFragment(Category category) {
        return AdventureFragment.newInstance(category);
    }

    /**
     * Sorts scores into three bands. 40 or less, such as 40, gives REPEAT_A_YEAR; 41 to 79, such
     * as 75, gives VERY_WELL; 80 and above gives PERFECT.
     */
    public static Quiz.QUIZ_MENTION getMention(int score) {
        if (score <= 40) {
            return Quiz.QUIZ_MENTION.REPEAT_A_YEAR;
        }
        if (score < 80) {
            return Quiz.QUIZ_MENTION.VERY_WELL;
        }
        return Quiz.QUIZ_MENTION.PERFECT;
    }

    /**
     * Each call builds a new list of three raw sound resources for a right answer; the
     * wrong-answer list below has the same shape.
     */
    public static List<Integer> getQuizAnwserRightSounds() {
        return Arrays.asList(R.raw.quiz_right_answer_1, R.raw.quiz_right_answer_2, R.raw.quiz_right_answer_3);
    }

    public static List<Integer> getQuizAnwserWrongSounds() {
        return Arrays.asList(R.raw.quiz_wrong_answer_1, R.raw.quiz_wrong_answer_2, R.raw.quiz_wrong_answer_3);
    }

    public static int getClickSound() {
        return R.raw.click;
    }

    /**
     * The score is floored before formatting, so 59.9 shows as 59% and is never rounded up to 60%;
     * the doubled percent sign prints one literal percent.
     */
    public static String getDisplayScore(float score) {
        return String.format("%d%%", (int) Math.floor(score), Locale.getDefault());
    }

    /**
     * Both overloads defer to CalculationUtils, so the flavor adds no scoring rule of its own.
     */
    public static float getScore(CategoryWithIconContentProgression categoryWithIconContentProgression) {
        return CalculationUtils.getScore(categoryWithIconContentProgression);
    }

    public static float getScore(CategoryContentProgression categoryContentProgression) {
        return CalculationUtils.getScore(categoryContentProgression);
    }

    public static boolean hasSounds() {
        return true;
    }

    public static boolean isStatsEnabled() {
        return true;
    }

    @Nullable
    public static String getIntroVideoFilename() {
        return null;
    }

    /**
     * Tapping the name opens the add-child-account screen with its flag set to true, not the
     * editing screen used for profiling. The intent is built from the text view's context at click
     * time.
     */
    public static void setUserEditClickListener(Fragment fragment, TextView txtName) {
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's onActivityResult must match this request code to handle the result.
                fragment.startActivityForResult(AddChildAccountActivity.getStartingIntent(txtName.getContext(), true), UserProfileFragment.REQUEST_CODE_EDIT,null);
            }
        });
    }

    /**
     * Looks up the level from the user's form value. It returns 0 when no level matches, and since
     * 0 is never a valid Android resource id, callers should treat it as no icon.
     */
    public static int getUserIcon(User user) {
        PrimaireLevelOfEducation educationLevel = PrimaireLevelOfEducation.getById(FormUtils.getLevelOfEducationValue(user));
        if(educationLevel != null) {
            return educationLevel.getResIcon();
        }
        return 0;
    }

    /**
     * Uses the same lookup as getUserIcon but returns the level's label, or an empty string when
     * no level matches.
     */
    public static String getUserSecondaryInfo(User user) {
        PrimaireLevelOfEducation educationLevel = PrimaireLevelOfEducation.getById(FormUtils.getLevelOfEducationValue(user));
        if(educationLevel != null) {
            return educationLevel.getLabel();
        }
        return "";
    }

}
