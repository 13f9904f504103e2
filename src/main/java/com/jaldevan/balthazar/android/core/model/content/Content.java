package com.jaldevan.balthazar.android.core.model.content;

/**
 * Any piece of content that has an identifier (category, post, quiz, question, sponsor, job...).
 */
public interface Content {

    String id();
}
