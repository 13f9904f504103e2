/*
 * Shows a range of story pages in a blurred dialog with a swipeable pager and a dot indicator.
 * newInstance stores the last page number and a full-story flag as arguments. onCreateDialog
 * inflates the layout, reads those arguments and builds one StoryItem per page from resources
 * looked up by name. The pager adapter then turns each item into a StoryPagerFragment. The bottom
 * button advances one page, or closes the dialog on the last page, and the dismiss listener is
 * told when the view is destroyed.
 */
package com.jaldevan.balthazar.android.ui.main.adventure.story;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;
import com.jaldevan.balthazar.android.utils.UIUtils;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class StoryDialogFragment extends SupportBlurDialogFragment implements ViewPager.OnPageChangeListener {
    /**
     * A page number is appended to each of these prefixes to find that page's string and drawable
     * resources by name.
     */
    private static final String PREFIX_STRING_STORY_TITLE = "cahier_adventureScreen_story_title_text_";
    private static final String PREFIX_STRING_STORY_DESCRIPTION = "cahier_adventureScreen_story_description_text_";
    private static final String PREFIX_DRAWABLE_STORY = "story_";
    private static final String EXTRA_STORY_PAGE_NUMBER = "EXTRA_STORY_PAGE_NUMBER";
    private static final String EXTRA_FULL_STORY = "EXTRA_FULL_STORY";

    ViewPager viewpager;

    CircleIndicator viewPagerIndicator;

    private Dialog dialog;
    private ViewGroup view;

    private DialogInterface.OnDismissListener onDismissListener;

    private ImageView btnBottom;

    private MediaPlayerManager mediaPlayerManager;

    /**
     * Both are set from the arguments in onCreateDialog. fullStory decides whether loadStories
     * starts at page 1, and maxStoryPage is the last page shown, inclusive.
     */
    private boolean fullStory;
    private int maxStoryPage;

    public StoryDialogFragment() {
    }

    /**
     * The values go into the arguments Bundle rather than fields, so they are restored when the
     * framework recreates the fragment.
     */
    public static StoryDialogFragment newInstance(int storyPageNumber, boolean fullStory) {
        Bundle b = new Bundle();

        b.putInt(EXTRA_STORY_PAGE_NUMBER, storyPageNumber);
        b.putBoolean(EXTRA_FULL_STORY, fullStory);

        StoryDialogFragment fragment = new StoryDialogFragment();
        fragment.setArguments(b);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_MinWidth);

        // Inflated with a null parent because the AlertDialog takes the view through setView.
        view = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_adventure_story, null);

        viewpager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPagerIndicator = (CircleIndicator) view.findViewById(com.jaldevan.cahiersdevacances.R.id.pager_indicator);

        // Without arguments, maxStoryPage stays 0 and fullStory stays false.
        if (getArguments() != null) {
            maxStoryPage = getArguments().getInt(EXTRA_STORY_PAGE_NUMBER);
            fullStory = getArguments().getBoolean(EXTRA_FULL_STORY, false);
        }

        btnBottom = (ImageView) view.findViewById(R.id.ic_close);

        builder.setCancelable(false);
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        // These dialog-level calls replace the builder's non-cancelable setting, so back presses
        // and outside taps dismiss the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        this.dialog = dialog;

        // Pages are loaded here because the pager and indicator are only looked up in this method.
        // onCreateView later returns this same view.
        loadStories(maxStoryPage);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape and the blur behind it show
        // through.
        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Fetched before any click can happen, since both bottom-button listeners play its click
        // sound.
        mediaPlayerManager = MediaPlayerManager.getInstance(getContext());

        return view;
    }

    private void loadStories(int maxStoryPage) {
        // Without the full-story flag, a last page below 16 shows the last three pages, so 5 gives
        // pages 3 to 5. A last page of 16 or more starts at 16, so 18 gives pages 16 to 18. With
        // the flag, every page from 1 to maxStoryPage is shown.
        int firstStoryPage = 16;

        if (!fullStory) {
            if (maxStoryPage < 16)
                firstStoryPage = maxStoryPage - 2;
        } else {
            firstStoryPage = 1;
        }

        List<StoryItem> stories = new ArrayList<>();

        String title = "";

        for (int i = firstStoryPage ; i <= maxStoryPage ; i++) {
            StoryItem story = new StoryItem();

            // Pages without their own title keep the previous one
            String pageTitle = TextUtils.getStringByResourceName(getContext(), PREFIX_STRING_STORY_TITLE + i);
            if (!TextUtils.isEmpty(pageTitle))
                title = pageTitle;

            story.title = title;
            // Each page number needs its own description string and drawable, while the title may
            // be carried over from an earlier page.
            story.description = TextUtils.getStringByResourceName(getContext(), PREFIX_STRING_STORY_DESCRIPTION + i);
            story.resIconId = UIUtils.getDrawableByResourceName(getContext(), PREFIX_DRAWABLE_STORY + i);

            stories.add(story);
        }

        populatePager(stories);
    }

    private void populatePager(List<StoryItem> items) {
        // Uses the child fragment manager because the page fragments live inside this dialog
        // fragment.
        viewpager.setAdapter(new StoryItemPagerAdapter(getChildFragmentManager(), items));
        viewPagerIndicator.setViewPager(viewpager);

        viewpager.addOnPageChangeListener(this);

        // Called by hand because adding the listener does not report the initial page, and without
        // it the button would have no image or click action. A one-page list shows the close
        // button at once.
        onPageSelected(0);
    }

    private void refreshButtonBottom(boolean showCloseDialog) {
        // On the last page the button dismisses with state loss allowed, so it still works after
        // state is saved. On other pages it scrolls smoothly to the next page.
        if(showCloseDialog) {
            btnBottom.setImageResource(R.drawable.ic_close_dialog);

            btnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaPlayerManager.playClickSound();

                    dismissAllowingStateLoss();
                }
            });
        } else {
            btnBottom.setImageResource(R.drawable.ic_next_dialog);

            btnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaPlayerManager.playClickSound();

                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        if (viewpager.getAdapter() != null)
            refreshButtonBottom(position == viewpager.getAdapter().getCount() - 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onDestroyView() {
        // Passes the dialog kept in onCreateDialog, and does so before the superclass tears down
        // the view.
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);

        super.onDestroyView();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Creates one StoryPagerFragment per StoryItem from its title, description and icon.
     */
    private static class StoryItemPagerAdapter extends FragmentPagerAdapter {
        private final List<StoryItem> list;

        StoryItemPagerAdapter(FragmentManager fm, List<StoryItem> items){
            super(fm);
            this.list = items;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            StoryItem item = list.get(position);

            if(item != null) {
                return StoryPagerFragment.newInstance(item.title, item.description, item.resIconId);
            } else {
                return null;
            }
        }
    }
}
