/*
 * Static publish-subscribe hub for created objects. Code that creates an object calls
 * notifyObjectCreated, which passes the object to every registered listener in turn.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.core.runtime.ListenerList;

/**
 * Tells the registered listeners about created objects.
 */
public final class ObjectChangedNotifier {

    /**
     * Is told about created objects.
     */
    public interface Listener {
        void objectCreated(ObjectTO created);
    }

    /**
     * A duplicate add is ignored, and removing a listener that was never added does nothing.
     */
    private static final ListenerList<Listener> LISTENERS = new ListenerList<>();

    private ObjectChangedNotifier() {
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyObjectCreated(ObjectTO created) {
        // Runs on the caller's thread; an exception from one listener skips the rest.
        for (Listener l : LISTENERS) {
            l.objectCreated(created);
        }
    }
}
