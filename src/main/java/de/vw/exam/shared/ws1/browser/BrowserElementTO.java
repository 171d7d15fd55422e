package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A model element as shown in the model browser.
 */
public class BrowserElementTO extends ModelElementTO {
}
