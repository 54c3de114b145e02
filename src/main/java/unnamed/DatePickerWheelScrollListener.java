package unnamed;

import com.dravonex.common.widget.DatePicker;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Passes the year and month wheels' scroll start and end to the picker's OnScrollingListener.
 */
public class DatePickerWheelScrollListener implements OnWheelScrollListener {
	final DatePicker picker;

	public DatePickerWheelScrollListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		if (DatePicker.getScrollingListener(picker) != null) {
			DatePicker.getScrollingListener(picker).onScrollStart();
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (DatePicker.getScrollingListener(picker) != null) {
			DatePicker.getScrollingListener(picker).onScrollEnd();
		}
	}
}
