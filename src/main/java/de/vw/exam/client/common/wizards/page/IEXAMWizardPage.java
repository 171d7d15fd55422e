package de.vw.exam.client.common.wizards.page;

import org.eclipse.jface.wizard.IWizardPage;

/**
 * Interface that provides access to help about the wizard pages.
 * @see AbstractEXAMWizardPage
 */
public interface IEXAMWizardPage extends IWizardPage {
	/**
	 * Obtain help from this wizard page.
	 * @return help, <b>null</b> if no help can be provided.
	 */
	public String getHelp();
	
	/**
	 * Sets the help id; with null, a help request does nothing.
	 */
	public void setHelp(String help);
}
