// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialog and its builders (with the app's
// added ViewDialogBuilder). Own code, written from the app's callers.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private static TextView messageView(Context context, CharSequence text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(Color.parseColor("#333333"));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return t;
    }

    /** Title, a message text and actions. */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            if (!TextUtils.isEmpty(mMessage)) {
                ScrollView sv = new ScrollView(mContext);
                sv.addView(messageView(mContext, mMessage));
                parent.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Title, an optional message text above a given view, and actions. */
    public static class ViewDialogBuilder extends QMUIDialogBuilder<ViewDialogBuilder> {
        private CharSequence mMessage;
        private View mBody;

        public ViewDialogBuilder(Context context) {
            super(context);
        }

        public ViewDialogBuilder setMessage(CharSequence message, View body) {
            mMessage = message;
            mBody = body;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            if (!TextUtils.isEmpty(mMessage)) {
                parent.addView(messageView(mContext, mMessage));
            }
            if (mBody != null) {
                if (mBody.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mBody.getParent()).removeView(mBody);
                }
                parent.addView(mBody, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Title, a one-line input box and actions; the actions read the box through getEditText(). */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            mEditText = new EditText(context);
            mEditText.setSingleLine(true);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            if (mEditText.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEditText.getParent()).removeView(mEditText);
            }
            parent.addView(mEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Title, a list of check boxes and actions; getCheckedItemIndexes() gives the ticked ones. */
    public static class MultiCheckableDialogBuilder extends QMUIDialogBuilder<MultiCheckableDialogBuilder> {
        private CharSequence[] mItems = new CharSequence[0];
        private DialogInterface.OnClickListener mItemListener;
        private final List<Integer> mChecked = new ArrayList<>();
        private final List<CheckBox> mBoxes = new ArrayList<>();

        public MultiCheckableDialogBuilder(Context context) {
            super(context);
        }

        public MultiCheckableDialogBuilder setCheckedItems(int[] checked) {
            mChecked.clear();
            if (checked != null) for (int i : checked) mChecked.add(i);
            return this;
        }

        public MultiCheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            return this;
        }

        public int[] getCheckedItemIndexes() {
            List<Integer> result = new ArrayList<>();
            if (mBoxes.isEmpty()) {
                result.addAll(mChecked);
            } else {
                for (int i = 0; i < mBoxes.size(); i++) if (mBoxes.get(i).isChecked()) result.add(i);
            }
            int[] r = new int[result.size()];
            for (int i = 0; i < r.length; i++) r[i] = result.get(i);
            return r;
        }

        @Override
        protected void onCreateContent(final QMUIDialog dialog, LinearLayout parent) {
            mBoxes.clear();
            for (int i = 0; i < mItems.length; i++) {
                final int index = i;
                CheckBox box = new CheckBox(mContext);
                box.setText(mItems[i]);
                box.setChecked(mChecked.contains(i));
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) mItemListener.onClick(dialog, index);
                    }
                });
                mBoxes.add(box);
                parent.addView(box);
            }
        }
    }

    /** Title, content built by the subclass inside a ScrollView, and actions. */
    public static abstract class AutoResizeDialogBuilder extends QMUIDialogBuilder<AutoResizeDialogBuilder> {

        public AutoResizeDialogBuilder(Context context) {
            super(context);
        }

        public abstract View onBuildContent(QMUIDialog dialog, ScrollView parent);

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            // This stub only wraps the content in a ScrollView. Unlike QMUI, it does not resize
            // the scroll area to fit when the soft keyboard opens.
            ScrollView sv = new ScrollView(mContext);
            View content = onBuildContent(dialog, sv);
            if (content != null) sv.addView(content);
            parent.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
