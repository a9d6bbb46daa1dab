package norvilix.xinsheng.xsteacher.jiayuan.activity;

import android.app.Activity;

/**
 * Base of the full-screen circle screens (ImagePagerJiayuan): a plain Activity; the screens only use
 * what Activity gives them.
 */
public class YWActivity extends Activity {
}
