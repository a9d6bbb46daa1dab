package norvilix.xinsheng.xsteacher.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的宫格菜单（图标 + 文字）。每个格子的 tag 就是 addItem 时给的 tag，点击交给
 * OnSheetItemClickListener，由它决定是否 dismiss。
 */
public class RZQBottomSheet extends Dialog {

    public RZQBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class BottomGridSheetBuilder {

        public interface OnSheetItemClickListener {
            void onClick(RZQBottomSheet dialog, View itemView);
        }

        private final Context mContext;
        private final List<Object[]> mItems = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        /**
         * style: the row the item goes in (0 first, 1 second).
         */
        public BottomGridSheetBuilder addItem(int iconRes, CharSequence text, Object tag, int style) {
            mItems.add(new Object[]{iconRes, text, tag, style});
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public RZQBottomSheet build() {
            final RZQBottomSheet sheet = new RZQBottomSheet(mContext);
            float d = mContext.getResources().getDisplayMetrics().density;
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout[] rows = {new LinearLayout(mContext), new LinearLayout(mContext)};
            for (LinearLayout row : rows) {
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(0, Math.round(12 * d), 0, Math.round(12 * d));
            }
            for (Object[] it : mItems) {
                LinearLayout item = new LinearLayout(mContext);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setTag(it[2]);
                ImageView icon = new ImageView(mContext);
                icon.setImageResource((Integer) it[0]);
                item.addView(icon, new LinearLayout.LayoutParams(Math.round(48 * d), Math.round(48 * d)));
                TextView text = new TextView(mContext);
                text.setText((CharSequence) it[1]);
                text.setTextColor(Color.parseColor("#333333"));
                text.setGravity(Gravity.CENTER);
                item.addView(text);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(sheet, v);
                        }
                    }
                });
                rows[((Integer) it[3]) == 1 ? 1 : 0].addView(item,
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            for (LinearLayout row : rows) {
                if (row.getChildCount() > 0) {
                    root.addView(row);
                }
            }
            sheet.setContentView(root);
            Window w = sheet.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }
    }
}
