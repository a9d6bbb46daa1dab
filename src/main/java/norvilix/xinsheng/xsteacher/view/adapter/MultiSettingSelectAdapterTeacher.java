/*
 * Shows teachers as selectable RecyclerView rows and filters them with a search query. The full
 * list sits in the static mListALL, set by the constructor. getFilter matches the query against
 * each item's urlList index 1 and replaces the base class's items with either the full list or the
 * matches. A tick is keyed by teacher id (urlList index 3) in MyApplication.mMap_chooseTeacher, so
 * a chosen teacher stays ticked when filtering moves its row. A row tap only records the id in
 * MyApplication.tmpID.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import com.example.liangmutian.mypicker.NineGridTestModel;

/**
 * 选择老师
 */

public abstract class MultiSettingSelectAdapterTeacher<T> extends BaseMultiSelectAdapterDuty<T> implements Filterable {
    /**
     * Written by performFiltering and read back by publishResults.
     */
    private List<NineGridTestModel> mFilterList;//搜索框过滤文字

    private boolean isActionModeShow = false;
    private OnActionModeCallBack onActionModeCallBack;
    private List<NineGridTestModel> mList;
    /**
     * Static, so it is shared by every instance, and constructing another adapter replaces the
     * list the filter searches.
     */
    private static List<NineGridTestModel> mListALL;

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelect);

    }

    public MultiSettingSelectAdapterTeacher(Context context, List<NineGridTestModel> list) {
        super(context);
        mListALL = list;
    }

    public void setOnActionModeCallBack(OnActionModeCallBack onActionModeCallBack) {
        this.onActionModeCallBack = onActionModeCallBack;
    }

    /**
     * Only stores the flag; chosen teachers in mMap_chooseTeacher are kept.
     */
    public void setIsActionModeShow(boolean isActionModeShow) {
        this.isActionModeShow = isActionModeShow;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSettingSelectViewHolder(mLayoutInflater.inflate(R.layout.list_item_addteacher, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MultiSettingSelectViewHolder) {
            MultiSettingSelectViewHolder viewHolder = (MultiSettingSelectViewHolder) holder;
            //被设置这个Item需要显示的内容
            NineGridTestModel title = getItemTitle(position);
            viewHolder.bindViewData(title, position);
        }
    }

    //搜索框过滤
    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread.
        Filter filter = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String chars = charSequence.toString();
                // Each pass starts from the full list, so narrowing "ab" then widening to "a"
                // searches every item again rather than the earlier matches.
                mList = mListALL;
                // An empty query keeps the full list as the result, and publishing restores the
                // full list as well.
                if (chars.isEmpty()) {
                    mFilterList = mList;
                } else {
                    List<NineGridTestModel> filteredList = new ArrayList<>();
                    // Case-sensitive substring test: query "ab" matches "xaby" but not "xABy";
                    // every item needs at least two urlList entries.
                    for (NineGridTestModel item : mList) {
                        if (item.urlList.get(1).contains(chars)) {
                            Log.i("搜索框", item.urlList.get(1) + "内容: " + chars);
                            filteredList.add(item);
                        }
                    }
                    mFilterList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilterList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty query shows mListALL directly; otherwise it uses mFilterList, the same
                // list placed in filterResults.values.
                if (charSequence.length() == 0) {
                    // Clearing and re-adding replaces the base class's rows, and
                    // notifyDataSetChanged redraws them all because positions change.
                    clearItems();
                    addItems(mListALL);
                } else {
                    clearItems();
                    addItems(mFilterList);
                }
                Log.i("搜索框","过滤："+charSequence.length());
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public boolean isSelected(Integer position) {
        // Positions refer to the filtered rows, so the tick follows the chosen teacher id of the
        // row's item.
        NineGridTestModel item = getItemTitle(position);
        // Each item must have at least four urlList entries for this key lookup.
        return MyApplication.mMap_chooseTeacher.containsKey(item.urlList.get(3));
    }

    /**
     * The returned model needs urlList entries 0 to 3: avatar URL, name, second line, and id.
     */
    public abstract NineGridTestModel getItemTitle(int position);

    static class MultiSettingSelectViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.title1)
        TextView title1;

        @BindView(R.id.title2)
        TextView title2;
        @BindView(R.id.title3)
        TextView title3;
        @BindView(R.id.title4)
        TextView title4;
        @BindView(R.id.title_id)
        TextView title_id;
        @BindView(R.id.imageView4)
        ImageView imageView4;
        /**
         * Bound from R.id.time rather than a title_time id.
         */
        @BindView(R.id.time)
        TextView title_time;
        @BindView(R.id.fl_check1)
        RelativeLayout fl_check1;

        MultiSettingSelectAdapterTeacher mAdapter;
        /**
         * Even positions get #f5f8fc and odd ones white.
         */
        private int[] colors = new int[]{
                Color.parseColor("#f5f8fc"),

                Color.parseColor("#FFFFFFFF")
        };

        MultiSettingSelectViewHolder(View itemView, MultiSettingSelectAdapterTeacher adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(NineGridTestModel content, final int position) {

            boolean isSelected = mAdapter.isSelected(position);
            imageView4.setImageResource(isSelected ? R.mipmap.btn_o_s : R.mipmap.btn_o);
            int color = colors[position % colors.length];
            fl_check1.setBackgroundColor(color);
            String url1 = content.urlList.get(0);//头像的url


            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_kids)
                    .transform(new GlideCircleTransform(MyApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyApplication.getContext())
                    .load(url1)
                    .apply(options)
                    .into(img);
            // Index 1 is also the text the filter searches, and index 3 is the key used for
            // selection.
            title1.setText(content.urlList.get(1));
            title2.setText(content.urlList.get(2));
            title_id.setText(content.urlList.get(3));
            // Makes the avatar clickable with no action, so a tap on it is consumed there and does
            // not reach the row's handler.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Toggles only while selection is enabled, keeping the position set and the id map in
            // step.
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果开启选择模式，那么才允许选中操作
                    if (mAdapter.isSelectedEnable) {
                        //如果包含这个位置，则选择先前已经选资中的，点击就是取消选择
                        if (mAdapter.isSelected(position)) {
                            mAdapter.removeSelectPosition(position);
                            System.out.println("已选择，取消"+title1.getText()+","+title_id.getText());
                            // title_id was set from urlList index 3, so this key matches the one
                            // isSelected reads.
                            MyApplication.mMap_chooseTeacher.remove(title_id.getText().toString());

                        } else {//否则，本来没有选择，点击就是选中这一项
                            mAdapter.addSelectPosition(position);
                            System.out.println("未选择，选中"+title1.getText()+","+title_id.getText());
                            // Stores the teacher's name under the id, so the map holds both for
                            // every chosen teacher.
                            MyApplication.mMap_chooseTeacher.put(title_id.getText().toString(),title1.getText().toString());
                        }
                        if (mAdapter.onActionModeCallBack != null) {
                            // Runs after the map update, so the callback receives the new state.
                            mAdapter.onActionModeCallBack.showActionMode(position, mAdapter.isSelected(position));
                        }
                        //刷新这一项的勾选状态
                        mAdapter.notifyItemChanged(getPosition());
                    }
                }
            });
        }

        @OnClick(R.id.fl_check1)
        void onSelected() {
            // Only records the id; no broadcast is sent.
            MyApplication.tmpID = title_id.getText().toString();
        }

        @OnLongClick(R.id.fl_check1)
        boolean onLongSelected() {
            if (mAdapter.isActionModeShow) {
                onSelected();
            } else {
                // Same effect as onSelected; returning true keeps the click from firing as well.
                MyApplication.tmpID = title_id.getText().toString();

                if (mAdapter.onActionModeCallBack != null) {

                }
            }
            return true;
        }
    }
}
