// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUITabSegment. Own code, written from the app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs. Clicking a tab (or {@link #selectTab(int)}) selects it, tells the listeners and
 * moves the linked ViewPager; swiping the pager selects the matching tab.
 */
public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public static class Tab {
        private final CharSequence mText;
        private final Drawable mNormalIcon;
        private final Drawable mSelectedIcon;
        TextView mView;

        public Tab(CharSequence text) {
            this(null, null, text, false);
        }

        /**
         * dynamicChangeIconColor is ignored in this stub, which keeps the drawables as given; in
         * QMUI the flag makes the tab tint its icon with the normal or selected colour.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            mText = text;
            mNormalIcon = normalIcon;
            mSelectedIcon = selectedIcon;
        }

        public CharSequence getText() {
            return mText;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /**
         * No code in this stub calls onDoubleTap, so listeners never receive it here; QMUI calls
         * it when a tab is tapped twice in quick succession.
         */
        void onDoubleTap(int index);
    }

    private final LinearLayout mContainer;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    /** Tab last selected through selectTab / the pager; -1 until then (the look then shows the pager's page). */
    private int mSelected = -1;
    private int mMode = MODE_FIXED;
    private int mNormalColor = Color.parseColor("#666666");
    private int mSelectedColor = Color.parseColor("#2C7BF6");
    private ViewPager mViewPager;
    private boolean mSyncing = false;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    public QMUITabSegment addTab(Tab tab) {
        final int index = mTabs.size();
        TextView v = new TextView(getContext());
        v.setText(tab.getText());
        v.setGravity(Gravity.CENTER);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad / 2, pad, pad / 2);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(index);
            }
        });
        tab.mView = v;
        mTabs.add(tab);
        mContainer.addView(v, tabParams());
        refreshLook();
        return this;
    }

    private LinearLayout.LayoutParams tabParams() {
        return mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void setMode(int mode) {
        mMode = mode;
        for (Tab t : mTabs) {
            t.mView.setLayoutParams(tabParams());
        }
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        refreshLook();
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        refreshLook();
    }

    public Tab getTab(int index) {
        return mTabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    /** This stand-in shows no count badges, so there is nothing to hide. */
    public void hideSignCountView(int index) {
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) return;
        List<OnTabSelectedListener> ls = new ArrayList<>(mListeners);
        if (index == mSelected) {
            for (OnTabSelectedListener l : ls) l.onTabReselected(index);
        } else {
            int old = mSelected;
            mSelected = index;
            refreshLook();
            if (old >= 0) {
                for (OnTabSelectedListener l : ls) l.onTabUnselected(old);
            }
            for (OnTabSelectedListener l : ls) l.onTabSelected(index);
        }
        syncPager(index);
        View v = mTabs.get(index).mView;
        smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
    }

    private void syncPager(int index) {
        if (mViewPager == null || mSyncing) return;
        PagerAdapter a = mViewPager.getAdapter();
        if (a != null && index < a.getCount() && mViewPager.getCurrentItem() != index) {
            mSyncing = true;
            try {
                mViewPager.setCurrentItem(index);
            } finally {
                mSyncing = false;
            }
        }
    }

    /**
     * Links a pager: page changes select the tab with the same index and tab selection moves the
     * pager. With useAdapterTitle the tabs are rebuilt from the adapter's page titles.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        mViewPager = viewPager;
        if (viewPager == null) return;
        PagerAdapter a = viewPager.getAdapter();
        // The titles are read from the adapter only once, at this point. This stub does not watch
        // the adapter, whereas QMUI rebuilds the tabs from the titles whenever the adapter's data
        // changes.
        if (useAdapterTitle && a != null) {
            mTabs.clear();
            mContainer.removeAllViews();
            mSelected = -1;
            for (int i = 0; i < a.getCount(); i++) {
                CharSequence t = a.getPageTitle(i);
                addTab(new Tab(t == null ? "" : t));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSyncing || position == mSelected) return;
                mSyncing = true;
                try {
                    selectTab(position);
                } finally {
                    mSyncing = false;
                }
            }
        });
        refreshLook();
    }

    private void refreshLook() {
        int shown = mSelected >= 0 ? mSelected : (mViewPager != null ? mViewPager.getCurrentItem() : 0);
        for (int i = 0; i < mTabs.size(); i++) {
            Tab t = mTabs.get(i);
            boolean sel = i == shown;
            t.mView.setTextColor(sel ? mSelectedColor : mNormalColor);
            t.mView.setSelected(sel);
            Drawable icon = sel && t.mSelectedIcon != null ? t.mSelectedIcon : t.mNormalIcon;
            t.mView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }
}
