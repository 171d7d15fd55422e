package de.vw.exam.client.common.wizards.page;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page with a required name field, optional subclass fields, and a description that is optional
 * unless requested in the constructor.
 */
public class SimpleNameDescriptionWizardPage extends GridWizardPage {

    /** the input field for the name */
    private Text nameText;

    /** the input field for the description */
    private Text descriptionText;

    /** validation mode for the description field */
    private boolean descriptionMandatory;

    /**
     * constructor
     * 
     * @param title
     *            the title if the page
     */
    public SimpleNameDescriptionWizardPage(final String title, final int numColumns,
        final boolean descriptionMandatory) {
        super(title, numColumns);
        this.descriptionMandatory = descriptionMandatory;
    }

    /**
     * constructor
     * 
     * @param title
     *            the title if the page
     */
    public SimpleNameDescriptionWizardPage(final String title) {
        // This form uses two columns and leaves the description optional.
        super(title, 2);
    }

    /**
     * create the basic form: two text fields for input of name and description
     */
    @Override
    protected void createPageContent(final Composite grid) {
        // create widgets, add listener
        nameText = createLabeledText(grid, "Name:", SWT.BORDER);
        // Only the name and a mandatory description register this page as a modify listener, so
        // only they trigger validation.
        nameText.addModifyListener(this);
        decorateFieldAsRequired(nameText);
        createAdditionalFields(grid);
        createSeparator(grid);
        descriptionText = createLabeledText(grid, "Description:", SWT.MULTI | SWT.WRAP | SWT.BORDER);
        descriptionText.addTraverseListener(new TraverseListener() {
            @Override
            public void keyTraversed(final TraverseEvent e) {
                // Only Ctrl alone, with no other modifier, plus Return lets the traversal go ahead
                // in the multi-line description instead of typing a newline.
                if ((e.detail == SWT.TRAVERSE_RETURN) && (e.stateMask == SWT.CTRL)) {
                    e.doit = true;
                }
            }
        });
        // Spans every column except the label column and grows in both directions.
        descriptionText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns() - 1, 1));
        if (descriptionMandatory) {
            descriptionText.addModifyListener(this);
            decorateFieldAsRequired(descriptionText);
        }
        // The page stays incomplete until a modify event passes checkConstraint.
        setPageComplete(false);
    }

    /**
     * may be implemented by subclasses to add additional fields to the standard
     * name/description dialog
     * 
     * @param grid
     *            the grid to which the fields can be added
     */
    protected void createAdditionalFields(final Composite grid) {
        // default implementation does nothing
    }

    // //////////////////////////////
    // WIDGET CREATION SUPPORT //
    // //////////////////////////////

    /**
     * creates a label and an associated text field
     * 
     * @param parent
     *            the parent composite
     * @param label
     *            the text to be displayed in the label
     * @param style
     *            styles for the text widget
     * @return the text widget
     */
    protected Text createLabeledText(final Composite parent, final String label, final int style) {
        Label labelControl = new Label(parent, SWT.NONE);
        labelControl.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
        labelControl.setText(label);
        Text text = new Text(parent, style);
        text.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, getNumColumns() - 1, 1));
        // The label text is stored on the widget under the key "name".
        text.setData("name", label);
        return text;
    }

    // ///////////////////////////////
    // SPECIFIC ACCESSOR METHODS //
    // ///////////////////////////////

    /**
     * get the description text which was typed by the user
     * 
     * @return the description
     */
    public String getObjectDescription() {
        // Valid only after createPageContent has built the fields.
        return descriptionText.getText();
    }

    // ////////////////////////////
    // VALIDATION //
    // ////////////////////////////

    @Override
    protected boolean checkConstraint(final ModifyEvent e) {
        if (nameText.getText().isEmpty()) {
            setPageErrorStatus("Please enter a name.");
            return false;
        }
        // A name made only of whitespace is rejected. getObjectName still returns the untrimmed
        // text.
        if (nameText.getText().trim().isEmpty()) {
            setPageErrorStatus("Please enter a name.");
            return false;
        }
        // For the description only emptiness is checked, so whitespace alone is accepted.
        if (descriptionText.getText().isEmpty() && descriptionMandatory) {
            setPageErrorStatus("Please enter a description.");
            return false;
        }
        return true;
    }

    public String getObjectName() {
        return nameText.getText();
    }

}
