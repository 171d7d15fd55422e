/*
 * A variant of ElementSelector whose part shows only a bordered label for the current element and
 * a Select... button, with no caption label. Clicking the button opens the selection dialog and
 * stores a non-null result through setContainer. createPartControl ends by calling setContainer
 * with the current container once both widgets exist. dispose frees both widgets and clears the
 * modify listeners, and setEnabled greys the label's text and icon by hand when disabled.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ElementSelectorWithoutLabel extends ElementSelector {

	public ElementSelectorWithoutLabel(ElementKind type, boolean required) {
		super(type, required);
	}
	
	public ElementSelectorWithoutLabel(ElementKind type, boolean required, ModelElementTO selection){

		this(type, required);
		// A preselection is kept only when its type equals the given kind; otherwise it is dropped
		// silently and container stays as the parent left it.
		if (selection != null && selection.getType() == type) {
			this.container = selection;
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		// create container label
		this.parentLabel = new CLabel(parent, SWT.BORDER);
		this.parentLabel.setData("name", "container");
		this.parentLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		if (required) {
			FieldDecorator.decorateFieldAsRequired(parentLabel);
		}

		// create select button
		this.select = new Button(parent, SWT.PUSH);
		this.select.setText("Select...");
		this.select.setData("name", "select" + type.getName()); //$NON-NLS-1$
		this.select.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ModelElementTO selectedElement = selectContainer(select.getShell());
				// Cancelling the dialog returns null, so the current element is kept.
				if (selectedElement != null) {
					setContainer(selectedElement);
				}
			}
		});

		// Applies the initial container now that the label and button exist.
		setContainer(container);
	}

	@Override
	public void dispose() {
		// The guards skip widgets that were never created or were already disposed along with
		// their parent.
		if (parentLabel != null && !parentLabel.isDisposed()) {
			parentLabel.dispose();
		}
		if (select != null && !select.isDisposed()) {
			select.dispose();
		}
		modifyListeners.clear();
	}

	@Override
	public void setEnabled(boolean enabled) {
		parentLabel.setEnabled(enabled);
		select.setEnabled(enabled);

		// disabled Labels don't use the foregound color for the text, so we need to turn it grey
		// manually
		if (enabled) {
			parentLabel.setForeground(null);
			parentLabel.setImage(ImageHelper.getImage(getIcon()));
		} else {
			parentLabel.setForeground(PlatformUI.getWorkbench().getDisplay()
					.getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
			parentLabel.setImage(ImageHelper.getImage(getDisabledIcon()));
		}
	}

}
