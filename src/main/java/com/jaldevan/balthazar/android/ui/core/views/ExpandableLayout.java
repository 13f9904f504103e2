/*
 * Folds by visibility alone: setExpanded records the state and either shows the layout or sets it
 * GONE, so a collapsed layout takes no room; expand, collapse and toggle all go through it. Every
 * constructor sets vertical orientation after super, overriding any orientation from XML.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A vertical layout whose content can be folded away and shown again. It starts expanded.
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * Starts true without touching visibility.
     */
    private boolean expanded = true;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The layout itself is hidden, not only its children.
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
