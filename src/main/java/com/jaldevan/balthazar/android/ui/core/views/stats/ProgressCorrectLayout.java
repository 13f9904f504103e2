/*
 * Draws one percentage as a two-slice ring chart, correct against incorrect, with a text label.
 * init picks and inflates the layout, finds the chart and label by fixed ids, and sets the two
 * slice colors from resources, which XML attributes may override. The public setters then pass a
 * 0–100 value to setPieChartData and set the label text. A negative value is drawn as an empty
 * correct slice.
 */
package com.jaldevan.balthazar.android.ui.core.views.stats;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;

public class ProgressCorrectLayout extends ConstraintLayout {

    private PieChart pieChart;
    private TextView txtValue;
    /**
     * Slice colors: resource defaults unless attributes override them.
     */
    private int colorCorrect;
    private int colorIncorrect;

    public ProgressCorrectLayout(@NonNull Context context) {
        super(context);
        // With null attributes, init uses the default layout and colors.
        this.init(null);
    }

    public ProgressCorrectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public ProgressCorrectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // Defaults are set before attributes are read so that the no-attributes path also has
        // colors.
        colorCorrect = ContextCompat.getColor(getContext(), R.color.colorProgressCorrect);
        colorIncorrect = ContextCompat.getColor(getContext(), R.color.colorProgressIncorrect);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressCorrectLayout);
            boolean small = a.getBoolean(R.styleable.ProgressCorrectLayout_progressSmall, false);
            int customlayout = a.getResourceId(R.styleable.ProgressCorrectLayout_progressLayout, 0);
            // A nonzero progressLayout resource replaces both built-in layouts and takes
            // precedence over progressSmall. Whatever layout is inflated must contain the
            // pie_chart and percent text ids, since both views are looked up by those ids below.
            if (customlayout == 0) {
                if (small) {
                    LayoutInflater.from(getContext()).inflate(R.layout.layout_piechart_with_value_small, this, true);
                } else {
                    LayoutInflater.from(getContext()).inflate(R.layout.layout_piechart_with_value, this, true);
                }

            } else {
                LayoutInflater.from(getContext()).inflate(customlayout, this, true);

            }
            pieChart = findViewById(R.id.pie_chart);
            txtValue = findViewById(R.id.quiz_results_score_correct_answer_percent_textview);
            colorCorrect = a.getColor(R.styleable.ProgressCorrectLayout_progressColorCorrect, ContextCompat.getColor(getContext(), R.color.colorProgressCorrect));
            colorIncorrect = a.getColor(R.styleable.ProgressCorrectLayout_progressColorIncorrect, ContextCompat.getColor(getContext(), R.color.colorProgressIncorrect));
            int labelStyle = a.getResourceId(R.styleable.ProgressCorrectLayout_progressValueStyle, 0);
            // Zero means no style was given. When one is given, both its text appearance and the
            // font taken from that style are applied to the value label.
            if (labelStyle > 0) {
                TextViewCompat.setTextAppearance(txtValue, labelStyle);
                CalligraphyUtils.applyFontToTextView(getContext(), txtValue, UIUtils.getFontFromStyle(getContext(), labelStyle));
            }

            a.recycle();
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_piechart_with_value, this, true);
            pieChart = findViewById(R.id.pie_chart);
            txtValue = findViewById(R.id.quiz_results_score_correct_answer_percent_textview);
        }
        // Text the chart shows while it has no data.
        pieChart.setNoDataText("...");

    }

    /*
    Value is between 0 and 100
     */
    public void setValueInt(int value) {
        // A negative value means no result: the ring is drawn at 0 and the label shows a dash.
        // Otherwise the value is formatted into the percent string, for example 42 passed as "42".
        if (value >= 0) {
            setPieChartData(value);
            txtValue.setText(getContext().getString(R.string.courseAndQuiz_quizResult_correctAnswers_percent_text, String.valueOf(value)));
        } else {
            setPieChartData(0);
            txtValue.setText("-");
        }
    }

    /**
     * Same chart rule as setValueInt, but the caller's text is shown as given, even for a negative
     * value.
     */
    public void setValueWithLabel(int value, String textValue) {
        if (value >= 0) {
            setPieChartData(value);
        } else {
            setPieChartData(0);
        }
        txtValue.setText(textValue);
    }

    private void setPieChartData(int value) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Two entries split a total of 100. For example, 75 gives a correct slice of 75 and an
        // incorrect slice of 25, colored in that order by the list below.
        entries.add(new PieEntry(value));
        entries.add(new PieEntry(100 - value));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Full alpha, so both colors are drawn opaque whatever alpha they carried.
        int alpha = 255;
        colors.add(ColorTemplate.colorWithAlpha(colorCorrect, alpha));
        colors.add(ColorTemplate.colorWithAlpha(colorIncorrect, alpha));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // A text size of zero keeps slice values from being drawn.
        data.setValueTextSize(0);
        // At least 800 ms, or longer if AnimateUtils gives a longer duration for counting from 0
        // to value; the same duration is used on both axes.
        int animationDuration = Math.max(800, AnimateUtils.getTextValueAnimationDurationMillis(0, value));
        pieChart.animateX(animationDuration);
        pieChart.animateY(animationDuration);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(data);
        // A 91% hole leaves only a thin ring.
        pieChart.setHoleRadius(91f);
        // Highlights x 0 in data set 0, which is the correct slice. Because the selection shift
        // was set to 0 above, the highlighted slice is not pulled out.
        pieChart.highlightValue(0f, 0);
        pieChart.invalidate();
    }

}
