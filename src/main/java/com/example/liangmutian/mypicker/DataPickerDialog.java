/*
 * Builds a bottom-sheet dialog around one non-looping LoopView wheel filled with strings. The
 * Builder collects settings into a Params object. create() inflates the layout, fills and
 * positions the wheel, wires the two texts and sizes the window. The click listeners read Params
 * and the wheel at click time, so the callback used is whatever was set before create(). The left
 * text dismisses the dialog and calls onCancel; 确定 dismisses it and reports the wheel's current
 * text and index.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据选择对话框: a bottom sheet with one wheel over a list of strings, a cancel text on the left and
 * 确定 on the right.
 */
public class DataPickerDialog extends Dialog {
    private Params params;

    public DataPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params p) {
        this.params = p;
    }

    /**
     * 对话框的Builder，可通过该Builder来配置DataPickerDialog的各项参数
     */
    public static class Builder {
        private final Context context;
        private final Params params;

        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        /** 初始化显示的数据 */
        public Builder setData(List<String> list) {
            // Copies the caller's items, so later changes to their list do not reach the dialog. A
            // second call replaces the items rather than appending, and a null list throws from
            // addAll.
            params.dataList.clear();
            params.dataList.addAll(list);
            return this;
        }

        /** 设置初始选中哪一个index (kept inside the list) */
        public Builder setSelection(int index) {
            // Stored as is; LoopView.setCurrentItem clamps it when the dialog is built, so with 5
            // items an index of 9 selects index 4 and -2 selects index 0.
            params.initSelection = index;
            return this;
        }

        /** 设置标题: the text of the cancel button on the left (callers pass "取消"). */
        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /** 设置选择后的回调监听器 */
        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        public DataPickerDialog create() {
            // The theme depends on params.shadow, which starts true.
            final DataPickerDialog dialog = new DataPickerDialog(context,
                    params.shadow ? R.style.Theme_Light_NoTitle_Dialog
                            : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.datapickerdialog, null);
            TextView textCancel = (TextView) view.findViewById(R.id.text_cancel);
            TextView textOk = (TextView) view.findViewById(R.id.text_ok);
            final LoopView loopData = (LoopView) view.findViewById(R.id.loop_data);
            // Without a title, the cancel text keeps the text the layout gives it.
            if (params.title != null) {
                textCancel.setText(params.title);
            }
            // Called before setItems so the wheel stops at both ends instead of turning round.
            loopData.setNotLoop();
            loopData.setItems(params.dataList);
            loopData.setCurrentItem(params.initSelection);
            params.loopData = loopData;

            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this text calls onCancel; closing with Back or an outside tap (allowed
                    // while canCancel is true) dismisses without a callback.
                    dialog.dismiss();
                    if (params.callback != null) {
                        params.callback.onCancel();
                    }
                }
            });
            textOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // An empty list has nothing to choose: confirming then acts like nothing was picked.
                    if (params.callback != null && !params.dataList.isEmpty()) {
                        // Both values are read from the wheel when 确定 is tapped, so a wheel still
                        // turning reports the row nearest the middle.
                        params.callback.onDataSelected(loopData.getCurrentItemValue(), loopData.getSelectedItem());
                    }
                }
            });

            Window win = dialog.getWindow();
            // Zeroed decor padding plus MATCH_PARENT width lets the sheet span the screen width,
            // and BOTTOM gravity pins it to the lower edge.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            dialog.setParams(params);
            return dialog;
        }
    }

    /**
     * 数据选择回调监听器
     */
    public interface OnDataSelectedListener {
        void onDataSelected(String item, int position);

        void onCancel();
    }

    /**
     * Mutable builder state. create() captures this same object in the click listeners and hands
     * it to the dialog, so it is shared, not copied.
     */
    private static final class Params {
        private LoopView loopData;
        private String title;
        private boolean shadow = true;
        private int initSelection;
        private boolean canCancel = true;
        private OnDataSelectedListener callback;
        private final List<String> dataList = new ArrayList<>();
    }
}
