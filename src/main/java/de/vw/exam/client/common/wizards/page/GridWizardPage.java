package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Extension of {@link AbstractEXAMWizardPage} that provides an inner grid layout. Additionally it provides some methods
 * to create empty fields and separators.
 */
public abstract class GridWizardPage extends AbstractEXAMWizardPage {

	/** number of columns to be used by the page, should be grater than 0 */
	private final int numColumns;

	/**
	 * Constructor for subclasses that initializes a wizard page with a specific number of columns (default 2).
	 * 
	 * @param pageName
	 *            the name of the page. Must not be <code>null</code>.
	 */
	public GridWizardPage(String pageName) {
		this(pageName, 2);
	}

	/**
	 * Constructor for subclasses that initializes a wizard page with a specific number of columns.
	 * 
	 * @param pageName
	 *            the name of the page. Must not be <code>null</code>.
	 * @param columns
	 *            number of columns this page should use. Can be greater than 0.
	 */
	public GridWizardPage(String pageName, int columns) {
		super(pageName);
		// The column count is not validated; GridLayout receives it as given.
		this.numColumns = columns;
	}

	protected void createFiller(Composite parent, int ncol) {
		Label filler = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = ncol;
		filler.setLayoutData(gridData);
	}

	protected void createFiller(Composite parent) {
		createFiller(parent, 1);
	}

	protected void createSeparator(Composite parent) {
		// The parent must use a GridLayout, or the cast fails; the separator then spans the full
		// width.
		createSeparator(parent, ((GridLayout) parent.getLayout()).numColumns);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public final void createControl(Composite parent) {
		// Dialog units must be initialised before content is built, so the conversion helpers work
		// in createPageContent.
		initializeDialogUnits(parent);
		Composite container = new Composite(parent, SWT.NONE);
		container.setFont(parent.getFont());
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		container.setLayout(layout);
		
		createPageContent(container);
		// The control must be set before the help id is registered on getControl().
		setControl(container);
		// The help id is read only here, so setHelp must be called before the control is created.
		RCPTools.setExamHelp(getControl(), getHelp());
	}
	
	/**
	 * Create controls to be used by subtypes.
	 * 
	 * @param parent the parent composite to place components on
	 */
	protected abstract void createPageContent(Composite parent);
	
	/**
	 * @return number of columns of the inner layout
	 */
	public int getNumColumns() {
		return this.numColumns;
	}


	/**
	 * Decorate the given control to display required fields
	 * 
	 * @param swtControl the SWT control to decorate
	 * @return the decorated field
	 */
	protected ControlDecoration decorateFieldAsRequired(Control swtControl) {
		return FieldDecorator.decorateFieldAsRequired(swtControl);
	}	
}
