/*
 * Inflates the dutyholiday layout into itself and shows the given title in its title_holiday text
 * view as a one-line banner. The context must be an Activity, because it is cast to one to get its
 * inflater.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import norvilix.xinsheng.xsteacher.R;

public class dutyholiday  extends LinearLayout {
    
    public dutyholiday(Context context, String title) {
        super(context);
        LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
        inflater.inflate(R.layout.dutyholiday, this);
        TextView onduty_size = (TextView)findViewById(R.id.title_holiday);
        onduty_size.setText(title);
    }
}
