/*
 * A SimpleAdapter that gives list rows alternating background colours, striping by row position.
 */
package norvilix.xinsheng.xsteacher.student;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class StudentAdapter extends SimpleAdapter {
	private int[] colors = new int[] { Color.parseColor("#f5f8fc"), Color.parseColor("#FFFFFFFF") };
	public StudentAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The colour is picked by position modulo the array length: position 3 gives 3 % 2 = 1,
		// the white entry.
		int colorPos = position % colors.length;
		view.setBackgroundColor(colors[colorPos]);
		return view;
	}
}
