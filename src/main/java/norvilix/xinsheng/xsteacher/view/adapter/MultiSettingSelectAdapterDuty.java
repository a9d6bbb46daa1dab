/*
 * Shows duty records as RecyclerView rows with an avatar, a status coloured by approval, and a
 * selection tick. Subclasses supply each row's model through getItemTitle, and onBindViewHolder
 * hands it to the holder's bindViewData, which reads the first entry of eight lists on the model.
 * Selection lives in the base class's mMultiSelectPositions and changes only while
 * isSelectedEnable is set. Turning action mode off clears the selection. A tap on the row or
 * avatar stores the row's id in MyApplication.tmpID before sending a broadcast, so the receiver
 * reads the id from there.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import com.example.liangmutian.mypicker.NineGridTestModel;

/**
 * 值班
 */

public abstract class MultiSettingSelectAdapterDuty<T> extends BaseMultiSelectAdapterDuty<T> {

    /**
     * Read by onLongSelected; setting it to false also clears the selection.
     */
    private boolean isActionModeShow = false;
    /**
     * Optional; while null, selection changes are not reported.
     */
    private OnActionModeCallBack onActionModeCallBack;

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelect);

    }

    public MultiSettingSelectAdapterDuty(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack onActionModeCallBack) {
        this.onActionModeCallBack = onActionModeCallBack;
    }

    /**
     * Leaving action mode wipes every selected position, while entering it keeps the existing
     * selection.
     */
    public void setIsActionModeShow(boolean isActionModeShow) {
        this.isActionModeShow = isActionModeShow;
        if (!isActionModeShow) {
            clearAllSelect();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while RecyclerView attaches it itself; every viewType gets this holder.
        return new MultiSettingSelectViewHolder(mLayoutInflater.inflate(R.layout.list_item_qingjia, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders of any other type are left unbound.
        if (holder instanceof MultiSettingSelectViewHolder) {
            MultiSettingSelectViewHolder viewHolder = (MultiSettingSelectViewHolder) holder;
            //被设置这个Item需要显示的内容
            NineGridTestModel title = getItemTitle(position);
            viewHolder.bindViewData(title, position);
        }
    }

    @Override
    public boolean isSelected(Integer position) {
        return mMultiSelectPositions.contains(position);
    }

    /**
     * The model must have at least one entry in each of urlList through urlList7, since
     * bindViewData reads index 0 of all of them; a shorter list throws IndexOutOfBoundsException.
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
        @BindView(R.id.title_select)
        TextView title_select;
        @BindView(R.id.title_time)
        TextView title_time;
        @BindView(R.id.fl_check1)
        RelativeLayout fl_check1;

        /**
         * Raw back-reference used to read selection state and the outer adapter's private fields.
         */
        MultiSettingSelectAdapterDuty mAdapter;
        /**
         * Alternating row backgrounds, picked by position parity.
         */
        private int[] colors = new int[]{
                Color.parseColor("#f5f8fc"),

                Color.parseColor("#FFFFFFFF")
        };

        MultiSettingSelectViewHolder(View itemView, MultiSettingSelectAdapterDuty adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;

        }

        public void bindViewData(NineGridTestModel content, final int position) {

            boolean isSelected = mAdapter.isSelected(position);
            imageView4.setImageResource(isSelected ? R.mipmap.btn_o_s : R.mipmap.btn_o);
            // Position 0 gets #f5f8fc, 1 gets white, 2 gets #f5f8fc again.
            int color = colors[position % colors.length];
            fl_check1.setBackgroundColor(color);
            String url1 = content.urlList.get(0);//头像的url


            // The placeholder shows until the avatar loads, the transform crops it to a circle,
            // and DiskCacheStrategy.ALL caches both the source and the transformed image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_kids)
                    .transform(new GlideCircleTransform(MyApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyApplication.getContext())
                    .load(url1)
                    .apply(options)
                    .into(img);
            // The status text must be non-null; only an exact match gets green, and any other
            // text, including an empty one, gets orange.
            String status=content.urlList4.get(0);
            if (status.equals("已通过")){
                title4.setTextColor(Color.GREEN);
            }
            else {
                title4.setTextColor(Color.parseColor("#F5A623"));
            }
            title1.setText(content.urlList1.get(0));
            title2.setText(content.urlList2.get(0));
            title3.setText(content.urlList3.get(0));
            title4.setText(status);
            title_time.setText(content.urlList7.get(0));
            title_id.setText(content.urlList5.get(0));
            String sss=content.urlList6.get(0);
            // Only the exact string "1" shows the tick control; any other value removes it from
            // the layout.
            if (sss.equals("1")){
                imageView4.setVisibility(View.VISIBLE);
            }else {
                imageView4.setVisibility(View.GONE);
            }
            // Re-set on each bind; tapping the avatar does the same as tapping the row.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.tmpID = title_id.getText().toString();
                    publicUse.SendBrocast("norvilix.xinsheng.xsteacher.StartDutyRecord");
                }
            });

            // Toggles selection only while the base class enables it.
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果开启选择模式，那么才允许选中操作
                    if (mAdapter.isSelectedEnable) {
                        //如果包含这个位置，则选择先前已经选资中的，点击就是取消选择
                        if (mAdapter.isSelected(position)) {
                            mAdapter.removeSelectPosition(position);
                            System.out.println("已选择，取消");
                        } else {//否则，本来没有选择，点击就是选中这一项
                            mAdapter.addSelectPosition(position);
                            System.out.println("未选择，选中");
                        }
                        if (mAdapter.onActionModeCallBack != null) {
                            // isSelected is read after the toggle, so tapping unselected row 3
                            // adds 3 and reports (3, true).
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
            // tmpID is set before the broadcast so the receiver can read it.
            MyApplication.tmpID = title_id.getText().toString();
            publicUse.SendBrocast("norvilix.xinsheng.xsteacher.StartDutyRecord");
        }

        /**
         * Both branches store the id and send the broadcast; returning true consumes the long
         * press so onSelected does not also run from the click.
         */
        @OnLongClick(R.id.fl_check1)
        boolean onLongSelected() {
            if (mAdapter.isActionModeShow) {
                onSelected();
            } else {
                MyApplication.tmpID = title_id.getText().toString();
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.StartDutyRecord");

                if (mAdapter.onActionModeCallBack != null) {

                }
            }
            return true;
        }
    }
}
