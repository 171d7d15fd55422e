package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Extension of {@link GridWizardPage} that suports ternary values.
 */
public abstract class DiagramViewOptionsWizardPage extends GridWizardPage {

	/**
	 * @see GridWizardPage#GridWizardPage(String)
	 */
	public DiagramViewOptionsWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * @see GridWizardPage#GridWizardPage(String, int)
	 */
	public DiagramViewOptionsWizardPage(String pageName, int columns) {
		super(pageName, columns);
	}
	
	/**
	 * return the selected value of the ternary group or NULL if not set
	 * 
	 * @param buttons
	 *            the 3 buttons of the group must be in the order: true, false, default
	 * @return the selected value, {@link BooleanOrNull#NULL} for default or missing buttons
	 */
	protected BooleanOrNull getTernaryValue(Button[] buttons) {
		// A null array or one with fewer than three buttons gives NULL instead of an index error.
		if (buttons == null || buttons.length < 3) {
			return BooleanOrNull.NULL;
		}
		// Only the first two radios are read; the third, or no selection at all, means default.
		if (buttons[0].getSelection()) {
			return BooleanOrNull.TRUE;
		}
		if (buttons[1].getSelection()) {
			return BooleanOrNull.FALSE;
		}
		return BooleanOrNull.NULL;
	}


	/**
	 * creates a Ternary button group
	 * 
	 * @param parent
	 *            parent composite for all controls in this group
	 * @param name
	 *            name of the group
	 * @return an array of three buttons: true, false, default
	 */
	protected Button[] createTernaryButtonGroup(Composite parent, String name) {

		// The label and the button group take one parent column each, so a row needs two columns.
		Label label = new Label(parent, SWT.NONE);
		label.setText(name);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		// The buttons have no text. The header group uses the same three-column layout so its
		// captions line up above them.
		Composite group = new Composite(parent, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		group.setLayout(new GridLayout(3, false));
		
		Button[] result = new Button[3];
		result[0] = new Button(group, SWT.RADIO);
		result[0].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		result[1] = new Button(group, SWT.RADIO);
		result[1].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		result[2] = new Button(group, SWT.RADIO);
		// Default is preselected, so an untouched group reads as NULL.
		result[2].setSelection(true);
		result[2].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		return result;
	}

	/**
	 * creates a header to be placed above a ternary group
	 * 
	 * @param parent
	 *            parent composite for all controls in this group
	 * 
	 */
	protected void createTernaryHeaderGroup(Composite parent) {
		// This empty label fills the label column, so the captions sit over the buttons and not
		// over the names.
		Label filler = new Label(parent, SWT.NONE);
		filler.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		Composite headerGroup = new Composite(parent, SWT.NONE);
		headerGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		headerGroup.setLayout(new GridLayout(3, false));
		
		Label trueLabel = new Label(headerGroup, SWT.NONE);
		trueLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		trueLabel.setText("true");
		
		Label falseLabel = new Label(headerGroup, SWT.NONE);
		falseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		falseLabel.setText("false");
		
		Label defaultLabel = new Label(headerGroup, SWT.NONE);
		defaultLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		defaultLabel.setText("default");
	}
}
