/*
 * Backs an ExpandableListView with two parallel lists, group headers in groups and, at the same
 * index in children, that group's rows. The list view asks for counts and then calls getGroupView
 * and getChildView, which reuse a recycled row when one is given and fill Android's stock one-line
 * layouts. The lists are stored as passed, not copied, so the caller's later changes show once the
 * adapter is notified.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 二级列表适配器：groups[i] 是一级表头，children[i] 是它下面的二级数据（两个列表按下标一一对应）。
 */
public class MyAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<String> groups;
    private final List<List<String>> children;

    public MyAdapter(Context context, List<String> groups, List<List<String>> children) {
        this.mContext = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // children needs an entry for every group index; a group with no rows needs an empty list
        // there, not null.
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: an id names a place in
        // the list, not a particular item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group, so rows of different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; a recycled one keeps its TextView and just gets
        // new text. The header shows the name with its row count, so group A with 3 rows reads "A
        // (3)".
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition) + " (" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same reuse as for headers, with the stock single-line item layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row can be selected, so the list's child click handling applies to every row.
        return true;
    }
}
