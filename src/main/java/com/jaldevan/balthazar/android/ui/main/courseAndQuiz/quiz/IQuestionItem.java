/*
 * Marker type with no members. QuestionItem implements it.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

interface IQuestionItem { }
