package com.jaldevan.balthazar.android.utils;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;

import java.util.Random;

/**
 * Score computations shared by the result screens. Scores are percentages from 0 to 100.
 */
public final class CalculationUtils {

    private static final Random RANDOM = new Random();

    private CalculationUtils() {
    }

    /**
     * Rounded percentage of correct answers, for example 2 of 3 gives 67; 0 when total is 0 or
     * less.
     */
    public static int getScore(int numberOfCorrect, int total) {
        if (total <= 0) {
            return 0;
        }
        return Math.round(numberOfCorrect * 100f / total);
    }

    /**
     * Percentage of correct contents among all the contents of the category, unanswered ones
     * counting as wrong; 0 for a null progression or an empty category.
     */
    public static float getScore(CategoryWithIconContentProgression progression) {
        if (progression == null) {
            return 0f;
        }
        return getScoreAsFloat(progression.numberOfContentCorrect(), progression.numberOfContentTotal());
    }

    /**
     * Same as for a category with icon: correct contents among all contents.
     */
    public static float getScore(CategoryContentProgression progression) {
        if (progression == null) {
            return 0f;
        }
        return getScoreAsFloat(progression.numberOfContentCorrect(), progression.numberOfContentTotal());
    }

    /**
     * Random integer from min to max, both included.
     */
    public static int randomBetween(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    private static float getScoreAsFloat(int numberOfCorrect, int total) {
        if (total <= 0) {
            return 0f;
        }
        return numberOfCorrect * 100f / total;
    }
}
