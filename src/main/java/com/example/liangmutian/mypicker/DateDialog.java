/*
 * Builds a bottom-sheet date picker with three non-looping LoopView wheels for year, month and
 * day, all showing zero-padded numbers. create() fills the year wheel from 1900 to a last year and
 * positions all three wheels from the requested or current date. It then hangs listeners on the
 * year and month wheels that rebuild the month and day lists when the user settles on a new value;
 * monthsIn and daysIn apply the maximum date to those lists. The wheels hold positions, not
 * values: year = 1900 + index, month = index + 1 and day = index + 1. 确定 reads the three wheels at
 * click time and reports them as strings.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择对话框: a bottom sheet with year, month and day wheels. The month and day wheels follow the
 * chosen year and month (28-31 days, leap years), and no date after the maximum date can be chosen.
 * The result is {"yyyy", "MM", "dd"}.
 */
public class DateDialog extends Dialog {
    /**
     * First year on the wheel; year index 0 is this year.
     */
    private static final int MIN_YEAR = 1900;

    public DateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builder. The initial date is given as 0-based wheel positions counted from year 1, January and day 1,
     * the way callers pass it: setSelectYear(y - 1), setSelectMonth(m - 1), setSelectDay(d - 1) selects y-m-d.
     * The maximum date is given as plain year, month (1-12) and day.
     */
    public static class Builder {
        private final Context context;
        private OnDateSelectedListener callback;
        /**
         * -1 means not set, and create() then uses today's value for that part.
         */
        private int selectYear = -1;
        private int selectMonth = -1;
        private int selectDay = -1;
        /**
         * 0 (not set) means no maximum: the year wheel runs to 50 years after the current year,
         * and no month or day is capped.
         */
        private int maxYear;
        private int maxMonth;
        private int maxDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.callback = listener;
            return this;
        }

        public Builder setSelectYear(int yearPosition) {
            this.selectYear = yearPosition;
            return this;
        }

        public Builder setSelectMonth(int monthPosition) {
            this.selectMonth = monthPosition;
            return this;
        }

        public Builder setSelectDay(int dayPosition) {
            this.selectDay = dayPosition;
            return this;
        }

        /** Latest year that can be chosen. */
        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        /** Latest month (1-12) that can be chosen in the latest year. */
        public Builder setMaxMonth(int month) {
            this.maxMonth = month;
            return this;
        }

        /** Latest day that can be chosen in the latest month of the latest year. */
        public Builder setMaxDay(int day) {
            this.maxDay = day;
            return this;
        }

