/*
 * Gathers what one question's HTML templates need: the base URLs for local scripts and fonts, the
 * question, its titles, its progression status and the answer index lists. The private constructor
 * turns null titles and wording into "" and null index lists into "[]". Text getters read the
 * question's fields on every call and guard those nulls as well. choices() wraps each choice with
 * its position, and the status flags all derive from the one nullable status field.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Template data shared by the wording, choices and explanation pages of one question. The index
 * lists are already JavaScript array literals (such as "[0, 2]"), which the templates pass to
 * their scripts as they are. Null texts become empty strings.
 */
public final class QuestionMustacheItem {

    private final String webResourcesBaseUrl;
    private final String fontResourcesBaseUrl;
    private final Question question;
    private final String rightAnswerTitle;
    private final String wrongAnswerTitle;
    private final String questionSubtitle;
    /**
     * A null status means nothing is recorded. status() then returns "", and isCorrect and
     * isIncorrect are both false.
     */
    @Nullable
    private final QuestionProgressionStatus status;
    private final String rightAnswerIndexes;
    private final String selectedAnswerIndexes;
    private final boolean afterAnswer;
    private final String correctAnswerWording;

    private QuestionMustacheItem(String webResourcesBaseUrl, String fontResourcesBaseUrl, Question question,
                                 String rightAnswerTitle, String wrongAnswerTitle, String questionSubtitle,
                                 @Nullable QuestionProgressionStatus status, String rightAnswerIndexes,
                                 String selectedAnswerIndexes, boolean afterAnswer, String correctAnswerWording) {
        this.webResourcesBaseUrl = webResourcesBaseUrl;
        this.fontResourcesBaseUrl = fontResourcesBaseUrl;
        // The question is stored without a null check. create marks it @NonNull, and title,
        // content, explanation, hasExplanation and choices all dereference it.
        this.question = question;
        this.rightAnswerTitle = orEmpty(rightAnswerTitle);
        this.wrongAnswerTitle = orEmpty(wrongAnswerTitle);
        this.questionSubtitle = orEmpty(questionSubtitle);
        this.status = status;
        // "[]" rather than "" keeps the value a valid empty array when a script receives it
        // unchanged; the selected indexes get the same fallback.
        this.rightAnswerIndexes = rightAnswerIndexes == null ? "[]" : rightAnswerIndexes;
        this.selectedAnswerIndexes = selectedAnswerIndexes == null ? "[]" : selectedAnswerIndexes;
        this.afterAnswer = afterAnswer;
        this.correctAnswerWording = orEmpty(correctAnswerWording);
    }

    /**
     * afterAnswer is true when the question is shown with its recorded answer (right choices and
     * the earlier selection highlighted at once).
     */
    public static QuestionMustacheItem create(String webResourcesBaseUrl, String fontResourcesBaseUrl, @NonNull Question question,
                                       String rightAnswerTitle, String wrongAnswerTitle, String questionSubtitle,
                                       @Nullable QuestionProgressionStatus status, String rightAnswerIndexes,
                                       String selectedAnswerIndexes, boolean afterAnswer, String correctAnswerWording) {
        // Only forwards to the constructor, so all null replacement happens there.
        return new QuestionMustacheItem(webResourcesBaseUrl, fontResourcesBaseUrl, question, rightAnswerTitle, wrongAnswerTitle,
                questionSubtitle, status, rightAnswerIndexes, selectedAnswerIndexes, afterAnswer, correctAnswerWording);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String webResourcesBaseUrl() {
        return webResourcesBaseUrl;
    }

    public String fontResourcesBaseUrl() {
        return fontResourcesBaseUrl;
    }

    public Question question() {
        return question;
    }

    /**
     * Reads the question's title at call time, so a null title yields "".
     */
    public String title() {
        return orEmpty(question.title());
    }

    public String content() {
        return orEmpty(question.content());
    }

    public String explanation() {
        return orEmpty(question.explanation());
    }

    /**
     * Whitespace alone counts as no explanation. For example, "  " gives false here, while
     * explanation() still returns "  " unchanged.
     */
    public boolean hasExplanation() {
        return question.explanation() != null && !question.explanation().trim().isEmpty();
    }

    public boolean isMultichoice() {
        return question.isMultichoice();
    }

    /**
     * The choices in their order, each with its 0-based index as the templates' scripts use it.
     */
    public List<Choice> choices() {
        // A new list is built on each call. A null choiceList gives an empty list rather than
        // null.
        List<Choice> result = new ArrayList<>();
        List<QuestionChoice> choiceList = question.choiceList();
        if (choiceList != null) {
            for (int i = 0; i < choiceList.size(); i++) {
                // The index is the position in choiceList. Choices [A, B, C] become (0, A), (1,
                // B), (2, C), which matches index lists such as "[0, 2]".
                result.add(new Choice(i, choiceList.get(i)));
            }
        }
        return result;
    }

    public String rightAnswerTitle() {
        return rightAnswerTitle;
    }

    public String wrongAnswerTitle() {
        return wrongAnswerTitle;
    }

    public String questionSubtitle() {
        return questionSubtitle;
    }

    /**
     * The stored status as the API writes it ("correct", "incorrect", "unanswered"), or "" when
     * there is none.
     */
    public String status() {
        return status == null ? "" : status.apiValue();
    }

    /**
     * The constant is compared by identity, so a null status simply gives false.
     */
    public boolean isCorrect() {
        return QuestionProgressionStatus.CORRECT == status;
    }

    public boolean isIncorrect() {
        return QuestionProgressionStatus.INCORRECT == status;
    }

    /**
     * Any status other than CORRECT or INCORRECT, including none, counts as not answered.
     */
    public boolean isAnswered() {
        return isCorrect() || isIncorrect();
    }

    public String rightAnswerIndexes() {
        return rightAnswerIndexes;
    }

    public String selectedAnswerIndexes() {
        return selectedAnswerIndexes;
    }

    public boolean afterAnswer() {
        return afterAnswer;
    }

    public String correctAnswerWording() {
        return correctAnswerWording;
    }

    /**
     * One choice of the question with its index.
     */
    static final class Choice {
        /**
         * Position given by choices(), not an identifier of the choice.
         */
        private final int index;
        private final QuestionChoice choice;

        Choice(int index, QuestionChoice choice) {
            this.index = index;
            this.choice = choice;
        }

        public int index() {
            return index;
        }

        /**
         * A null text of the choice becomes "", as the question's own texts do.
         */
        public String content() {
            return orEmpty(choice.content());
        }

        public String explanation() {
            return orEmpty(choice.explanation());
        }
    }
}
