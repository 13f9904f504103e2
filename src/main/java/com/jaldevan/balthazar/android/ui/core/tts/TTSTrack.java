package com.jaldevan.balthazar.android.ui.core.tts;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Post;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Something to read aloud: texts said in order, such as a title, a chapter number and the plain
 * text of a post.
 */
public class TTSTrack {

    @Nullable
    private final String id;
    private final List<String> texts;

    private TTSTrack(Builder builder) {
        this.id = builder.id;
        this.texts = Collections.unmodifiableList(new ArrayList<>(builder.texts));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    public String getId() {
        return id;
    }

    public List<String> getTexts() {
        return texts;
    }

    public static final class Builder {
        private String id;
        private final List<String> texts = new ArrayList<>();

        private Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Empty texts are skipped.
         */
        public Builder addText(@Nullable String text) {
            if (text != null && !text.trim().isEmpty()) {
                texts.add(text.trim());
            }
            return this;
        }

        /**
         * Adds the title then the content of the post, as plain text without its HTML.
         */
        public Builder addPost(@Nullable Post post) {
            if (post != null) {
                addText(post.title());
                if (post.content() != null) {
                    addText(Jsoup.parse(post.content()).text());
                }
            }
            return this;
        }

        public TTSTrack build() {
            return new TTSTrack(this);
        }
    }
}
