/*
 * Marks a fixed set of calendar days with a dot: the calendar asks shouldDecorate about each day,
 * and for the days that return true it calls decorate, which adds one DotSpan2 with the given
 * colour and the fixed radius.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

import norvilix.xinsheng.xsteacher.base.DotSpan2;

/**
 * 日历标记：给指定的日期下方画一个彩色圆点（打卡月历、健康报备日历）。
 */
public class EventDecorator implements DayViewDecorator {

    /**
     * 圆点半径（像素）
     */
    private static final float DOT_RADIUS = 5f;

    private final int color;
    /**
     * Matching goes through CalendarDay's equals and hashCode, so any instance for the same day is
     * found.
     */
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // A copy, so later changes to the caller's collection don't move the dots.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every marked day gets the same radius and colour; to use another colour, create another
        // decorator.
        view.addSpan(new DotSpan2(DOT_RADIUS, color));
    }
}
