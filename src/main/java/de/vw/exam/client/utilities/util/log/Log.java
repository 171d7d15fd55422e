/*
 * Finds the platform log of the bundle that owns a caller's class. A Class is used as it is, any
 * other object by its runtime class, and null falls back to Log itself.
 */
package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

/**
 * Access to the platform log of the bundle that holds a calling class.
 */
public final class Log {

    private Log() {
    }

    /**
     * Returns the platform log for the given caller.
     *
     * @param caller
     *            the calling object, or its class; the log is the one of the bundle holding that class
     * @return the log to write errors and warnings to
     */
    public static ILog logger(Object caller) {
        final Class<?> callerClass;
        if (caller == null) {
            callerClass = Log.class;
        } else if (caller instanceof Class<?>) {
            // Without this branch, getClass on a Class object would give java.lang.Class, which
            // belongs to no bundle.
            callerClass = (Class<?>) caller;
        } else {
            // An instance of a subclass logs to the subclass's bundle, not to the bundle of its
            // superclass.
            callerClass = caller.getClass();
        }
        return Platform.getLog(callerClass);
    }
}
