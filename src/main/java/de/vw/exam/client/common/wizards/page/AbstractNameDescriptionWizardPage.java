package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.WithDescriptionTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Base class that supports name and description.
 */
public abstract class AbstractNameDescriptionWizardPage extends GridWizardPage {

	/** selection the page was created with */
	protected IStructuredSelection selection;
	
	/** Name of the element */
	protected TypedIdStyledText name;
	/** Description */
	protected RichTextCompositeWithToolBar description;
	/** Beschreibung */
	protected RichTextCompositeWithToolBar beschreibung;
	
	/**
	 * 
	 * Create a new EXAM NameDescriptionPage.
	 * 
	 * @param pageName
	 *            the name for the page.
	 */
	public AbstractNameDescriptionWizardPage(String pageName, IStructuredSelection selection) {
		// Three columns: a label followed by a field that spans the other two.
		super(pageName, 3);
		this.selection = selection;
		setDescription("Enter a name and an optional description.");
		// The page stays incomplete until an edit of the name passes checkConstraint.
		setPageComplete(false);
		// This runs inside the super constructor call chain, before subclass field initializers
		// and before createControl. At this point no widgets exist.
		initDataFromSelection(selection);
	}

	@Override
	protected void createPageContent(Composite parent) {
		createNamePart(parent);
		// The separator spans every column of the parent grid.
		createSeparator(parent);
		createDescriptionPart(parent);
	}

	/**
	 * Initialize the data from the selection displayed in the model browser
	 */
	protected abstract void initDataFromSelection(IStructuredSelection selection);

	/**
	 * Create the name part
	 */
	protected void createNamePart(Composite parent) {
		// create name label and field
		Label label = new Label(parent, SWT.NONE);
		label.setText("Name:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		name = new TypedIdStyledText(parent, SWT.SINGLE | SWT.BORDER);
		name.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		name.setDisplayText(""); //$NON-NLS-1$
		// Every keystroke runs modifyText, which re-validates the name and updates the page
		// status.
		name.addModifyListener(this);
		decorateFieldAsRequired(name);
	}

	/**
	 * Create the description part
	 */
	protected void createDescriptionPart(Composite parent) {
		// create description label and field
		Label label = new Label(parent, SWT.NONE);
		label.setText("Description:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		description = new RichTextCompositeWithToolBar(parent, new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// SWTBot tests find this widget by this key.
		description.setData("org.eclipse.swtbot.widget.key", "Description:");
		
		// create beschreibung label and field
		label = new Label(parent, SWT.NONE);
		label.setText("Beschreibung:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		
		beschreibung = new RichTextCompositeWithToolBar(parent, new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		beschreibung.setData("org.eclipse.swtbot.widget.key", "Beschreibung:");
	}
	
	/**
	 * Check the given event modification event for constraints and updates the page status accordingly
	 * 
	 * @param e The modification event
	 * @return true if the constraints were met, else false
	 */
	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// don't allow empty names
		String localName = this.getObjectName().getDisplayText();
		// Checks run in order, and the first failing one sets the error and stops.
		if (!updatePageStatus(ClientChecker.checkNameNotEmpty(localName))) {
			return false;
		}
		
		// make sure variable rules are conserved
		if (!updatePageStatus(ClientChecker.checkPythonConformName(localName))) {
			return false;
		}
		
		// names with special characters are also checked with a trailing '.'
		if (localName != null && (localName.contains("@") || localName.contains("#"))) {
			if (!updatePageStatus(ClientChecker.checkPythonConformName(localName + '.'))) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the selected object's name
	 * 
	 * @return the object's name
	 */
	public NameTO getObjectName() {
		return TypedIdUtil.convertRefStringToName(name.toExpandedReferencingStringTO());
	}
	
	/**
	 * Returns the selected object's description
	 * 
	 * @return the object's description
	 */
	public String getObjectDescription() {
		if (description == null) {
			return null;
		}
		String ret = description.getRtf();
		// Rich text that is empty or only whitespace counts as no description and gives null.
		if (ret != null && ret.trim().length() == 0) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Returns the selected object's Beschreibung
	 * 
	 * @return the object's Beschreibung
	 */
	public String getObjectBeschreibung() {
		if (beschreibung == null) {
			return null;
		}
		String ret = beschreibung.getRtf();
		if (ret != null && ret.trim().length() == 0) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Fills the given {@link CreateElementTO} with name and descriptiion as entered/provide by the user
	 * 
	 * @param create The create object that will recieve the values(s)
	 */
	public void fillCreateElementTO(CreateElementTO create) {
		fillWithDescriptionTO(create);
		create.setName(getObjectName());
	}
	
	/**
	 * Fills the given {@link WithDescriptionTO} with the descriptions as entered/provide by the user
	 * 
	 * @param create The create object that will recieve the values(s)
	 */
	public void fillWithDescriptionTO(WithDescriptionTO create) {
		create.setBeschreibung(this.getObjectBeschreibung());
		create.setDescription(this.getObjectDescription());
	}
	
	/**
	 * Dispose all resources that has been acquired by this page.
	 */
	@Override
	public void dispose() {
		// Both fields are null if createControl never ran.
		if (description != null) {
			description.dispose();			
		}
		if (beschreibung != null) {
			beschreibung.dispose();
		}
		super.dispose();
	}
}
