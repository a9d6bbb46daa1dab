/*
 * Relative layout that applies the same width-driven height rule as RatioImageView and reads its
 * ratio from the same styleable. It offers getters for its imageview and tv_duration fields, and
 * touch events go to the parent class unchanged.
 */
package norvilix.xinsheng.xsteacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norvilix.xinsheng.xsteacher.R;

public class RatioImageViewbak2 extends RelativeLayout {
    private float mRatio = 0;

    private AppCompatImageView imageview;
    private TextView tv_duration;

    public RatioImageViewbak2(Context context) {
        super(context);
    }

    public RatioImageViewbak2(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Reads index 0 of the shared RatioImageView styleable with a default of 0; only this
        // constructor reads it.
        mRatio = arr.getFloat(0, mRatio);
        arr.recycle();

    }

    public RatioImageViewbak2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio){
        mRatio = ratio;
    }

    public AppCompatImageView Getimage()
    {
        return imageview;
    }
    public TextView GetText()
    {
        return tv_duration;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = heightMeasureSpec;
        if (mRatio != 0){
            // Height is the width divided by the ratio, truncated. For example, a width of 300
            // with ratio 1.5 gives an exact height of 200, and that height is passed on when the
            // layout measures itself.
            int h = (int) ((float) width / mRatio);
            newHeight = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, newHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both branches only break, so every event reaches super.onTouchEvent as it came in.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下

                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
