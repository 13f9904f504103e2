/*
 * Blurred dialog that shows two numbers passed in at creation, in a levels text and a stars text,
 * with a close icon that plays a click sound and dismisses it. newInstance stores the values in
 * the arguments. onCreateDialog builds an AlertDialog around the inflated layout and fills the two
 * texts, and onCreateView makes the dialog window background transparent.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class AdventureProgressionDialogFragment extends SupportBlurDialogFragment {
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    public static final String EXTRA_STARS = "EXTRA_STARS";

    /**
     * The first value goes to the levels text and the second to the stars text.
     */
    public static AdventureProgressionDialogFragment newInstance(int numberOfQuizFinished, int numberOfStars) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LEVEL, numberOfQuizFinished);
        bundle.putInt(EXTRA_STARS, numberOfStars);

        AdventureProgressionDialogFragment fragment = new AdventureProgressionDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        // The layout is inflated without a parent because the AlertDialog supplies its own
        // container, and this needs the fragment to be attached to an activity.
        ViewGroup view =  (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_adventure_progression, null);

        TextView txtLevels = (TextView) view.findViewById(R.id.txt_levels);
        TextView txtStars = (TextView) view.findViewById(R.id.txt_stars);
        // Without arguments both texts keep the layout's defaults.
        if (getArguments() != null) {
            txtLevels.setText(String.valueOf(getArguments().getInt(EXTRA_LEVEL)));
            txtStars.setText(String.valueOf(getArguments().getInt(EXTRA_STARS)));
        }

        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayerManager.getInstance(getContext()).playClickSound();
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // activity state has already been saved.
                dismissAllowingStateLoss();
            }
        });

        // The dialog built below overrides this builder flag, so the back key and outside taps
        // still close it.
        builder.setCancelable(false);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getDialog() != null && getDialog().getWindow() != null) {
            // The transparent background lets the layout's own shape and the blurred screen behind
            // it show, instead of the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
