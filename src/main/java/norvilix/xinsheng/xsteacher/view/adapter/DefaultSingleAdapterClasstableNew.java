/*
 * Adapter built on SettingSingleSelectAdapterClasstableNew for plain strings; each row's title is
 * the string stored at that position, returned unchanged.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

public class DefaultSingleAdapterClasstableNew extends SettingSingleSelectAdapterClasstableNew<String> {

    public DefaultSingleAdapterClasstableNew(Context context) {
        super(context);
    }

    @Override
    public String getItemTitle(int position) {
        return getItemData(position);
    }
}
