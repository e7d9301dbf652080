/*
 * Declares a single callback through which a changed ScreenCanvas is reported.
 */
package unnamed;

public interface Callback {
    void notifyChanged(ScreenCanvas screen);
}
