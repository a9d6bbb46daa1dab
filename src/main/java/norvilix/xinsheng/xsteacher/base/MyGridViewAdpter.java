package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;

/**
 * Adapter of one page of the home menu grid: it shows the slice of the full list that belongs to
 * page pageIndex (pageSize cells per page). Each cell shows the label in R.id.item_name, which the
 * grid's click handlers read back, and the icon: the local resource, or the URL when iconRes is 0.
 */
public class MyGridViewAdpter extends BaseAdapter {
    private final Context mContext;
    private final List<ProdctBean> mList;
    private final int mIndex;
    private final int mPagerSize;

    public MyGridViewAdpter(Context context, List<ProdctBean> list, int mIndex, int mPagerSize) {
        this.mContext = context;
        this.mList = list;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
    }

    /**
     * Full pages hold mPagerSize cells; the last page holds what is left. Example: 10 items, 8 per
     * page: page 0 has 8 cells, page 1 has 2.
     */
    @Override
    public int getCount() {
        int rest = mList.size() - mIndex * mPagerSize;
        return rest > mPagerSize ? mPagerSize : Math.max(rest, 0);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_menu, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.tv_new = (TextView) convertView.findViewById(R.id.item_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProdctBean bean = (ProdctBean) getItem(position);
        holder.tv_name.setText(bean.getName());
        if (bean.getIconRes() != 0) {
            holder.iv_icon.setImageResource(bean.getIconRes());
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.png_img);
            Glide.with(mContext).load(bean.getIconUrl()).apply(options).into(holder.iv_icon);
        }
        holder.tv_new.setVisibility("1".equals(bean.getNewTag()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        ImageView iv_icon;
        TextView tv_new;
    }
}
