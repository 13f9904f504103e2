/*
 * Displays one story page. newInstance packs the title, description and icon id into arguments,
 * and onCreate copies them into fields. onCreateView inflates the layout and binds its views with
 * ButterKnife, then onViewCreated fills them. onDestroyView releases the bindings so no view
 * references outlive the view.
 */
package com.jaldevan.balthazar.android.ui.main.adventure.story;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;
import butterknife.Unbinder;

public class StoryPagerFragment extends Fragment {
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";
    private static final String EXTRA_ICON = "EXTRA_ICON";

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;

    @BindView(com.jaldevan.balthazar.android.R.id.txt_message)
    TextView txtDescription;

    @BindView(R.id.icon)
    ImageView icon;

    private Unbinder unbinder;

    private String title;
    private String description;
    private int resIconId;

    /**
     * Arguments survive recreation of the fragment by the pager, which constructor parameters
     * would not.
     */
    public static StoryPagerFragment newInstance(String title, String description, int resIconId) {
        Bundle b = new Bundle();
        b.putString(EXTRA_TITLE, title);
        b.putString(EXTRA_DESCRIPTION, description);
        b.putInt(EXTRA_ICON, resIconId);

        final StoryPagerFragment fragment = new StoryPagerFragment();
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();

        // Missing arguments leave the title and description null and the icon id 0.
        if(extras != null) {
            title = extras.getString(EXTRA_TITLE);
            description = extras.getString(EXTRA_DESCRIPTION);
            resIconId = extras.getInt(EXTRA_ICON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_item_adventure_story, container, false);

        // Keeps the Unbinder so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views were bound in onCreateView, which runs before this method, so all three are
        // set by now.
        txtTitle.setText(title);
        txtDescription.setText(description);
        icon.setImageResource(resIconId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after the superclass call. Unbinding nulls the view fields, and clearing unbinder
        // drops the binding object as well.
        unbinder.unbind();

        unbinder = null;
    }
}
