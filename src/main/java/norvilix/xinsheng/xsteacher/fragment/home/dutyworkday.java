/*
 * A LinearLayout whose whole content is the dutyworkday layout, inflated into itself.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import norvilix.xinsheng.xsteacher.R;

public class dutyworkday extends LinearLayout {


    public dutyworkday(Context context) {
        super(context);

        ((Activity)(getContext())).getLayoutInflater().inflate(R.layout.dutyworkday, this);


    }
}
