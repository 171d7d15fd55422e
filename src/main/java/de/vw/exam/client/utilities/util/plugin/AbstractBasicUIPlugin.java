/*
 * Common activator base that adds the bundle's symbolic name on top of the workbench UI plug-in.
 */
package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of the EXAM UI plug-ins' activators.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {

    /**
     * Returns the symbolic name of this plug-in's bundle, used as the plug-in id of its statuses.
     *
     * @return the bundle's symbolic name
     */
    public String getSymbolicName() {
        // The name comes from the OSGi bundle, so it matches the Bundle-SymbolicName header of the
        // manifest.
        return getBundle().getSymbolicName();
    }
}
