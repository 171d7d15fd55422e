package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Creates the NamePackageDescription with a default step text
 */
public class NamePackageDescriptionStepTextWizardPage extends
        NamePackageDescriptionWizardPage {

    /**
     * default step text
     */
    protected RichTextCompositeWithToolBar defaultStepText;

    /**
     * Creates the instance
     * 
     * @param pageName
     *            the name
     * @param selection
     *            selection
     */
    public NamePackageDescriptionStepTextWizardPage(String pageName,
            IStructuredSelection selection) {
        super(pageName, selection);
    }

    @Override
    protected void createDescriptionPart(Composite parent) {
        // The step text is created before the description so it appears above it.
        createDefaultStepText(parent);
        super.createDescriptionPart(parent);
    }

    /**
     * Creates the default step text
     * 
     * @param parent
     *            the parent
     */
    protected void createDefaultStepText(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText("DefaultStepText:");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false,
                false));
        // Spans two columns next to the label and grabs the extra space in both directions.
        defaultStepText = new RichTextCompositeWithToolBar(parent,
                new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // This key lets SWTBot tests find the control by the label text.
        defaultStepText.setData("org.eclipse.swtbot.widget.key",
                "DefaultStepText:");
    }

    /**
     * Returns the default step text
     * 
     * @return default
     */
    public String getDefaultStepText() {
        // Returns null before the page content has been created.
        if (defaultStepText != null) {
            return defaultStepText.getRtf();
        }
        return null;
    }
}
