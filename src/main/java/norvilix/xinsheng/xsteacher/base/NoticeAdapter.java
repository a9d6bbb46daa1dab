package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.R;

/**
 * The category rows of the Messages page (fragment/home/Message): 园长信箱, 系统通知, 考勤打卡,
 * 请假通知. Besides what SimpleAdapter binds, a row shows the newest of its unread messages (time in
 * title3, text in title4, in place of the "nothing new" text) and, when showUnread is set, how many
 * there are (title5).
 * <p>
 * Each message is {marker, title, create_time, message}; the marker comes from message_type 1/2/3
 * as "1"/"4"/"5", and the markers in that order belong to the rows after the mailbox row
 * (系统通知, 考勤打卡, 请假通知). unread holds "1" for each unread message, index-aligned with msgs.
 */
public class NoticeAdapter extends SimpleAdapter {

    /** Markers of the rows 1, 2, 3 (row 0, the mailbox, has no messages of its own). */
    private static final String[] ROW_MARKERS = {null, "1", "4", "5"};

    private final List<String[]> mMsgs;
    private final List<String> mUnread;
    private final boolean mShowUnread;

    public NoticeAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
                         List<String[]> msgs, List<String> unread, boolean showUnread) {
        super(context, data, resource, from, to);
        mMsgs = msgs;
        mUnread = unread;
        mShowUnread = showUnread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        String marker = position < ROW_MARKERS.length ? ROW_MARKERS[position] : null;
        String[] newest = null;
        int unread = 0;
        for (int i = 0; marker != null && i < mMsgs.size(); i++) {
            String[] m = mMsgs.get(i);
            if (!marker.equals(m[0])) continue;
            if (newest == null || m[2].compareTo(newest[2]) > 0) newest = m;
            if (i < mUnread.size() && "1".equals(mUnread.get(i))) unread++;
        }
        if (newest != null) {
            setText(view, R.id.title3, newest[2]);
            setText(view, R.id.title4, newest[3]);
        }
        TextView count = (TextView) view.findViewById(R.id.title5);
        if (count != null) {
            count.setText(unread > 0 ? String.valueOf(unread) : "");
            count.setVisibility(mShowUnread && unread > 0 ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    private static void setText(View row, int id, String text) {
        TextView v = (TextView) row.findViewById(id);
        if (v != null) v.setText(text);
    }
}
