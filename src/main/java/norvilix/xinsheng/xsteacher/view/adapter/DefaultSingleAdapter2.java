/*
 * Adapter built on SettingSingle2 for plain strings, titling each row with the string stored at
 * its position.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

public class DefaultSingleAdapter2 extends SettingSingle2<String> {

    public DefaultSingleAdapter2(Context context) {
        super(context);
    }

    @Override
    public String getItemTitle(final int position) {
        return getItemData(position);
    }
}
