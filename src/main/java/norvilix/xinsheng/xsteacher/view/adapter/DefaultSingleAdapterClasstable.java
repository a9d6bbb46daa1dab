/*
 * Adapter built on SettingSingleSelectAdapterClasstable for plain strings; each row's title is the
 * stored string, returned unchanged.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

public class DefaultSingleAdapterClasstable extends SettingSingleSelectAdapterClasstable<String> {

    public DefaultSingleAdapterClasstable(Context context) {
        super(context);
    }

    @Override
    public String getItemTitle(int position) {
        return getItemData(position);
    }
}
