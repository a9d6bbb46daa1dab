/*
 * Feeds plain strings to MusicSingleAdapter, using each item as returned by getItemData directly
 * as its row title.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

public class MusicSingleSelectAdapter extends MusicSingleAdapter<String> {

    public MusicSingleSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemTitle(int position) {
        return getItemData(position);
    }
}
