/*
 * Lets the user pick one model element from a tree dialog, building on the selection handling
 * inherited from ObjectSelector. The constructors only forward a filter set or a single kind, the
 * required flag, and an optional persistence key and preselected element to the parent.
 * selectContainer builds the dialog from the validator and filter, opens it, and turns the first
 * result into a ModelElementTO or null. findSelectedObjectById resolves an id through the server's
 * modeler service.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

public class ElementSelector extends ObjectSelector<ModelElementTO> {

	public ElementSelector(Set<ElementKind> toFilter, boolean required) {
		super(toFilter, required);
	}

	public ElementSelector(ElementKind type, boolean required) {
		super(type, required);
	}

	public ElementSelector(Set<ElementKind> toFilter, boolean required, ModelElementTO selected) {
		super(toFilter, required, selected);
	}

	public ElementSelector(ElementKind type, boolean required, ModelElementTO selected) {
		super(type, required, selected);
	}

	public ElementSelector(Set<ElementKind> toFilter, boolean required, String persistenceKey) {
		super(toFilter, required, persistenceKey);
	}

	public ElementSelector(ElementKind type, boolean required, String persistenceKey) {
		super(type, required, persistenceKey);
	}

	public ElementSelector(Set<ElementKind> toFilter, boolean required, String persistenceKey, ModelElementTO selected) {
		super(toFilter, required, persistenceKey, selected);
	}

	public ElementSelector(ElementKind type, boolean required, String persistenceKey, ModelElementTO selected) {
		super(type, required, persistenceKey, selected);
	}

	@Override
	protected ModelElementTO selectContainer(final Shell shell) {
		ModelElementTO rVal = null;
		ElementTreeSelectionDialog browser = null;
		// With no single kind set, an empty string takes the place of the kind name as the last
		// dialog argument.
		if (this.type == null) {
			browser = DialogFactory.createElementTreeSelectionDialog(shell, this.getValidator(),
					this.getFilter(), false, "");
		} else {
			browser = DialogFactory.createElementTreeSelectionDialog(shell, this.getValidator(),
					this.getFilter(), false, this.type.getName());
		}

		browser.setExcludeProjectIfUnambiguous(false);

		browser.setTitle("Select " + this.getLabel());

		// Preselects the element currently held, so reopening the dialog starts at the previous
		// choice.
		if (container != null) {
			browser.setInitialSelection(container);
		}

		// Any return code other than OK, such as cancel, leaves rVal null, as does a first result
		// of an unhandled type.
		if (browser.open() == ElementTreeSelectionDialog.OK) {
			Object selected = browser.getFirstResult();

			if (selected instanceof ModelElementTO) {
				rVal = (ModelElementTO) selected;
			}
			else if (selected instanceof IProject) {
				// A picked project stands for its root package, fetched through getRootPackage.
				rVal = getRootPackage();
			}
		}
		return rVal;
	}

	@Override
	protected ModelElementTO findSelectedObjectById(String id) throws ExamException, RemoteException {
		// Looks the id up on the server; ExamException and RemoteException propagate to the
		// caller.
		return ExamServerRepo.INSTANCE.srv().modeler().findById(id);
	}
	
}
