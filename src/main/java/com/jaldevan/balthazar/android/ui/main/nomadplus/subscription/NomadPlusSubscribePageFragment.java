/*
 * Shows one advert page: a title, a description and an image taken from a PageInfo, over a
 * vertical two-color gradient. The PageInfo travels as a Parcelable in the arguments. It is read
 * in onViewCreated, after ButterKnife has bound the views in onCreateView.
 */
package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;

public class NomadPlusSubscribePageFragment extends Fragment {

    /**
     * Argument key for the parcelled PageInfo; only newInstance writes it.
     */
    private static final String EXTRA_INFO = "EXTRA_INFO";

    private Unbinder unbinder;
    private PageInfo pageInfo;

    @BindView(R.id.gradient)
    View gradientView;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_description)
    TextView txtDescription;


    public static NomadPlusSubscribePageFragment newInstance(PageInfo info) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_INFO, info);
        NomadPlusSubscribePageFragment fragment = new NomadPlusSubscribePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_page_subscription_ad, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // With no arguments or no stored PageInfo, the views keep their layout defaults and
        // nothing is drawn from data.
        if (bundle != null) {
            pageInfo = bundle.getParcelable(EXTRA_INFO);
        }

        if (pageInfo != null) {
            txtTitle.setText(pageInfo.getTitle());
            txtDescription.setText(pageInfo.getDescription());
            imageView.setImageResource(pageInfo.getImageResId());

            int[] colors = new int[2];
            // Color.parseColor accepts strings such as "#00c35c" and throws
            // IllegalArgumentException on a value it cannot parse, so a bad gradient string makes
            // this page's view setup fail.
            colors[0] = Color.parseColor(pageInfo.getGradientStart());
            colors[1] = Color.parseColor(pageInfo.getGradientEnd());
            // TOP_BOTTOM puts colors[0] at the top. For the first page that means #00c35c fading
            // down to #00a99f.
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            ViewCompat.setBackground(gradientView, gradient);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. pageInfo is read again from the arguments on the next
        // onViewCreated.
        unbinder.unbind();
        unbinder = null;
    }
}
