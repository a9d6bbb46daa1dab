/*
 * Single-select adapter over plain strings, where each row's title is the string stored at that
 * position.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

public class DefaultSingleAdapter extends SettingSingleSelectAdapter<String> {

    public DefaultSingleAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemTitle(int position) {
        return getItemData(position);
    }

}
