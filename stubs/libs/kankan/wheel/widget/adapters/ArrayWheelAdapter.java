/*
 * Stand-in for the android-wheel widget library (kankan.wheel.widget).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * The items of a wheel, taken from a list and shown by their toString(). A null list has no
 * items.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    /** The context is not needed to show text items. */
    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? null : item.toString();
    }
}
