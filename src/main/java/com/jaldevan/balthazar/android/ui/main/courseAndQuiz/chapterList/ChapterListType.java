package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

/**
 * Which content a chapter list shows for a discipline: its courses, its quizzes or its annals.
 * Passed as a Serializable fragment argument.
 */
public enum ChapterListType {
    COURSE,
    QUIZ,
    ANNALS
}
