/*
 * Shows up to three labelled numbers from the card_stats layout, and each value counts up or down
 * with AnimateUtils from a previous number to a new one. Every value setter then records the new
 * number as current, so a caller can pass getCurrentValueN as the previous value on the next
 * update and animate from what is already shown.
 */
package com.jaldevan.balthazar.android.ui.core.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.AnimateUtils;

public class ThreeValuesStatsLayout extends FrameLayout {

    private TextView txtLabel1;
    private TextView txtLabel2;
    private TextView txtLabel3;
    private TextView txtValue1;
    private TextView txtValue2;
    private TextView txtValue3;

    /**
     * The last value each setter was given, or 0 until a setter runs.
     */
    private int currentValue1;
    private int currentValue2;
    private int currentValue3;

    public ThreeValuesStatsLayout(@NonNull Context context) {
        super(context);
        this.init();
    }

    public ThreeValuesStatsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ThreeValuesStatsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        // Inflates into this frame; the six lookups below rely on card_stats containing those ids.
        LayoutInflater.from(getContext()).inflate(R.layout.card_stats, this, true);

        txtLabel1 = findViewById(R.id.txt_label1);
        txtLabel2 = findViewById(R.id.txt_label2);
        txtLabel3 = findViewById(R.id.txt_label3);
        txtValue1 = findViewById(R.id.txt_value1);
        txtValue2 = findViewById(R.id.txt_value2);
        txtValue3 = findViewById(R.id.txt_value3);
    }

    /**
     * Animates to newValue with a % suffix. For example, going from 40 to 65 ends at 65%, and
     * afterwards getCurrentValue1 returns 65.
     */
    public void setValue1Percent(int previousValue, int newValue) {
        currentValue1 = previousValue;
        AnimateUtils.setTextValueAnimatedInt(txtValue1, currentValue1, newValue, "", "%");
        currentValue1 = newValue;
    }

    public void setValue1PercentVariation(int previousValue, int newValue) {
        currentValue1 = previousValue;
        // The sign prefix depends only on newValue, so it stays the same while the count runs from
        // previousValue.
        String symbol = newValue < 0 ? "-" : "+";
        AnimateUtils.setTextValueAnimatedInt(txtValue1, currentValue1, newValue, symbol, "%");
        currentValue1 = newValue;
    }

    /**
     * A plain number with no prefix or suffix; it shares currentValue2 with setValue2Ratio.
     */
    public void setValue2Int(int previousValue, int newValue) {
        currentValue2 = previousValue;
        AnimateUtils.setTextValueAnimatedInt(txtValue2, currentValue2, newValue, "", "");
        currentValue2 = newValue;
    }
    public void setValue3Int(int previousValue, int newValue) {
        currentValue3 = previousValue;
        AnimateUtils.setTextValueAnimatedInt(txtValue3, currentValue3, newValue, "", "");
        currentValue3 = newValue;
    }

    /**
     * The suffix carries the total, so a total of 20 and a newValue of 12 end at 12/20. Only the
     * numerator is animated and stored.
     */
    public void setValue2Ratio(int previousValue, int newValue, int total) {
        currentValue2 = previousValue;
        AnimateUtils.setTextValueAnimatedInt(txtValue2, currentValue2, newValue, "", "/" + total);
        currentValue2 = newValue;
    }

    public int getCurrentValue1() {
        return currentValue1;
    }

    public int getCurrentValue2() {
        return currentValue2;
    }

    public int getCurrentValue3() {
        return currentValue3;
    }

    public void setTextLabel1(String label) {
        txtLabel1.setText(label);
    }

    public void setTextLabel2(String label) {
        txtLabel2.setText(label);
    }

    public void setTextLabel3(String label) {
        txtLabel3.setText(label);
    }

    /**
     * Hides both the label and the value of the first slot; GONE also frees their space.
     */
    public void hideValue1() {
        txtLabel1.setVisibility(GONE);
        txtValue1.setVisibility(GONE);
    }
    public void hideValue2() {
        txtLabel2.setVisibility(GONE);
        txtValue2.setVisibility(GONE);
    }

}
