/*
 * Image view that can make its height follow its measured width divided by a ratio, and that
 * darkens its drawable with a gray multiply filter while it is pressed. The ratio comes from a
 * styled attribute in the two-argument constructor or from setRatio; a ratio of zero leaves the
 * height to the parent's measure spec.
 */
package norvilix.xinsheng.xsteacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import norvilix.xinsheng.xsteacher.R;

/**
 * 自定义相框
 */
public class RatioImageView extends AppCompatImageView {
    /**
     * Width-to-height ratio; 0 turns the height override off.
     */
    private float mRatio = 0;
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Reads index 0 of the RatioImageView styleable and keeps 0 when it is absent; the other
        // constructors read no attributes, so their ratio stays 0 until setRatio.
        mRatio = arr.getFloat(0, mRatio);
        arr.recycle();

    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value is only stored; no layout is requested, so it applies at the next measure pass.
     */
    public void setRatio(float ratio){
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = heightMeasureSpec;
        if (mRatio != 0){
            // Example: a width of 400 px with ratio 2 gives an exact height of 200; a fractional
            // result is truncated.
            int h = (int) ((float) width / mRatio);
            newHeight = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, newHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                Drawable drawableDown = this.getDrawable();
                if (drawableDown != null) {
                    // Multiplying by gray darkens every pixel, which is the pressed look.
                    drawableDown.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);// 防止重用获取着色过滤器的drawable
                }
                break;
            // Cancel shares the up branch, so the gray tint is removed even when the gesture is
            // aborted.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: // 弹起
                Drawable drawableUp = this.getDrawable();
                if (drawableUp != null) {
                    drawableUp.mutate().clearColorFilter();// 清除ColorFilter
                }
                break;
        }
        // The event still reaches the parent class, so normal press and click handling runs after
        // the tint change.
        return super.onTouchEvent(event);
    }
}
