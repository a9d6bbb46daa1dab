/*
 * Line background span that draws a filled dot centered horizontally below each line it covers.
 * The dot uses its own color, or the paint's color when that is 0.
 */
package norvilix.xinsheng.xsteacher.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class DotSpan2 implements LineBackgroundSpan {

    /**
     * 默认半径。
     */
    public static final float DEFAULT_RADIUS = 3f;

    // 圆的半径。
    private final float radius;
    // 圆点颜色  如果没有设置，将采用绘制时的画笔颜色。
    private final int color;

    public DotSpan2() {
        this.radius = DEFAULT_RADIUS;
        // A color of 0 means "use the paint color", so fully transparent black cannot be chosen as
        // the dot color.
        this.color = 0;
    }

    public DotSpan2(int color) {
        this.radius = DEFAULT_RADIUS;
        this.color = color;
    }

    public DotSpan2(float radius) {
        this.radius = radius;
        this.color = 0;
    }

    public DotSpan2(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(
            Canvas canvas, Paint paint,
            int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum) {
        // 保存当前画笔的颜色。
        int oldColor = paint.getColor();
        // 如果未指定颜色，则使用文本的颜色
        if (color != 0) {
            paint.setColor(color);
        }
        // The sum is halved in int before widening to float: left 0 and right 45 give 22.0.
        float x = (left + right) / 2;

        // The dot's top sits 3 px below the line bottom: with bottom 40 and radius 3, the center
        // is at 46.
        float y = bottom + radius + 3;
        canvas.drawCircle(x, y, radius, paint);
        // Restores the color so the text drawn with this paint is not tinted.
        paint.setColor(oldColor);
    }

}
