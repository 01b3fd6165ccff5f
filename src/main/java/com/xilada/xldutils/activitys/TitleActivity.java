package com.xilada.xldutils.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetro.user.R;

import butterknife.ButterKnife;

/**
 * A screen with a title bar (left button, title, right buttons) above the layout of
 * setContentId(). After the layout is in place the views are bound with ButterKnife and
 * initView() runs.
 */
public abstract class TitleActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private TextView leftButton;
    private EditText titleView;
    private LinearLayout rightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar layout is the activity's whole content view, and the subclass layout goes
        // inside it rather than through setContentView.
        setContentView(R.layout.xld_activity_title);
        rootLayout = (LinearLayout) findViewById(R.id.xld_root);
        leftButton = (TextView) findViewById(R.id.xld_title_left);
        titleView = (EditText) findViewById(R.id.xld_title_text);
        rightLayout = (LinearLayout) findViewById(R.id.xld_title_right);
        // This is the default action; setLeftButtonTextLeft replaces it.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflating against rootLayout without attaching lets the layout's root attributes resolve
        // as LinearLayout params, before they are replaced below.
        View content = getLayoutInflater().inflate(setContentId(), rootLayout, false);
        // Height 0 with weight 1 lets the content take all the height the title bar leaves.
        rootLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Binding comes after the content is added so ButterKnife finds views of both layouts.
        // initView runs last so subclasses can use the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The layout shown under the title bar.
     */
    protected abstract int setContentId();

    protected void initView() {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    /**
     * @param color a colour resource
     */
    @Override
    public void setTitleColor(int color) {
        // color is a resource id, not an ARGB value; an id that is not a colour resource makes
        // getColor throw Resources.NotFoundException.
        titleView.setTextColor(ContextCompat.getColor(this, color));
    }

    public EditText getTitleView() {
        return titleView;
    }

    /**
     * Lets the user type into the title, e.g. as a search box.
     */
    public void setCanEditable(boolean canEditable) {
        titleView.setEnabled(canEditable);
        titleView.setFocusable(canEditable);
        titleView.setFocusableInTouchMode(canEditable);
        // TYPE_NULL keeps the soft keyboard from opening for the title when it is not editable.
        titleView.setInputType(canEditable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    /**
     * The left button: text (may be null), an icon left of it (0 for none) and its click action.
     * By default it reads "返回" and closes the screen.
     */
    public void setLeftButtonTextLeft(String text, int iconRes, View.OnClickListener listener) {
        leftButton.setText(text);
        // An iconRes of 0 clears the icon.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void hideLeftButton(boolean hide) {
        leftButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds a text button at the right end of the title bar, after those already there.
     */
    public void addRightButton(String text, View.OnClickListener listener) {
        TextView button = newRightButton(listener);
        button.setText(text);
    }

    public void addRightButton(int iconRes, View.OnClickListener listener) {
        TextView button = newRightButton(listener);
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    private TextView newRightButton(View.OnClickListener listener) {
        // The view is inflated against rightLayout to get its layout params, then appended.
        // Buttons therefore line up in call order, and that order is the index getRightButton
        // takes.
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.xld_title_right_button, rightLayout, false);
        button.setOnClickListener(listener);
        rightLayout.addView(button);
        return button;
    }

    /**
     * The right button added index-th (0 = first).
     */
    public TextView getRightButton(int index) {
        // Gives null for an index with no button.
        return (TextView) rightLayout.getChildAt(index);
    }

    /**
     * Inserts a view into the screen's column: index 0 is the title bar, 1 the content.
     */
    public void addView(int index, View view) {
        // An index greater than the child count throws IndexOutOfBoundsException.
        rootLayout.addView(view, index);
    }
}
