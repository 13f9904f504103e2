package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

/**
 * One row per sub-category of the secondary menu; every row shares the presenter so clicks reach
 * it.
 */
class SecondaryMenuAdapter extends BaseListAdapter<SecondaryMenuViewHolder, CategoryWithIcon> {

    private final SecondaryMenuMvp.IPresenter presenter;

    SecondaryMenuAdapter(SecondaryMenuMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SecondaryMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SecondaryMenuViewHolder.newInstance(parent.getContext(), parent, presenter);
    }
}
