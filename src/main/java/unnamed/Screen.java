/*
 * Base for screens that hold a title, soft-key labels and a list of Bounds regions. handlePointer
 * passes each pointer event to the event sink with the first region, in the order added, that
 * contains the point, or with null when none does; without a sink the event is dropped. Subclasses
 * draw in paint and may override the empty handleKey.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    private String title = null;
    private String subtitle = null;
    private String middleSoftKey = null;
    private String rightSoftKey = null;
    private final Vector listeners;
    private ViewListener eventSink;

    public Screen(String title) {
        this.title = title;
        listeners = new Vector();
    }

    public abstract void paint(Graphics g);

    public final String getTitle() {
        return this.title;
    }

    public final String getMiddleSoftKey() {
        return this.middleSoftKey;
    }

    public final String getRightSoftKey() {
        return this.rightSoftKey;
    }

    public final void setRightSoftKey(String label) {
        this.rightSoftKey = label;
    }

    public final void setEventSink(ViewListener sink) {
        this.eventSink = sink;
    }

    /**
     * A region already present by Vector.contains is not added again, so one removeListener call
     * removes it.
     */
    public final void addListener(Bounds region) {
        if (!listeners.contains(region)) {
            listeners.addElement(region);
        }
    }

    public final boolean removeListener(Bounds region) {
        return listeners.removeElement(region);
    }

    public void handleKey(int type, int keyCode) {
    }

    public void handlePointer(int type, int x, int y) {
        if (eventSink != null) {
            Enumeration elements = listeners.elements();

            while(elements.hasMoreElements()) {
                Bounds bounds;
                if ((bounds = (Bounds)elements.nextElement()).contains(x, y)) {
                    eventSink.onViewEvent(bounds, type, x, y);
                    return;
                }
            }

            eventSink.onViewEvent(null, type, x, y);
        }
    }
}
