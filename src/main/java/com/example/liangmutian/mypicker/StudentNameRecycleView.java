/*
 * Adapts a list of NineGridTestModel rows to a RecyclerView. Each row inflates item_study, and its
 * holder looks up three buttons once. Binding then gives a button dark text and background when
 * the row's matching isBlack flag is true. The row's type field is reported as its view type,
 * though every type inflates the same layout.
 */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

public class StudentNameRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    private OnItemClickListener mItemClickListener;

    private String[] mTitles;


    /**
     * Keeps the caller's list by reference, so rows added or removed there show up once the
     * adapter is notified of the change.
     */
    public StudentNameRecycleView(Context context, List<NineGridTestModel> list) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);

    }

    private List<NineGridTestModel> mList;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.item_study, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The casts hold because onCreateViewHolder returns an ItemViewHolder for every view type;
     * each flag is checked on its own, so a row can darken any mix of the three buttons.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (mList.get(position).isBlack1) {
            ItemViewHolder hd = (ItemViewHolder) holder;
            hd.button1.setTextColor(Color.parseColor("#333333"));
            hd.button1.setBackgroundResource(R.drawable.black_button);
        }
        if (mList.get(position).isBlack2) {
            ItemViewHolder hd = (ItemViewHolder) holder;
            hd.button2.setTextColor(Color.parseColor("#333333"));
            hd.button2.setBackgroundResource(R.drawable.black_button);
        }

        if (mList.get(position).isBlack3) {
            ItemViewHolder hd = (ItemViewHolder) holder;
            hd.button3.setTextColor(Color.parseColor("#333333"));
            hd.button3.setBackgroundResource(R.drawable.black_button);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Models keep type at its default 0 unless it is set, so the rows built by StudentName all
        // share one view type and one pool of recycled holders.
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button button1;
        Button button2;
        Button button3;
        private OnItemClickListener mListener;

        /**
         * Finds the three buttons once per inflated row so binding can restyle them without
         * further lookups; clicking button1 prints its current label.
         */
        ItemViewHolder(final View v) {
            super(v);

            button1 = (Button) v.findViewById(R.id.button1);
            button2 = (Button) v.findViewById(R.id.button2);
            button3 = (Button) v.findViewById(R.id.button3);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("aaaa:" + button1.getText());
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition(), v);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * 设置item的点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
