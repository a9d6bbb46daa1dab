package norvilix.xinsheng.xsteacher.jiayuan.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A long text (the school introduction) shown folded to a few lines, with a 全文 / 收起 switch
 * below it that unfolds and folds it again. The switch only shows when the text is longer than
 * the folded lines.
 */
public class ExpandTextView extends LinearLayout {
    /**
     * Folded height. setExpand swaps this for Integer.MAX_VALUE, which lifts the line limit
     * entirely.
     */
    public static final int MAX_LINES = 4;
    private final TextView contentText;
    private final TextView textPlus;
    private boolean isExpand = false;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textPlus = new TextView(context);
        textPlus.setTextColor(Color.parseColor("#3F7BD8"));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
            }
        });
        addView(textPlus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Start folded with the switch hidden. setText decides later whether the switch is needed.
        setExpand(false);
    }

    public void setText(final String content) {
        contentText.setText(content);
        // New content always starts folded, even if the previous text was unfolded.
        setExpand(false);
        // The line count is known only after layout.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Before layout there is no Layout. That counts as zero lines, which hides the
                // switch unless the view is expanded.
                int lines = contentText.getLayout() == null ? 0 : contentText.getLayout().getLineCount();
                // Only a folded text that runs past MAX_LINES ellipsizes its last line. Unfolded
                // text has no ellipsis, so isExpand keeps the 收起 switch shown.
                boolean folded = lines > 0 && contentText.getLayout().getEllipsisCount(lines - 1) > 0;
                textPlus.setVisibility(folded || isExpand ? VISIBLE : GONE);
            }
        });
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : MAX_LINES);
        textPlus.setText(expand ? "收起" : "全文");
    }
}
