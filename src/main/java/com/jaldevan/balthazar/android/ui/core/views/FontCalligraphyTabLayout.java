package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.kekstudio.dachshundtablayout.DachshundTabLayout;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

/**
 * Tab layout whose tab titles use the app fonts: heavy for the selected tab, medium for the
 * others. Tabs can also be disabled: they are dimmed and a tap on them runs a given listener
 * instead of selecting them.
 */
public class FontCalligraphyTabLayout extends DachshundTabLayout {

    private static final float DISABLED_TAB_ALPHA = 0.4f;

    public FontCalligraphyTabLayout(Context context) {
        super(context);
        init();
    }

    public FontCalligraphyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontCalligraphyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                applyFont(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                applyFont(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyFont(tab, setSelected);
    }

    /**
     * Dims the tab at index and routes its clicks to the listener. Does nothing for a missing tab.
     */
    public void disableTab(int index, final View.OnClickListener onClickListener) {
        View tabView = getTabView(index);
        if (tabView == null) {
            return;
        }
        tabView.setAlpha(DISABLED_TAB_ALPHA);
        tabView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && onClickListener != null) {
                onClickListener.onClick(v);
            }
            // The touch is consumed so the tab is never selected by the user.
            return true;
        });
    }

    /**
     * Same as disableTab(index, listener), with the tab title drawn in the given disabled color.
     */
    public void disableTab(int index, final View.OnClickListener onClickListener, int disabledTextColor) {
        disableTab(index, onClickListener);
        TextView textView = findTextView(getTabView(index));
        if (textView != null) {
            textView.setTextColor(disabledTextColor);
        }
    }

    private View getTabView(int index) {
        View strip = getChildAt(0);
        if (strip instanceof ViewGroup && index >= 0 && index < ((ViewGroup) strip).getChildCount()) {
            return ((ViewGroup) strip).getChildAt(index);
        }
        return null;
    }

    private void applyFont(Tab tab, boolean selected) {
        TextView textView = findTextView(getTabView(tab.getPosition()));
        if (textView != null) {
            String fontPath = getContext().getString(selected ? R.string.fontAvenirHeavy : R.string.fontAvenirMedium);
            CalligraphyUtils.applyFontToTextView(getContext(), textView, fontPath);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
