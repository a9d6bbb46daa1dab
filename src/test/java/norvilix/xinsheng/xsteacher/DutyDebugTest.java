package norvilix.xinsheng.xsteacher;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import org.junit.Test;
import norvilix.xinsheng.xsteacher.duty.dutyqjrecord;

public class DutyDebugTest extends AppTestBase {
    @Test
    public void debug() {
        MainActivity main = signInToMain();
        settle(300);
        main.startFragment(new dutyqjrecord());
        settle(2000);
        for (int i = 0; i < 50; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        View v = main.getCurrentFragment().getView();
        RecyclerView list = v.findViewById(R.id.listView1);
        System.out.println("DBG frag=" + main.getCurrentFragment() + " count=" + (list.getAdapter()==null?-1:list.getAdapter().getItemCount())
            + " h=" + list.getHeight() + " w=" + list.getWidth() + " children=" + list.getChildCount() + " vis=" + list.getVisibility() + " attached=" + list.isAttachedToWindow()
            + " rootH=" + v.getHeight());
        System.out.println("DBG text=" + screenText(v));
    }
    private static org.robolectric.shadows.ShadowLooper shadowOf(android.os.Looper l) { return org.robolectric.Shadows.shadowOf(l); }
}
