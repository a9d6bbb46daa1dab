/*
 * Multi-select adapter over plain strings, where each row's title is simply the string stored at
 * that position.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

public class DefaultMultipleAdapter extends MultiSettingSelectAdapter<String> {

    public DefaultMultipleAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemTitle(int position) {
        return getItemData(position);
    }
}
