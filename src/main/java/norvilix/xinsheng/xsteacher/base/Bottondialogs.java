/*
 * Dialog subclass that only passes the context through to Dialog.
 */
package norvilix.xinsheng.xsteacher.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class Bottondialogs extends Dialog{

    public Bottondialogs(@NonNull Context context) {
        super(context);
    }

}
