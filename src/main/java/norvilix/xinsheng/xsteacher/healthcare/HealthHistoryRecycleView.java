/*
 * Adapter for the health-record list: each NineGridTestModel in the caller's list becomes one row,
 * and one extra footer row at the end shows the load-more state. getItemCount adds the footer, and
 * getItemViewType marks the last position as TYPE_FOOTER. onCreateViewHolder and onBindViewHolder
 * pick the footer or row layout from that type. The owner changes rows by editing the list it
 * passed in and then calls setLoadState, whose notifyDataSetChanged redraws everything. Row clicks
 * reach the listener given to setItemClickListener through ItemViewHolder3.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class HealthHistoryRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds LOADING, LOADING_COMPLETE or LOADING_END (1, 2, 3). onBindViewHolder switches on the
     * literal values, so these constants must stay in step with it.
     */
    private int loadState= 2;     // 上拉加载的状态 ,默认为2
    public final int LOADING=1;   // 正在加载
    public final int LOADING_COMPLETE=2;  // 加载完成
    public final int LOADING_END=3;    // 加载到底
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * This is the caller's list itself, so rows the caller adds show up after the next notify.
     */
    private List<NineGridTestModel> mList;
    private String[] mTitles;
    // 页脚的布局类型 TYPE_FOOTER
    private final int TYPE_FOOTER = 2;

    public HealthHistoryRecycleView(Context mContext, List<NineGridTestModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_FOOTER){
            //视图加载到recyclerview的item视图中（最后一个）
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_refresh_footer, parent, false);
            return new HealthHistoryRecycleView.FootViewHolder(itemView);
        }
        //引入的是布局一
        View itemView = mLayoutInflater.inflate(
                R.layout.item_setting_classhealthlist, parent, false);
        // The listener is read when each holder is created, so setItemClickListener must run
        // before rows are built; holders created earlier keep a null listener.
        return new HealthHistoryRecycleView.ItemViewHolder3(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HealthHistoryRecycleView.FootViewHolder) {
            HealthHistoryRecycleView.FootViewHolder footHolder = (HealthHistoryRecycleView.FootViewHolder) holder;
            // Case 2 makes the spinner and text INVISIBLE, which keeps their space. Case 3 removes
            // them with GONE and shows the end view instead.
            switch (this.loadState) {
                case 1://正在加载
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case 2://加载完成
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case 3://加载到底
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;

            }
        }else {
            HealthHistoryRecycleView.ItemViewHolder3 viewHolder1 = (HealthHistoryRecycleView.ItemViewHolder3) holder;
            // Each model's urlList1 must hold at least five entries, in the order initListView
            // adds them.
            viewHolder1.name_text.setText(mList.get(position).urlList1.get(0));  //体温
            viewHolder1.group_textview.setText(mList.get(position).urlList1.get(1));  //类别名称
            viewHolder1.group_number.setText(mList.get(position).urlList1.get(2));  //时间
            viewHolder1.aatext4.setText(mList.get(position).urlList1.get(3));  //记录id
            // Rows with abn_tags "2" are tinted. Other rows get the layout's own background back,
            // so a recycled view does not keep the yellow tint.
            if(mList.get(position).urlList1.get(4).equals("2")){
                viewHolder1.name_frameLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7B500")));   //设置背景色为黄色
            } else {
                viewHolder1.name_frameLayout.setBackgroundDrawable(viewHolder1.name_frameLayoutBackground);
            }
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds every row, not just the footer, which also makes rows added to the list since
        // the last call appear.
        notifyDataSetChanged();  // 刷新view
    }

    @Override
    public int getItemViewType(int position) {
        /*最后一项返回TYPE_FOOTER，onCreateViewHolder()中据此创建页脚；
         * 其余项返回数据自身的type。
         */
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            //判断是哪种布局，传入不同的数字
            return mList.get(position).type;
        }
    }

    @Override
    public int getItemCount() {
        //因为TYPE_FOOTER，所以多返回了一个数量
        return mList.size() + 1;
    }
    /**
     * item item的布局3,
     */

    public static class ItemViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name_text=null; //设置
        TextView group_textview=null; //设置
        TextView group_number=null;  //设置
        TextView aatext4=null; //ID  (ID为隐藏字段,后面查看详情时用到)
        FrameLayout name_frameLayout=null;
        /**
         * Captured once when the holder is built, before any tint is applied, so onBindViewHolder
         * can restore the layout's own background.
         */
        Drawable name_frameLayoutBackground=null;

        //申明点击事件
        private HealthHistoryRecycleView.MyItemClickListener mListener;
        ItemViewHolder3(View view3, HealthHistoryRecycleView.MyItemClickListener mListener) {
            super(view3);
            name_text = (TextView) view3.findViewById(R.id.name_text);
            group_textview = (TextView) view3.findViewById(R.id.group_textview);
            group_number = (TextView) view3.findViewById(R.id.group_number);
            aatext4 = (TextView) view3.findViewById(R.id.aatext4);
            name_frameLayout=(FrameLayout)view3.findViewById(R.id.name_frameLayout);
            name_frameLayoutBackground=name_frameLayout.getBackground();
            //点击监听事件 ,这里有个坑注意下，是回调方法定义的对象传入的
            this.mListener = mListener;
            //注册点击事件
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition gives the holder's current position; the fragment's listener reads
                // the id and category from the clicked view itself.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Holds the three footer views from layout_refresh_footer that onBindViewHolder shows or hides
     * by loadState.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llEnd;
        ProgressBar pbLoading;
        TextView tvLoading;
        FootViewHolder(View itemView) {
            super(itemView);
            this.pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            this.tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            this.llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    //item点击
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
    //click事件
    public void setItemClickListener(HealthHistoryRecycleView.MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }
    //item点击回调，在ItemViewHolder3中注册
    private HealthHistoryRecycleView.MyItemClickListener mItemClickListener;

}
