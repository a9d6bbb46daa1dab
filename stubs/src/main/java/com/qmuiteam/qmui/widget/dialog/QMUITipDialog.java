// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUITipDialog. Own code, written from the app's callers.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dark box in the middle of the screen with a spinner and/or a short text. */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            float d = mContext.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = Math.round(20 * d);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(12 * d);
            box.setBackground(bg);
            if (mIconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(mContext));
            }
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView t = new TextView(mContext);
                t.setText(mTipWord);
                t.setTextColor(Color.WHITE);
                t.setGravity(Gravity.CENTER);
                t.setPadding(0, Math.round(8 * d), 0, 0);
                box.addView(t);
            }
            dialog.setContentView(box);
            return dialog;
        }
    }
}
