/*
 * Stand-in for the android-wheel widget library (kankan.wheel.widget).
 */
package kankan.wheel.widget;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
