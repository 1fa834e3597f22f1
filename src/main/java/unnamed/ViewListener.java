/*
 * Receives pointer events with the region hit, or null when none.
 */
package unnamed;

public interface ViewListener {
    void onViewEvent(Bounds item, int eventType, int x, int y);
}
