/*
 * Draws one radar chart per page from a list of discipline progressions. The view holder sets the
 * fixed look of the chart once, when it is created, and update builds a single filled data set
 * from the items each time a page is bound. The y-axis is pinned to 0 to 100, and each x index
 * maps back to a discipline title through a formatter that closes over that call's own label
 * array, so axis labels and points come from the same list.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pages of radar charts: each page draws the scores (0 to 100) of a group of
 * disciplines, one axis per discipline.
 */
public class RadarChartsResultsAdapter extends BaseListAdapter<RadarChartsResultsAdapter.RadarChartViewHolder, List<CategoryWithIconContentProgression>> {

    private final ContentResultsMvp.IPresenter presenter;

    public RadarChartsResultsAdapter(ContentResultsMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RadarChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_results_radar_chart, parent, false);
        return new RadarChartViewHolder(view);
    }

    static class RadarChartViewHolder extends BaseListViewHolder<List<CategoryWithIconContentProgression>> {

        private final RadarChart radarChart;

        /**
         * Chart styling is set once here. Update only replaces the data and the x-axis formatter,
         * so every recycled page keeps the same look.
         */
        RadarChartViewHolder(View itemView) {
            super(itemView);
            radarChart = itemView.findViewById(R.id.results_radar_chart);
            radarChart.getDescription().setEnabled(false);
            radarChart.setWebLineWidth(1f);
            radarChart.setWebColor(Color.LTGRAY);
            radarChart.setWebLineWidthInner(1f);
            radarChart.setWebColorInner(Color.LTGRAY);
            radarChart.setWebAlpha(100);
            radarChart.setRotationEnabled(false);
            radarChart.setTouchEnabled(false);
            radarChart.getLegend().setEnabled(false);

            YAxis yAxis = radarChart.getYAxis();
            // Fixed bounds keep every page on the same 0 to 100 scale. Otherwise the chart would
            // scale to each page's highest score, and a best score of 40 would reach the rim.
            yAxis.setAxisMinimum(0);
            yAxis.setAxisMaximum(100);
            yAxis.setLabelCount(5);
            yAxis.setDrawLabels(false);
        }

        @Override
        public void update(int position, List<CategoryWithIconContentProgression> items) {
            // A recycled holder still holds the previous page's data, so a null or empty list
            // clears the chart and redraws it instead of leaving old points.
            if (items == null || items.isEmpty()) {
                radarChart.setData(null);
                radarChart.invalidate();
                return;
            }
            final String[] labels = new String[items.size()];
            List<RadarEntry> entries = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                CategoryWithIconContentProgression item = items.get(i);
                // Entries are added in list order, so entry i and labels[i] name the same
                // discipline, and the x value the formatter receives is that i.
                entries.add(new RadarEntry(item.getScore()));
                // A missing category or inner category gives an empty label instead of a null
                // dereference.
                labels[i] = item.category() != null && item.category().category() != null ? item.category().category().title() : "";
            }

            int color = ContextCompat.getColor(itemView.getContext(), R.color.dusty_orange);
            RadarDataSet dataSet = new RadarDataSet(entries, "");
            dataSet.setColor(color);
            dataSet.setFillColor(color);
            dataSet.setDrawFilled(true);
            dataSet.setLineWidth(2f);
            dataSet.setDrawHighlightCircleEnabled(false);
            dataSet.setDrawHighlightIndicators(false);

            List<IRadarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            RadarData data = new RadarData(dataSets);
            data.setDrawValues(false);

            XAxis xAxis = radarChart.getXAxis();
            xAxis.setTextSize(11f);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The int cast applies before the modulo, so an index past the end wraps: with
                    // 5 labels, value 5.0 shows labels[0]. Fractional values are truncated.
                    return labels[(int) value % labels.length];
                }
            });

            // setData alone does not redraw; invalidate is needed for the new data to appear.
            radarChart.setData(data);
            radarChart.invalidate();
        }
    }
}
