// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet. Own code, written from the app's callers.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A sheet at the bottom of the screen. */
public class QMUIBottomSheet extends Dialog {

    public QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A grid of icon+text items; each item view carries the tag it was added with. */
    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }

        private final Context mContext;
        private final List<Object[]> mItems = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            mItems.add(new Object[]{imageRes, text, tag, style});
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet sheet = new QMUIBottomSheet(mContext);
            float d = mContext.getResources().getDisplayMetrics().density;
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout[] lines = new LinearLayout[2];
            for (int i = 0; i < 2; i++) {
                lines[i] = new LinearLayout(mContext);
                lines[i].setOrientation(LinearLayout.HORIZONTAL);
                lines[i].setPadding(0, Math.round(12 * d), 0, Math.round(12 * d));
            }
            for (Object[] it : mItems) {
                LinearLayout item = new LinearLayout(mContext);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setTag(it[2]);
                ImageView iv = new ImageView(mContext);
                iv.setImageResource((Integer) it[0]);
                item.addView(iv, new LinearLayout.LayoutParams(Math.round(48 * d), Math.round(48 * d)));
                TextView tv = new TextView(mContext);
                tv.setText((CharSequence) it[1]);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setGravity(Gravity.CENTER);
                item.addView(tv);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onClick(sheet, v);
                    }
                });
                int line = ((Integer) it[3]) == SECOND_LINE ? 1 : 0;
                lines[line].addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            for (LinearLayout l : lines) {
                if (l.getChildCount() > 0) root.addView(l);
            }
            sheet.setContentView(root);
            Window w = sheet.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }
    }
}
