package com.dravonex.common.widget;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date wheels (android-wheel stand-in) drive DatePicker's date, day count and scroll callbacks. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    @Test
    public void wheelsSetTheDateAndFitTheDaysToTheMonth() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DatePicker picker = new DatePicker(a);
        final int[] ends = new int[1];
        picker.setOnScrollingListener(new DatePicker.OnScrollingListener() {
            public void onScrollStart() {
            }

            public void onScrollEnd() {
                ends[0]++;
            }
        });
        DatePicker.getDayWheel(picker).setCurrentItem(30);
        DatePicker.getYearWheel(picker).setCurrentItem(2024 - 1800, true);
        DatePicker.getMonthWheel(picker).setCurrentItem(1, true);
        assertEquals(2, ends[0]);
        assertEquals(2024, picker.getCurYear());
        assertEquals(2, picker.getCurMonth());
        assertEquals(29, DatePicker.getDayWheel(picker).getAdapter().getItemsCount());
        assertEquals(29, picker.getCurDay());
        assertEquals("2024-02-29", picker.getDateText());
    }
}
