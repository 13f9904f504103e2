/*
 * Lists child User accounts in a deprecated adapter. Each row is a single text view showing first
 * name, email, education level and token on separate lines, and tapping a row passes that user to
 * the SwitchChildAccountMvp presenter. The adapter hands its presenter to every view holder it
 * creates, while the item list and getItemAt come from BaseListAdapter.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.cahiersdevacances.R;

@Deprecated
public class ChildAccountListAdapter extends BaseListAdapter<ChildAccountListAdapter.ChildAccountViewHolder, User> {

    private final SwitchChildAccountMvp.IPresenter presenter;

    ChildAccountListAdapter(SwitchChildAccountMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ChildAccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with the parent's context, so it picks up the parent's theme.
        return ChildAccountViewHolder.newInstance(viewGroup.getContext(), viewGroup, presenter);
    }

    @Override
    public void onBindViewHolder(ChildAccountViewHolder holder, int position) {
        holder.update(position, getItemAt(position));
    }

    static class ChildAccountViewHolder extends BaseListViewHolder<User> {

        @BindView(R.id.txt_title) TextView titleTextView;

        private final SwitchChildAccountMvp.IPresenter presenter;

        private ChildAccountViewHolder(View itemView, SwitchChildAccountMvp.IPresenter presenter) {
            super(itemView);
            // Binding in the constructor fills titleTextView before any update call.
            ButterKnife.bind(this, itemView);
            this.presenter = presenter;
        }

        static ChildAccountViewHolder newInstance(Context context, ViewGroup parent, SwitchChildAccountMvp.IPresenter presenter) {
            View itemView = LayoutInflater.from(context)
                    .inflate(com.jaldevan.balthazar.android.R.layout.item_header, parent, false);
            return new ChildAccountViewHolder(itemView, presenter);
        }

        @Override
        public void update(int position, final User item) {
            // A null item is ignored, so the row keeps whatever text and listener it already had.
            if (null == item) {
                return;
            }
            // setText resets the text before the appends, so a recycled row never accumulates
            // lines from an earlier user.
            titleTextView.setText(item.firstname());
            titleTextView.append("\n");
            titleTextView.append(item.email());
            titleTextView.append("\n");
            titleTextView.append(FormUtils.getLevelOfEducationValue(item));
            titleTextView.append("\n");
            titleTextView.append(item.token());

            // The listener is replaced on every bind, so a recycled row always reports the user it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onChildAccountClicked(item);
                }
            });

        }

    }

}
