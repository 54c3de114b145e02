// Stand-in for android-wheel (kankan.wheel.widget.OnWheelChangedListener), which is not served.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
