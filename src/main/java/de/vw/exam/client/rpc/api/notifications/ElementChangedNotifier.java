/*
 * Static publish-subscribe hub for created model elements. Listeners register once, and each call
 * to notifyElementCreated passes the created element and its container to every one of them in
 * turn.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.runtime.ListenerList;

/**
 * Tells the registered listeners about created model elements.
 */
public final class ElementChangedNotifier {

    /**
     * Is told about created model elements.
     */
    public interface Listener {
        void elementCreated(ModelElementTO created, ModelElementTO container);
    }

    /**
     * ListenerList ignores a listener equal to one already added, and iteration runs over a
     * snapshot, so adding or removing during a notification affects only the next one.
     */
    private static final ListenerList<Listener> LISTENERS = new ListenerList<>();

    private ElementChangedNotifier() {
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyElementCreated(ModelElementTO created, ModelElementTO container) {
        // A listener that throws ends the loop, so the listeners after it are not told.
        for (Listener l : LISTENERS) {
            l.elementCreated(created, container);
        }
    }
}
