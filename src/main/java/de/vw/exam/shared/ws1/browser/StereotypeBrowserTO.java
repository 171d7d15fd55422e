package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.StereotypeTO;

/**
 * A stereotype as shown in the model browser.
 */
public class StereotypeBrowserTO extends StereotypeTO {
}
