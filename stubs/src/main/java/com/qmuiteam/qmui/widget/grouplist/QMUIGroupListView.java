// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView (with the app's added
// createItemView2). Own code, written from the app's callers.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of sections. A section has an optional title, its rows and an optional
 * description; a row's click listener receives the row view itself.
 */
public class QMUIGroupListView extends LinearLayout {

    public QMUIGroupListView(Context context) {
        this(context, null);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public QMUICommonListItemView createItemView(Drawable imageDrawable, CharSequence titleText, String detailText,
                                                 int orientation, int accessoryType) {
        // The orientation argument is ignored in this stub; QMUI's createItemView passes it to the
        // item's setOrientation.
        QMUICommonListItemView item = new QMUICommonListItemView(getContext());
        item.setImageDrawable(imageDrawable);
        item.setText(titleText);
        item.setDetailText(detailText);
        item.setAccessoryType(accessoryType);
        return item;
    }

    /** Like createItemView, with the icon loaded from an image URL or path. */
    public QMUICommonListItemView createItemView2(String imageUrl, Context context, CharSequence titleText, String detailText,
                                                  int orientation, int accessoryType) {
        QMUICommonListItemView item = createItemView(null, titleText, detailText, orientation, accessoryType);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(item.showImageView());
        }
        return item;
    }

    public static class Section {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mDescription;
        private final List<QMUICommonListItemView> mItems = new ArrayList<>();
        private final List<View.OnClickListener> mListeners = new ArrayList<>();

        public Section(Context context) {
            mContext = context;
        }

        public Section setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Section setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Section addItemView(QMUICommonListItemView itemView, View.OnClickListener onClickListener) {
            mItems.add(itemView);
            mListeners.add(onClickListener);
            return this;
        }

        public void addTo(QMUIGroupListView groupListView) {
            float density = mContext.getResources().getDisplayMetrics().density;
            if (!TextUtils.isEmpty(mTitle)) {
                groupListView.addView(label(mTitle, density), new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            for (int i = 0; i < mItems.size(); i++) {
                final QMUICommonListItemView item = mItems.get(i);
                final View.OnClickListener l = mListeners.get(i);
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                item.setOnClickListener(l == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onClick(item);
                    }
                });
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = Math.round(density);
                groupListView.addView(item, lp);
            }
            if (!TextUtils.isEmpty(mDescription)) {
                groupListView.addView(label(mDescription, density), new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        private TextView label(CharSequence text, float density) {
            TextView t = new TextView(mContext);
            t.setText(text);
            t.setTextColor(Color.parseColor("#666666"));
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int p = Math.round(12 * density);
            t.setPadding(Math.round(16 * density), p, p, p / 2);
            return t;
        }
    }
}
