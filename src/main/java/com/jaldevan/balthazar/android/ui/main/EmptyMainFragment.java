/*
 * Placeholder main-screen fragment that inflates an empty layout and titles the toolbar "OTHERS"
 * without an up arrow. It has no presenter and extends the raw AbstractMainFragment type, so there
 * is no presenter for it to drive.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public class EmptyMainFragment extends AbstractMainFragment {

    /**
     * Passes an empty arguments bundle, so the fragment never depends on any argument values.
     */
    public static EmptyMainFragment newInstance() {
        Bundle bundle = new Bundle();

        EmptyMainFragment fragment = new EmptyMainFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the two-argument overload, so the host gets a null pager;
        // LocalNotificationActivity, for example, hides its tab layout when the pager is null.
        setupToolbar("OTHERS", false);
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // Returning null means this fragment has no presenter for the base class to use.
        return null;
    }

}
