/*
 * Shows one row containing a level-of-education label with an icon and, optionally, a first name,
 * and keeps a selected state on its inner item view that each click toggles. The two-argument
 * Context/boolean constructor chooses between a layout with a first name and one without it, while
 * the XML-style constructors always use the first-name layout.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

public class ChildAccountView extends FrameLayout {

    @BindView(com.jaldevan.balthazar.android.R.id.txt_levelOfEducation)
    TextView txtLevelOfEducation;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(com.jaldevan.balthazar.android.R.id.item)
    View item;
    /**
     * Not annotation-bound: it is looked up by hand only in the first-name layout and stays null
     * otherwise.
     */
    TextView txtFirstName;

    public ChildAccountView(Context context, boolean hasFirstName) {
        super(context);
        initView(context, hasFirstName);
    }

    public ChildAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, true);
    }

    public ChildAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChildAccountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, true);
    }

    /**
     * The layout is inflated before ButterKnife.bind, because binding looks up
     * txt_levelOfEducation, icon and item among the inflated children, so both layouts must
     * contain them.
     */
    private void initView(Context context, boolean hasFirstName) {
        if (hasFirstName) {
            LayoutInflater.from(context).inflate(com.jaldevan.balthazar.android.R.layout.item_child_account, this, true);
            txtFirstName = (TextView) findViewById(com.jaldevan.cahiersdevacances.R.id.txt_name);
        } else {
            LayoutInflater.from(context).inflate(com.jaldevan.balthazar.android.R.layout.item_levelofeducation, this, true);
        }
        ButterKnife.bind(this, this);
    }

    public void setContent(String levelOfEducation, int iconRes) {
        txtLevelOfEducation.setText(levelOfEducation);
        icon.setImageResource(iconRes);
    }

    /**
     * The null check on txtFirstName lets this overload also be used on the level-only layout.
     */
    public void setContent(String firstName, String levelOfEducation, int iconRes) {
        if (txtFirstName != null) {
            txtFirstName.setText(firstName);
        }
        txtLevelOfEducation.setText(levelOfEducation);
        icon.setImageResource(iconRes);
    }


    public boolean getSelectedState() {
        return item.isSelected();
    }

    public void setSelectedState(boolean isSelected) {
        item.setSelected(isSelected);
    }

    /**
     * Each click flips the item's selected state and reports the new state; the button argument is
     * null because no CompoundButton is involved.
     */
    public void setSelectionListener(final CompoundButton.OnCheckedChangeListener listener) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedState(!getSelectedState());
                listener.onCheckedChanged(null, getSelectedState());
            }
        });
    }

}
