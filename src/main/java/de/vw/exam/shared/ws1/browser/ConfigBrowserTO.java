package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ConfigObjectTO;

/**
 * A configuration object as shown in the model browser.
 */
public class ConfigBrowserTO extends ConfigObjectTO {
}
