/*
 * Builds a dialog that sits at the bottom of the screen and holds a list of rows with three
 * buttons each. The Builder collects title, data, initial index and a listener into one Params
 * object. create() inflates the studyname layout, wires the cancel text, fills the RecyclerView
 * through initGroup and sizes the window. It then hands that same Params to the dialog, whose
 * setSelection maps a string back to its index in the shared data list.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StudentName extends Dialog {
    /**
     * Set only by Builder.create through setParams; on a dialog made with the constructor alone it
     * is null, so setSelection must follow create.
     */
    private Params params;

    public StudentName(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setParams(Params p) {
        this.params = p;
    }

    /**
     * Finds the index with indexOf, which compares by equals, so duplicates resolve to the first
     * match: with data [A, B, A], setSelection(A) gives 0. An empty list or a value not in it
     * leaves initSelection unchanged.
     */
    public void setSelection(final String selection){
        if(params.dataList.size() > 0){
            int position = params.dataList.indexOf(selection);
            if(position>=0){
                this.params.initSelection = position;
                // loopData is never assigned by the builder, so the wheel is only updated when a
                // LoopView has been set on params.
                if (this.params.loopData != null) {
                    this.params.loopData.setCurrentItem(this.params.initSelection);
                }
            }
        }

    }

    /**
     * 对话框的Builder，可通过该Builder来配置StudentName的各项参数
     *
     */
    public static class Builder {
        private StudentNameRecycleView Adapter2;
        private final Context context;
        private final Params params;
        private RecyclerView listView1=null;
        private List<NineGridTestModel> mList3 = new ArrayList<>();
        /**
         * Every Builder owns one fresh Params, and create passes that same object to the dialog,
         * so setters called on the Builder afterwards also change what the dialog sees.
         */
        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }



        /** 获取当前日期值 */
        private final String getCurrDateValue() {
            return params.loopData.getCurrentItemValue();
        }

        /**
         * 初始化显示的数据。
         *
         * @param list
         *            显示的数据列表
         * @return Builder
         */
        public Builder setData(List<String> list) {
            // Clear then addAll copies the elements into the Builder's own list, so later edits to
            // the caller's list do not reach it; a null list makes addAll throw
            // NullPointerException.
            params.dataList.clear();
            params.dataList.addAll(list);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         *            标题名称
         * @return Builder
         */
        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * 设置初始选中哪一个index
         *
         * @param index
         *            要初始选中的index索引
         * @return Builder
         */
        public Builder setSelection(int index) {
            // Stored with no range check against the data list.
            params.initSelection = index;
            return this;
        }


        /**
         * 设置选择后的回调监听器，在回调onDataSelected函数中获取选中的数据
         *
         * @param listener
         *            选中的数据回调监听
         * @return Builder
         */
        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        /**
         * 用当前Builder中的参数创建一个StudentName对话框，并返回
         *
         * @return StudentName
         */
        public StudentName create() {
            // shadow starts as true in Params, so the shadowed theme is used unless that field is
            // changed.
            final StudentName dialog = new StudentName(context,
                    params.shadow ? R.style.Theme_Light_NoTitle_Dialog
                            : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
                          View view = LayoutInflater.from(context).inflate(R.layout.studyname, null);
            TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);
            // listView1 must be found here before initGroup runs, because initGroup sets the
            // layout manager and adapter on it.
            listView1 = (RecyclerView) view.findViewById(R.id.listView1);
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了取消。。。。");
                    dialog.dismiss();
                    // Callback is called after dismiss, and only when a listener has been set.
                    if (params.callback != null) {
                        params.callback.onCancel();
                    }

                }
            });
            initGroup();

            Window win = dialog.getWindow();
            // Zero decor padding together with the MATCH_PARENT width lets the content reach both
            // screen edges.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            win.setWindowAnimations(R.style.Animation_Bottom_Rising); // 添加动画效果

            dialog.setContentView(view);
            // canCancel starts true, so back presses and outside touches dismiss the dialog; those
            // paths do not call onCancel, which only the cancel text triggers.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            params.listView1 = listView1;
            dialog.setParams(params);
            return dialog;
        }

        /**
         * Rebuilds the eight fixed rows: indices 0-2 and 5-7 keep all buttons plain, index 3
         * darkens button1, and index 4 darkens all three; the adapter reads these flags in
         * onBindViewHolder.
         */
        private void initGroup() {
            // Clearing first keeps rows from doubling when create is called twice on one Builder.
            mList3.clear();
            NineGridTestModel nineGridTestModel = new NineGridTestModel();
            mList3.add(nineGridTestModel);
            NineGridTestModel nineGridTestModel1 = new NineGridTestModel();
            mList3.add(nineGridTestModel1);

            NineGridTestModel nineGridTestModel2 = new NineGridTestModel();
            mList3.add(nineGridTestModel2);

            NineGridTestModel nineGridTestModel3 = new NineGridTestModel();
            nineGridTestModel3.isBlack1=true;
            mList3.add(nineGridTestModel3);

            NineGridTestModel nineGridTestModel4 = new NineGridTestModel();
            nineGridTestModel4.isBlack1=true;
            nineGridTestModel4.isBlack2=true;
            nineGridTestModel4.isBlack3=true;
            mList3.add(nineGridTestModel4);

            NineGridTestModel nineGridTestModel5 = new NineGridTestModel();

            mList3.add(nineGridTestModel5);
            NineGridTestModel nineGridTestModel6 = new NineGridTestModel();
            mList3.add(nineGridTestModel6);
            NineGridTestModel nineGridTestModel7 = new NineGridTestModel();
            mList3.add(nineGridTestModel7);
            Adapter2 = new StudentNameRecycleView(context, mList3);
            Adapter2.setOnItemClickListener(new StudentNameRecycleView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {

                }
            });


            // The default LinearLayoutManager lays the rows out vertically.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            listView1.setLayoutManager(layoutManager);
            listView1.setAdapter(Adapter2);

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
     * One Params instance is shared by reference between a Builder and the dialog it creates, so
     * both read the same values.
     */
    private static final class Params {
        private LoopView loopData;
        private String title;
        private boolean shadow = true;
        private int initSelection;
        private String unit;
        private RecyclerView listView1;
        private boolean canCancel = true;
        private OnDataSelectedListener callback;
        private final List<String> dataList = new ArrayList<>();
    }
}
