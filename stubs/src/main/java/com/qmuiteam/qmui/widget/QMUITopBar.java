// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUITopBar. Own code, written from the app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a centred title, buttons stacked from the left edge and from the right edge. Callers
 * put their own click listeners on the returned views.
 */
public class QMUITopBar extends RelativeLayout {

    private TextView mTitleView;
    private int mLastLeftId = 0;
    private int mLastRightId = 0;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#2C7BF6"));
        }
        setMinimumHeight(dp(48));
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** Sets the title; always the same TextView, so a listener put on it stays. */
    public TextView setTitle(String title) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextColor(Color.WHITE);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
            lp.addRule(CENTER_IN_PARENT);
            addView(mTitleView, lp);
        }
        mTitleView.setText(title);
        return mTitleView;
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton b = makeImageButton(backArrow());
        b.setContentDescription("返回");
        // In this stub the back button gets a newly generated id. QMUI gives it its fixed
        // qmui_topbar_item_left_back id, so code that looks the button up by that id finds nothing
        // here.
        addLeft(b, View.generateViewId());
        return b;
    }

    public Button addLeftTextButton(String text, int viewId) {
        Button b = makeTextButton(text);
        addLeft(b, viewId);
        return b;
    }

    public Button addRightTextButton(String text, int viewId) {
        Button b = makeTextButton(text);
        addRight(b, viewId);
        return b;
    }

    public ImageButton addRightImageButton(int drawableRes, int viewId) {
        ImageButton b = makeImageButton(null);
        b.setImageResource(drawableRes);
        addRight(b, viewId);
        return b;
    }

    private void addLeft(View v, int id) {
        v.setId(id);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(CENTER_VERTICAL);
        if (mLastLeftId == 0) lp.addRule(ALIGN_PARENT_LEFT);
        else lp.addRule(RIGHT_OF, mLastLeftId);
        addView(v, lp);
        mLastLeftId = id;
    }

    private void addRight(View v, int id) {
        v.setId(id);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(CENTER_VERTICAL);
        if (mLastRightId == 0) lp.addRule(ALIGN_PARENT_RIGHT);
        else lp.addRule(LEFT_OF, mLastRightId);
        addView(v, lp);
        mLastRightId = id;
    }

    private Button makeTextButton(String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setMinWidth(dp(48));
        b.setPadding(dp(12), 0, dp(12), 0);
        return b;
    }

    private ImageButton makeImageButton(android.graphics.drawable.Drawable d) {
        ImageButton b = new ImageButton(getContext());
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setMinimumWidth(dp(48));
        if (d != null) b.setImageDrawable(d);
        return b;
    }

    /** Plain placeholder for the back arrow: a small white bar. */
    private GradientDrawable backArrow() {
        GradientDrawable g = new GradientDrawable();
        g.setColor(Color.WHITE);
        g.setSize(dp(12), dp(12));
        g.setCornerRadius(dp(2));
        return g;
    }
}
