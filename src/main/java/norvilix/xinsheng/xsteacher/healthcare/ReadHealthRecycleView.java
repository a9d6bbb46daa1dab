/*
 * Adapts ReadHealth's shared NineGridTestModel list into three row kinds chosen by each model's
 * type: 8 is the count header, 7 the date row, and any other type a report item. Item rows read
 * their fields by index from urlList1 and restore their default styling on each bind. They then
 * set the label colour and button action from app_project and write_tags. Button clicks store the
 * item's due date in MyApplication and open WriteReport or WriteStudentReport through
 * ReadHealth.startFragment, passing cate_id, and for the student form also id, in a Bundle.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class ReadHealthRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object ReadHealth fills, assigned without a copy, so later changes there show
     * up after a notify.
     */
    private List<NineGridTestModel> mList;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private String[] mTitles;
    private String TAG = "ReadHealthRecycleView";


    private OnItemClickListener mItemClickListener;


    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,// 头部
        ITEM_TYPE_ITEM,// 普通布局
    }

    public ReadHealthRecycleView(Context context, List<NineGridTestModel> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 创建 ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 8) {
            view = mLayoutInflater.inflate(R.layout.item_setting_helthreport_title, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == 7) {
            view = mLayoutInflater.inflate(R.layout.item_setting_healthreport_mid, parent, false);
            return new ItemViewHolder2(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.item_setting_healthreport, parent, false);
            return new ItemViewHolder3(view);
        }
    }

    /**
     * 绑定 ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, which follows the view type. The header reads the count
        // from urlList index 0, so a count of 3 shows 今天有3个报备等你完成.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).title_hd2.setText("今天有" + mList.get(position).urlList.get(0) + "个报备等你完成");
        } else if (holder instanceof ItemViewHolder2) {
            // An empty tempDateYuQi shows 今天, the same empty-means-today rule ReadHealth uses for
            // do_date; otherwise the stored string is shown.
            if (MyApplication.tempDateYuQi.equals("")) {
                ((ItemViewHolder2) holder).title6.setText("今天");
            } else {
                ((ItemViewHolder2) holder).title6.setText(MyApplication.tempDateYuQi);
            }
        } else if (holder instanceof ItemViewHolder3) {
            ((ItemViewHolder3) holder).resetStyle();
            ((ItemViewHolder3) holder).group_textview.setText(mList.get(position).urlList1.get(0));
            ((ItemViewHolder3) holder).group_number.setText("截止:" + mList.get(position).urlList1.get(1));
            // resetStyle runs first because holders are reused, and without it the yellow or grey
            // background or the 学生 label from an earlier row would stay on this one. app_project
            // equal to 1 makes the label yellow, sets it to 学生 and makes the button open
            // WriteReport. Any other value keeps the default look and opens WriteStudentReport.
            if (mList.get(position).urlList1.get(2).equals("1")) {

                ((ItemViewHolder3) holder).name_frameLayout.setBackgroundColor(Color.parseColor("#FAC961"));
                ((ItemViewHolder3) holder).name_text.setText("学生");
                ((ItemViewHolder3) holder).hw_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // due_time must be at least ten characters long, and its first ten
                        // characters become the form's date, for example the yyyy-MM-dd part when
                        // due_time starts with one. The position used is the one captured when
                        // this row was bound.
                        MyApplication.studentname_do_date = mList.get(position).urlList1.get(1).substring(0, 10);
                        WriteReport writeReport = new WriteReport();
                        Bundle bundle = new Bundle();
                        bundle.putString("cate_id", mList.get(position).urlList1.get(4));
                        writeReport.setArguments(bundle);
                        ReadHealth.startFragment(writeReport);
                    }
                });
            } else {
                ((ItemViewHolder3) holder).hw_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.studentname_do_date = mList.get(position).urlList1.get(1).substring(0, 10);
                        WriteStudentReport writeStudentReport = new WriteStudentReport();
                        Bundle bundle = new Bundle();
                        bundle.putString("cate_id", mList.get(position).urlList1.get(4));
                        bundle.putString("id", mList.get(position).urlList1.get(5));
                        writeStudentReport.setArguments(bundle);
                        ReadHealth.startFragment(writeStudentReport);
                    }
                });
            }

            // Checked last so it overrides both branches above. write_tags 0 greys the label and
            // button and replaces the click handler with a toast, so such an item opens no form.
            if (mList.get(position).urlList1.get(3).equals("0")) {
                ((ItemViewHolder3) holder).name_frameLayout.setBackgroundColor(Color.parseColor("#BBC7C4"));
                ((ItemViewHolder3) holder).hw_button1.setBackgroundColor(Color.parseColor("#BBC7C4"));
                ((ItemViewHolder3) holder).hw_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast toast = Toast.makeText(mContext, "未到填报时间", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        }
    }
    /**
     * 以条目的 type 作为 View 的显示类型
     */
    @Override
    public int getItemViewType(int position) {
        // Returns the type ReadHealth set on the model, which onCreateViewHolder compares with 8
        // and 7.
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Header row holder; tapping its frame shows a QMUI dialog whose body is the shuoming layout,
     * and both of its actions just dismiss it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout linearLayout_hd = null;
        final int mCurrentDialogStyle = R.style.QMUI_Dialog;

        TextView title_hd2;
        private OnItemClickListener mListener;

        ItemViewHolder(View v) {
            super(v);
            linearLayout_hd = (FrameLayout) v.findViewById(R.id.linearLayout_hd);
            title_hd2 = (TextView) v.findViewById(R.id.title_hd2);
                linearLayout_hd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inflated against MyApplication's current activity, so that activity must
                        // be available when the header is tapped.
                        View mdv = LayoutInflater.from(MyApplication.getActivity()).inflate(R.layout.shuoming, null);
                        //生成自定义按钮对话框
                        new QMUIDialog.ViewDialogBuilder(MyApplication.getActivity())
                                .setTitle("")
                                .setMessage("", mdv)
                                .addAction("", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }).create(mCurrentDialogStyle).show();
                    }
                });
        }

        @Override
        public void onClick(View view) {
            // 将实际的操作让给回调接口
            if (mListener != null) {
                mListener.onItemClick(getPosition(), view);
            }
        }
    }

    /**
     * Date row holder; tapping the row opens the PointDateTime picker with an empty data list.
     */
    public static class ItemViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title6;
        ImageView img;
        RelativeLayout RelativeLayout1 = null;

        private OnItemClickListener mListener;
        private Dialog chooseDialog;

        ItemViewHolder2(View v) {
            super(v);
            title6 = (TextView) v.findViewById(R.id.title6);
            img = (ImageView) v.findViewById(R.id.img);
            RelativeLayout1 = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
            RelativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> datas = new ArrayList<>();
                    showChooseDialog(datas);
                }
            });
        }

        /**
         * Builds the picker with the given list, isHistory 2 and selection 1, keeps it in
         * chooseDialog and shows it at once.
         */
        private void showChooseDialog(List<String> datasList) {
            PointDateTime.Builder builder = new PointDateTime.Builder(MyApplication.getActivity());
            builder.isHistory = 2;
            chooseDialog = builder.setData(datasList)
                    .setSelection(1)
                    .setTitle("取消")
                    .setOnDataSelectedListener(new PointDateTime.OnDataSelectedListener() {
                        @Override
                        public void onDataSelected(String date, int time) {

                        }
                        @Override
                        public void onCancel() {
                        }
                    })
                    .create();
            chooseDialog.show();
        }



        @Override
        public void onClick(View view) {
            // 将实际的操作让给回调接口
            if (mListener != null) {
                mListener.onItemClick(getPosition(), view);
            }
        }
    }

    /**
     * Report item holder; it snapshots the layout's default backgrounds and label when created, so
     * that resetStyle can undo per-row styling on reuse.
     */
    public static class ItemViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout name_frameLayout = null;
        TextView name_text = null;
        private TextView group_textview;
        TextView group_number = null;
        Button hw_button1 = null;
        private final Drawable.ConstantState frameBackground;
        private final Drawable.ConstantState buttonBackground;
        private final CharSequence defaultName;

        private OnItemClickListener mListener;


        ItemViewHolder3(View v) {
            super(v);
            name_frameLayout = (FrameLayout) v.findViewById(R.id.name_frameLayout);
            name_text = (TextView) v.findViewById(R.id.name_text);
            group_textview = (TextView) v.findViewById(R.id.group_textview);
            group_number = (TextView) v.findViewById(R.id.group_number);
            hw_button1 = (Button) v.findViewById(R.id.hw_button1);
            // A ConstantState is kept instead of the Drawable so each reset makes a new drawable
            // instance; a missing background is remembered as null and restored as none.
            frameBackground = name_frameLayout.getBackground() == null ? null : name_frameLayout.getBackground().getConstantState();
            buttonBackground = hw_button1.getBackground() == null ? null : hw_button1.getBackground().getConstantState();
            defaultName = name_text.getText();
        }

        /**
         * Restores the constructor's snapshots; onBindViewHolder calls it before applying any
         * row-specific colour, text or listener.
         */
        private void resetStyle() {
            name_frameLayout.setBackgroundDrawable(frameBackground == null ? null : frameBackground.newDrawable(itemView.getResources()));
            hw_button1.setBackgroundDrawable(buttonBackground == null ? null : buttonBackground.newDrawable(itemView.getResources()));
            name_text.setText(defaultName);


        }

        @Override
        public void onClick(View view) {
            // 将实际的操作让给回调接口
            if (mListener != null) {
                mListener.onItemClick(getPosition(), view);
            }
        }
    }

    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
    /**
     * Stores the listener; ReadHealth registers one whose onItemClick has an empty body.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
