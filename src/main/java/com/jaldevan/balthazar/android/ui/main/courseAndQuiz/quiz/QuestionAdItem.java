package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

/**
 * Ad page of the quiz pager, numbered by its pack index so a load failure can be routed to it.
 * Two items with the same index are equal, which the pager uses to keep pages in place.
 */
final class QuestionAdItem implements IQuestionItem {

    private final int index;

    private QuestionAdItem(int index) {
        this.index = index;
    }

    static QuestionAdItem create(int index) {
        return new QuestionAdItem(index);
    }

    int index() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuestionAdItem && ((QuestionAdItem) o).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        return "QuestionAdItem{index=" + index + "}";
    }
}
