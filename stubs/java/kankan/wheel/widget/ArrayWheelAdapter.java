// Stand-in for android-wheel (kankan.wheel.widget.ArrayWheelAdapter), which is not served: only
// the members the app calls.
package kankan.wheel.widget;

public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
