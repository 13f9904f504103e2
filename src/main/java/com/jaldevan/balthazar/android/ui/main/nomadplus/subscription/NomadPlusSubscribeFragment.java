/*
 * Presents the subscription advert screen. It holds a swipeable set of feature pages with a dot
 * indicator, a scrollable legal text, and two underlined text buttons, CGU and restore
 * subscription. Button taps go to the presenter unchanged. Views are bound in onCreateView,
 * configured and paged in onViewCreated, and released in onDestroyView, so every view access here
 * must fall between the first and the last of those.
 */
package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

import me.relex.circleindicator.CircleIndicator;

public class NomadPlusSubscribeFragment extends AbstractMainFragment<NomadPlusSubscribeMvp.IPresenter> implements NomadPlusSubscribeMvp.IView {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * This id comes from the cahiersdevacances R class, while the other bindings use the imported
     * balthazar R.
     */
    @BindView(com.jaldevan.cahiersdevacances.R.id.pager_indicator)
    CircleIndicator viewPagerIndicator;
    @BindView(R.id.btn_cgu)
    TextView btnCgu;
    @BindView(R.id.btn_restore_subscription)
    TextView btnRestore;
    @BindView(R.id.txt_legal)
    TextView txtLegal;
    
    private Unbinder unbinder;


    public static NomadPlusSubscribeFragment newInstance(){
        // The arguments bundle stays empty; the screen takes no input.
        Bundle args = new Bundle();

        NomadPlusSubscribeFragment fragment = new NomadPlusSubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected NomadPlusSubscribeMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new NomadPlusSubscribePresenter(DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context));
    }


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subscription_ad, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the legal text scroll inside its TextView instead of being cut off at the view's
        // bounds.
        txtLegal.setMovementMethod(new ScrollingMovementMethod());
        // OR-ing the flag keeps whatever paint flags the TextView already has and only adds
        // underlining; the same is done for the restore button.
        btnCgu.setPaintFlags(btnCgu.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnRestore.setPaintFlags(btnRestore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        loadPages();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }


    /**
     * The click wiring for this handler and onCGUClicked is done by the binding class, not by a
     * listener set in this fragment.
     */
    @OnClick(R.id.btn_restore_subscription)
    public void onRestoreSubscriptionClicked() {
        presenter.onRestoreSubscriptionButtonClicked();
    }


    @OnClick(R.id.btn_cgu)
    public void onCGUClicked() {
        presenter.onCGUButtonClicked();
    }


    private void loadPages() {
        // The child fragment manager is used because the page fragments live inside this fragment.
        // The indicator is attached after setAdapter so that it sees the pager's adapter and page
        // count.
        viewPager.setAdapter(new NomadPlusSubscribePagerAdapter(getContext(), getChildFragmentManager()));
        viewPagerIndicator.setViewPager(viewPager);
    }
}
