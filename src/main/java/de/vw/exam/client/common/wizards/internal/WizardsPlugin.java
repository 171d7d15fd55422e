/*
 * Holds the last constructed plugin instance in a static field that getDefault hands out to
 * callers.
 */
package de.vw.exam.client.common.wizards.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

public class WizardsPlugin extends AbstractBasicUIPlugin {

	private static WizardsPlugin plugin;
	
	public WizardsPlugin() {
		plugin = this;
	}
	
	/**
	 * Returns the shared plugin instance.
	 */
	public static WizardsPlugin getDefault() {
		// Null until the constructor has run.
		return plugin;
	}
}
