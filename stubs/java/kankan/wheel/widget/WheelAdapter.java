// Stand-in for android-wheel (kankan.wheel.widget.WheelAdapter), which is not served: only the
// members the app calls.
package kankan.wheel.widget;

public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
