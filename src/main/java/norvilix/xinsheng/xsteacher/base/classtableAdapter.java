/*
 * A ListView adapter over classtableModel rows that picks one of two layouts per row. A row whose
 * title2 is empty uses the two-field title layout. Every other row uses the six-field layout. Rows
 * alternate between two background colours. Each getView call inflates a fresh view instead of
 * reusing convertView.
 */
package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;

public class classtableAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null before the list asks for its count, because getCount reads its size
     * directly.
     */
    private List<classtableModel> list = null;
    private int[] colors = new int[] { Color.parseColor("#f5f8fc"), Color.parseColor("#FFFFFFFF") };

    public classtableAdapter(Context mContext, List<classtableModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<classtableModel> list) {
        // Replaces the reference instead of copying it, so later changes to the caller's list show
        // up on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        classtableModel mContent = list.get(position);
        ViewHolder holder = null;
        // An empty second title marks a section header row. It shows title1, and title2 stays
        // empty.
        if(mContent.gettitle2().equals("")) {
            // The incoming view is always replaced by a new inflation, so header and normal
            // layouts never mix. The holder set as the tag is stored but never read back here.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_classtable_title, null);
            holder = new ViewHolder();
            holder.title1 = (TextView) view.findViewById(R.id.title1);
            holder.title2 = (TextView) view.findViewById(R.id.title2);
            view.setTag(holder);
            holder.title1.setText(list.get(position).gettitle1());
            holder.title2.setText(list.get(position).gettitle2());
        }
        else {
            // 取得布局对象
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_classtable, null);
            holder = new ViewHolder();
            holder.title1 = (TextView) view.findViewById(R.id.title1);
            holder.title2 = (TextView) view.findViewById(R.id.title2);
            holder.title3 = (TextView) view.findViewById(R.id.title3);
            holder.title4 = (TextView) view.findViewById(R.id.title4);
            holder.title5 = (TextView) view.findViewById(R.id.title5);
            holder.title6 = (TextView) view.findViewById(R.id.title6);
            // 设置一个标签
            view.setTag(holder);
            //设置字体
            holder.title1.setText(list.get(position).gettitle1());
            holder.title2.setText(list.get(position).gettitle2());
            holder.title3.setText(list.get(position).gettitle3());
            holder.title4.setText(list.get(position).gettitle4());
            holder.title5.setText(list.get(position).gettitle5());
            holder.title6.setText(list.get(position).gettitle6());
        }
        // Header rows count toward the alternation. Position 0 gets the first colour and position
        // 1 gets white, whatever the layout.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);
        return view;
    }



    /**
     * title3 to title6 are assigned only for the six-field layout and stay null in header-row
     * holders.
     */
    static final class ViewHolder {
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView title5;
        TextView title6;
    }
}
