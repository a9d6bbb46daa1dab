/*
 * Binds the fragment's list of NineGridTestModel rows to a RecyclerView and always adds one footer
 * item after them. Each row copies five positional strings from urlList1 into its text views and
 * colours its badge from the first and fifth strings. The footer shows a spinner, nothing, or an
 * end marker, depending on loadState. The fragment changes loadState through setLoadState, which
 * also rebinds every row, and receives row clicks through MyItemClickListener, which each view
 * holder captures when it is created.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 班级健康报告列表RecycleView适配器
 */
public class ClassHealthListRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 上拉加载更多
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    /**
     * The default means the footer starts with its spinner and text invisible but still taking up
     * space.
     */
    private int loadState = LOADING_COMPLETE;   // 当前加载状态，默认为加载完成
    //支持数据不同类型的多样化呈现。
    private final int TYPE_FOOTER = 2;  // 底部FooterView,2
    private final LayoutInflater mLayoutInflater;
    private MyItemClickListener mItemClickListener;//监听回调接口
    private final Context mContext;
    /**
     * The fragment's own list, held by reference, so rows appended there show up after any notify
     * call.
     */
    private List<NineGridTestModel> mList;
    private String[] mTitles;

    public ClassHealthListRecycleView(Context context, List<NineGridTestModel> dataList) {
        mContext = context;
        mList = dataList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    //根据类型创建底部或列表项的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(v);
        } else {
            view = mLayoutInflater.inflate(R.layout.item_setting_classhealthlist, parent, false);
            // The listener is captured here, so setItemClickListener has to be called before
            // holders are created for their clicks to be delivered.
            return new ItemViewHolder3(view, mItemClickListener);
        }
    }

    //把ViewHolder类型的参数传递进来，然后通过ViewHolder的实例对象拿到任意控件
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING://正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE://加载完成
                    // INVISIBLE rather than GONE keeps the footer's height; LOADING_END uses GONE
                    // and shows llEnd instead.
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END://加载到底
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            String name_text = mList.get(position).urlList1.get(0);
            // Index 0 is the temperature; the literal text "null" is shown as "?" on #BBC7C4, and
            // anything else on #70D1BB.
            if (name_text.equals("null")){

                name_text="?";
                ((ItemViewHolder3) holder).name_frameLayout.setBackgroundColor(Color.parseColor("#BBC7C4"));
            }else {
                ((ItemViewHolder3) holder).name_frameLayout.setBackgroundColor(Color.parseColor("#70D1BB"));
            }
            ((ItemViewHolder3) holder).name_text.setText(name_text);
            ((ItemViewHolder3) holder).group_textview.setText(mList.get(position).urlList1.get(1));
            ((ItemViewHolder3) holder).group_number.setText(mList.get(position).urlList1.get(2));
            ((ItemViewHolder3) holder).aatext4.setText(mList.get(position).urlList1.get(3));
            // Index 4 is abn_tags; the value "2" replaces either colour with #F7B500, because it
            // is applied after the index-0 colour.
            String status=mList.get(position).urlList1.get(4);
            if (status.equals("2")){
                ((ItemViewHolder3) holder).name_frameLayout.setBackgroundColor(Color.parseColor("#F7B500"));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The last position is always the footer. Example: 3 rows give getItemCount 4, so position
        // 3 is the footer and positions 0–2 use each model's type field.
        if ((position + 1) == getItemCount()) {
            type = TYPE_FOOTER;
        } else {
            type = mList.get(position).type;
        }
        return type;
    }

    //长度
    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still has one item.
        return mList.size() + 1;
    }

    public static class ItemViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name_text = null;
        TextView group_textview = null;
        TextView group_number = null;
        TextView aatext4 = null;
        FrameLayout name_frameLayout = null;
        private MyItemClickListener mListener;//监听回调接口

        ItemViewHolder3(View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            group_textview = (TextView) itemView.findViewById(R.id.group_textview);
            group_number = (TextView) itemView.findViewById(R.id.group_number);
            aatext4 = (TextView) itemView.findViewById(R.id.aatext4);
            name_frameLayout = (FrameLayout) itemView.findViewById(R.id.name_frameLayout);
            this.mListener = myItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Passes the clicked row's view; the fragment reads that row's text views from it
                // rather than using the position.
                mListener.onItemClick(view, getPosition());
            }
        }

    }

    // 自定义接口，回调
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        // notifyDataSetChanged rebinds every row as well as the footer.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

}
