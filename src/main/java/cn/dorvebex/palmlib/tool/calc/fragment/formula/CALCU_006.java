/*
 * Works out an age from a birth date chosen on a DatePicker, as whole years plus leftover months
 * and days. Each time the picker stops scrolling, the listener stores the picker's date text and
 * calls calculate. calculate first rejects birth dates in the future by comparing parsed
 * milliseconds with now. It then counts months and days by walking a table of month lengths, so
 * the result depends on the picker's year, month and day fields.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AppResources;
import unnamed.CheckUtils;
import unnamed.DateUtil;

public class CALCU_006 extends CalcuBaseFragment {
    private TextView ageResult;
    DatePicker datePicker;
    /**
     * Null until the first scroll ends. While CheckUtils.isEmpty2 treats it as empty, calculate
     * leaves the result view unchanged.
     */
    String birthDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.calcu_006, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        datePicker = (DatePicker) view.findViewById(AppResources.ViewIds.calcu_006_datepicker);
        ageResult = (TextView) view.findViewById(AppResources.ViewIds.calcu_006_tv_age_result);
        return view;
    }

    private void bindListeners() {
        datePicker
                .setOnScrollingListener(new DatePicker.OnScrollingListener() {
                    @Override
                    public void onScrollStart() {

                    }

                    @Override
                    public void onScrollEnd() {
                        // The date is read only when scrolling ends, so intermediate positions
                        // during a fling never trigger a calculation.
                        birthDate = datePicker.getDateText();
                        calculate();
                    }
                });
    }

    @Override
    protected void calculate() {

        long nowTime = DateUtil.now();
        if (!CheckUtils.isEmpty2(birthDate)) {
            long diff = nowTime - DateUtil.parseDate(birthDate, "yyyy-MM-dd");
            // A negative difference means the picked date is after now, so a tip is shown instead
            // of an age.
            if (diff < 0) {
                ageResult.setText(getText(AppResources.string.calcu_006_age_result_tip));
                return;
            }
            // The picker's month is 1-based, which is why every Calendar use below subtracts 1.
            // Calendar.MONTH, read into nowMonth, is already 0-based.
            int birthYear = datePicker.getCurYear();
            int birthMonth = datePicker.getCurMonth();
            int birthDay = datePicker.getCurDay();
            Calendar birthcalendar = new GregorianCalendar(birthYear, birthMonth - 1, birthDay);
            Calendar currentcalendar = Calendar.getInstance();
            int nowYear = currentcalendar.get(Calendar.YEAR);
            int nowMonth = currentcalendar.get(Calendar.MONTH);
            int nowDay = currentcalendar.get(Calendar.DAY_OF_MONTH);
            // Rebuilds today's calendar from its year, month and day fields only, so day-of-year
            // lookups work on a pure date.
            currentcalendar = new GregorianCalendar(nowYear, nowMonth, nowDay);
            int compareFlag;
            int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            int age;
            int days = 0;
            int month = 0;
            // Starts from the plain year difference and takes one off when this year's birthday
            // has not yet arrived. compareFlag -1 marks that case.
            age = nowYear - birthYear;
            if (birthMonth - 1 > nowMonth) {
                compareFlag = -1;
                age--;
            } else if (birthMonth - 1 == nowMonth) {
                if (birthDay > nowDay) {
                    compareFlag = -1;
                    age--;
                } else {
                    compareFlag = 0;
                }
            } else {
                compareFlag = 0;
            }
            if (compareFlag == 0) {
                // Birthday already passed this year: the days from birthday to today are peeled
                // off month by month. For example, birth month 3 day 10 and today month 7 day 25
                // in a non-leap year give 206 - 69 = 137 days. Subtracting 31, 30, 31 and 30
                // leaves 15 days and 4 months, and July's 31 is not reached.
                days = currentcalendar.get(Calendar.DAY_OF_YEAR)
                        - new GregorianCalendar(nowYear, birthMonth - 1, birthDay).get(Calendar.DAY_OF_YEAR);
                // Any year divisible by 4 gets a 29-day February in the table for this count.
                int yearMod4 = nowYear % 4;
                if (yearMod4 == 0) {
                    monthDays[1]++;
                }
                for (int i = birthMonth - 1; i <= nowMonth; i++) {
                    if (days >= monthDays[i]) {
                        days -= monthDays[i];
                        month++;
                    }
                }
                // Twelve or more counted months are carried into the year count.
                if (month >= 12) {
                    age += month / 12;
                    month = month % 12;
                }
            } else {
                // Birthday not yet reached: the days run from the birthday in the previous year to
                // today. For example, birth month 8 day 15 and today month 3 day 10, both years
                // non-leap, give 365 - 227 + 69 = 207 days. August to December peel off 5 months,
                // leaving 54. January peels a sixth, leaving 23, which is under February's 28.
                days = new GregorianCalendar(nowYear - 1, 11, 31)
                        .get(Calendar.DAY_OF_YEAR)
                        - new GregorianCalendar(nowYear - 1, birthMonth - 1, birthDay).get(Calendar.DAY_OF_YEAR)
                        + currentcalendar.get(Calendar.DAY_OF_YEAR);
                int yearMod4 = (nowYear - 1) % 4;
                if (yearMod4 == 0) {
                    monthDays[1]++;
                }
                for (int i = birthMonth - 1; i <= 11; i++) {
                    if (days >= monthDays[i]) {
                        days -= monthDays[i];
                        month++;
                    }
                }
                // Restores February to 28 before applying the current year's leap check, because
                // the previous loop may have bumped it.
                monthDays[1] = 28;
                yearMod4 = (nowYear) % 4;
                if (yearMod4 == 0) {
                    monthDays[1]++;
                }
                for (int i = 0; i <= nowMonth; i++) {
                    if (days >= monthDays[i]) {
                        days -= monthDays[i];
                        month++;
                    }
                }
                if (month >= 12) {
                    age += month / 12;
                    month = month % 12;
                }
            }

            String result = String.format(getResources().getString(
                    AppResources.string.calcu_006_age_result), age, month, days);
            ageResult.setText(result);
        }
    }
}
