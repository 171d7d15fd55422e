/*
 * Page for creating an attached file, which adds a required file chooser under the package field.
 * checkConstraint runs the package and name checks first, then requires the chosen file to exist
 * and to stay within the upload size limit. getFilename returns the path from the editor.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.attachment.AttachmentTools;
import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.ui.controls.FieldDecorator;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NewAttachedFileWizardPage extends NamePackageDescriptionWizardPage {
	protected Text fileText;
	protected FileFieldEditor fileEditor;
    private String typeLabel = "";
	
	public NewAttachedFileWizardPage(final String typeLabel, final IStructuredSelection selection) {
		super("Create a new " + typeLabel, selection);
		this.typeLabel = typeLabel;
	}

	@Override
	protected void createNamePart(final Composite parent) {
		super.createNamePart(parent);
		createFilePart(parent);
	}

	protected void createFilePart(final Composite parent) {
		// typeLabel serves both as the editor's preference name and, with a colon, as its label.
		fileEditor = new FileFieldEditor(typeLabel, typeLabel + ":", parent);
		fileEditor.setChangeButtonText("S&elect...");
		fileText = fileEditor.getTextControl(parent);
		// Registers the page as a listener, so editing the path runs checkConstraint again.
		fileText.addModifyListener(this);
		FieldDecorator.decorateFieldAsRequired(fileText);
	}

	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		if (!super.checkConstraint(e))
			return false;
		// Both file checks read the current editor text, and the size check only runs once the
		// file is known to exist.
		if (!updatePageStatus(ClientChecker.checkFileExists(fileEditor
				.getStringValue())))
			return false;
		if (!updatePageStatus(ClientChecker.checkFileLimit(fileEditor
				.getStringValue(), AttachmentTools.UPLOAD_SIZE_LIMIT_IN_MB)))
			return false;
		return true;
	}
	
	public String getFilename() {
		return fileEditor.getStringValue();
	}
}
