package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A wizard page for creating a ReleaseConfig. 
 * Enables the selection of the TestSuite, for which the config is to be created.
 * 
 */
public class NewReleaseConfigWizardPage extends SimpleNameDescriptionWizardPage {

	private static final String CHECK_EXTERNAL_BASELINE_TEXT = 
			"Check if all TestCases have the same external baseline";

	/** small widget for text field, TestSuite selection */
	private SelectElementWizControls<TestSuiteTO> selTestSuiteControls;

	/** initial selection of TestSuite, may be null */
	private TestSuiteTO initSelection;

	/** Option to check the external baseline */
	protected Button checkBox;

	public NewReleaseConfigWizardPage(final String title, final TestSuiteTO initSelection) {
		// initSelection may be null; the page then stays incomplete until a TestSuite is chosen.
		super(title, 3, true);
		this.initSelection = initSelection;
	}

	/*
	 * @see de.vw.exam.client.common.wizards.page.
	 *            SimpleNameDescriptionWizardPage#createAdditionalFields(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createAdditionalFields(final Composite grid) {

		// Only elements of exactly the TEST_SUITE kind can be selected.
		selTestSuiteControls = new SelectElementWizControls<>(
				EnumSet.of(ElementKind.TEST_SUITE), // exactMatchTypes
				"TestSuite",
				this.getClass().getSimpleName());
		selTestSuiteControls.createControls(grid, getShell(), false);
		selTestSuiteControls.setSelectionListener(new SelectionListener() {

			/*
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Choosing a TestSuite does not fire a text modify event, so validation is
				// triggered by hand.
				modifyText(null); // trigger annotation/error message 
			}

			/*
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		// set requirement annotation
		decorateFieldAsRequired(selTestSuiteControls.getLabelCurSelection());

		// set initial selection
		selTestSuiteControls.setElementSelection(initSelection);
		selTestSuiteControls.setElementAtBegin(initSelection); // scroll here

		createExternalBaselineCheckBox(grid);
	}

	/**
	 * Creates a checkbox for the "Check external baseline" option.
	 */
	private Button createExternalBaselineCheckBox(Composite parent) {

		// The empty label fills the first grid cell, and the checkbox spans the next two.
		new Label(parent, SWT.NONE); // spacer
		checkBox = new Button(parent, SWT.CHECK);

		checkBox.setFont(parent.getFont());
		checkBox.setText(CHECK_EXTERNAL_BASELINE_TEXT);

		checkBox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		return checkBox;
	}

	/*
	 * @see de.vw.exam.client.common.wizards.page.
	 *      SimpleNameDescriptionWizardPage#checkConstraint(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// First check standard constraints
		if (!super.checkConstraint(e)) return false;

		// TestSuite selected?
		if(selTestSuiteControls.getSelection() == null) {
			// This check runs only after the inherited checks pass, so this message never hides an
			// earlier error.
			setPageErrorStatus("Please select a TestSuite.");
			return false;
		}
		return true;
	}
	
	/** 
	 * Gets the selected TestSuite from the TO controls.
	 */
	public TestSuiteTO getSelectedTestSuite() {
		// Null until a TestSuite is selected.
		return selTestSuiteControls.getSelection();
	}
	
	/**
	 * Is the checkbox for checking the external baseline marked?
	 * @return true, if the check is activated. 
	 */
	public boolean isCheckExternalBaseline() {
		// Valid only after createAdditionalFields has run; before that checkBox is null.
		return checkBox.getSelection();
	}

}