        public DateDialog create() {
            final DateDialog dialog = new DateDialog(context, R.style.Theme_Light_NoTitle_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.datedialog, null);
            final LoopView loopYear = (LoopView) view.findViewById(R.id.loop_year);
            final LoopView loopMonth = (LoopView) view.findViewById(R.id.loop_month);
            final LoopView loopDay = (LoopView) view.findViewById(R.id.loop_day);
            loopYear.setNotLoop();
            loopMonth.setNotLoop();
            loopDay.setNotLoop();

            Calendar today = Calendar.getInstance();
            // A maximum below 1900 is raised to 1900 so the wheel keeps at least one year. With no
            // maximum in 2024, for example, the wheel runs 1900..2074, which is 175 items.
            final int lastYear = maxYear > 0 ? Math.max(MIN_YEAR, maxYear) : today.get(Calendar.YEAR) + 50;
            List<String> years = new ArrayList<>();
            for (int y = MIN_YEAR; y <= lastYear; y++) {
                years.add(String.valueOf(y));
            }
            loopYear.setItems(years);

            // Positions count from year 1, so setSelectYear(2019) gives the year 2020; months and
            // days are converted the same way.
            int year = selectYear >= 0 ? selectYear + 1 : today.get(Calendar.YEAR);
            int month = selectMonth >= 0 ? selectMonth + 1 : today.get(Calendar.MONTH) + 1;
            int day = selectDay >= 0 ? selectDay + 1 : today.get(Calendar.DAY_OF_MONTH);
            // The year is clamped into the wheel's range before the month and day lists are built,
            // because their lengths depend on the year.
            year = Math.max(MIN_YEAR, Math.min(year, lastYear));
            loopYear.setCurrentItem(year - MIN_YEAR);
            loopMonth.setItems(numbers(monthsIn(year)));
            // LoopView clamps this position to the shortened list. Example: with a maximum of
            // 2024-06-15 and an initial date of 2024-09-20, month index 8 becomes 5 (June); the
            // day list then has 15 items, so day index 19 becomes 14.
            loopMonth.setCurrentItem(month - 1);
            // Uses the month the wheel actually shows after clamping, not the requested one.
            loopDay.setItems(numbers(daysIn(year, loopMonth.getSelectedItem() + 1)));
            loopDay.setCurrentItem(day - 1);

            // Runs only when a user turn settles on a different year, since setCurrentItem does
            // not notify. setItems keeps the current index clamped to the new list, so the month
            // stays put unless the new year allows fewer months.
            loopYear.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    int y = MIN_YEAR + index;
                    loopMonth.setItems(numbers(monthsIn(y)));
                    // Read after the month list is replaced, so the day count follows the possibly
                    // clamped month. Turning 2020-02-29 to 2019, for example, gives 28 days, and
                    // the day moves to 28.
                    loopDay.setItems(numbers(daysIn(y, loopMonth.getSelectedItem() + 1)));
                }
            });
            loopMonth.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The year comes from the year wheel's index; turning to February in 2024, for
                    // example, gives 29 day items.
                    loopDay.setItems(numbers(daysIn(MIN_YEAR + loopYear.getSelectedItem(), index + 1)));
                }
            });

            TextView textCancel = (TextView) view.findViewById(R.id.text_cancel);
            TextView textOk = (TextView) view.findViewById(R.id.text_ok);
            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            textOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        // Reads the wheels at click time: indexes 120, 1 and 8 give {"2020", "02",
                        // "09"}.
                        callback.onDateSelected(new String[]{
                                String.valueOf(MIN_YEAR + loopYear.getSelectedItem()),
                                twoDigits(loopMonth.getSelectedItem() + 1),
                                twoDigits(loopDay.getSelectedItem() + 1)});
                    }
                }
            });

            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(view);
            // Back or an outside tap closes the dialog without calling onCancel; only the cancel
            // text calls it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        /** Months that can be chosen in a year: all 12, or up to the maximum month in the maximum year. */
        private int monthsIn(int year) {
            // Applies to the maximum year and any later one; a maxMonth outside 1..12 is ignored
            // and gives 12. With a maximum of 2024-06, for example, this gives 6 for 2024 and 12
            // for 2023.
            if (maxYear > 0 && year >= maxYear && maxMonth >= 1 && maxMonth <= 12) {
                return maxMonth;
            }
            return 12;
        }

        /** Days that can be chosen in a month, capped by the maximum day in the maximum month. */
        private int daysIn(int year, int month) {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time fields so only the given year and month decide the
            // result; Calendar months are 0-based, hence month - 1.
            c.clear();
            c.set(year, month - 1, 1);
            // The actual length of that month, leap years included: February 2024 gives 29 and
            // February 2023 gives 28.
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The cap applies only to the last allowed month of the maximum year. A maximum of
            // 2024-06-15 gives 15 for June 2024 but 31 for May 2024.
            if (maxYear > 0 && year >= maxYear && month >= monthsIn(year) && maxMonth >= 1 && maxDay >= 1) {
                days = Math.min(days, maxDay);
            }
            return days;
        }

        /**
         * Gives "01" up to count, zero-padded; a count of 0 gives an empty list.
         */
        private static List<String> numbers(int count) {
            List<String> list = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                list.add(twoDigits(i));
            }
            return list;
        }

        private static String twoDigits(int n) {
            // Locale.ROOT keeps ASCII digits whatever the device locale, so 9 becomes "09".
            return String.format(Locale.ROOT, "%02d", n);
        }
    }

    /**
     * 日期选择回调监听器
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String[] dates);

        void onCancel();
    }
}
