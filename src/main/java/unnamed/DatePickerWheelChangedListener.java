package unnamed;

import com.dravonex.common.widget.DatePicker;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Change listener shared by the three wheels of DatePicker. A new year or month is stored, the day
 * wheel gets the labels of that month (the day is kept, or moved to the month's last day), and
 * the value listener is told. Day changes are left to DayWheelChangedListener.
 */
public class DatePickerWheelChangedListener implements OnWheelChangedListener {
	final DatePicker picker;

	public DatePickerWheelChangedListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == DatePicker.getYearWheel(picker)) {
			String label = wheel.getAdapter().getItem(newValue);
			DatePicker.updateCurYear(picker, Integer.parseInt(label.substring(0, label.length() - 1)));
		} else if (wheel == DatePicker.getMonthWheel(picker)) {
			DatePicker.updateCurMonth(picker, newValue + 1);
		} else {
			return;
		}
		String[] dayNames = DatePicker.dayNamesOf(picker);
		WheelView dayWheel = DatePicker.getDayWheel(picker);
		dayWheel.setAdapter(new ArrayWheelAdapter(dayNames));
		if (DatePicker.getDayIndex(picker) >= dayNames.length) {
			DatePicker.updateDayIndex(picker, dayNames.length - 1);
			DatePicker.updateCurDay(picker, dayNames.length);
		}
		dayWheel.setCurrentItem(DatePicker.getDayIndex(picker));
		if (DatePicker.getValueChangeListener(picker) != null) {
			DatePicker.getValueChangeListener(picker).onValueChanged();
		}
	}
}
