package unnamed;

import com.dravonex.common.widget.DatePicker;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Second change listener of the day wheel: stores the new day (position 0 is the 1st) and tells
 * the value listener.
 */
public class DayWheelChangedListener implements OnWheelChangedListener {
	final DatePicker picker;

	public DayWheelChangedListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		DatePicker.updateDayIndex(picker, newValue);
		DatePicker.updateCurDay(picker, newValue + 1);
		if (DatePicker.getValueChangeListener(picker) != null) {
			DatePicker.getValueChangeListener(picker).onValueChanged();
		}
	}
}
