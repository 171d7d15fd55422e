package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.provider.ReleaseConfigContentProvider;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Selects a release configuration object; the dialog's element filter always allows packages only.
 */
public class ConfigSelector extends ObjectSelector<ConfigObjectTO> {
	
	public ConfigSelector(ElementKind type, boolean required) {
		super(type, required);
	}
	
	/**
	 * Replaces the current selection without opening the dialog.
	 */
	public void setSelectedElement(ConfigObjectTO config) {
		this.setContainer(config);
	}

	@Override
	protected ConfigObjectTO selectContainer(final Shell shell) {
		ConfigObjectTO rVal = null;
		ElementTreeSelectionDialog browser = null;
		// The type name is the dialog's persistence key, so its size and sorting are kept per
		// kind; with no type, the key is "".
		if (type == null) {
			browser = createConfigTreeSelectionDialog(shell, this.getValidator(),
					EnumSet.of(ElementKind.PACKAGE), false, "");
		} else {
			browser = createConfigTreeSelectionDialog(shell, this.getValidator(),
					EnumSet.of(ElementKind.PACKAGE), false, this.type.getName());
		}

		browser.setExcludeProjectIfUnambiguous(false);

		browser.setTitle("Select " + this.getLabel());

		if (container != null) {
			browser.setInitialSelection(container);
		}

		if (browser.open() == ElementTreeSelectionDialog.OK) {
			Object selected = browser.getFirstResult();

			// Cancelling, or choosing something that is not a ConfigObjectTO, returns null.
			if (selected instanceof ConfigObjectTO) {
				rVal = (ConfigObjectTO) selected;
			}
		}
		return rVal;
	}
	
	/**
	 * Returns an element selection dialog displaying the release configurations.
	 * 
	 * @param shell parent window
	 * @param validator validator for the selections
	 * @param elementKindFilter filter for allowed selections (e.g. only allow packages)
	 * @param allowMultiple true to allow multiple selections
	 * @param persistenceKey The persistenceKey is used as a root for the persistent data of the dialogs settings, the width,
	 * the height, did columns have been changed in width and was the list sorted.
	 * @return ElementTreeSelectionDialog
	 */
	private static ElementTreeSelectionDialog createConfigTreeSelectionDialog(Shell shell, ISelectionStatusValidator validator,
			EnumSet<ElementKind> elementKindFilter, boolean allowMultiple, String persistenceKey) {
		ReleaseConfigContentProvider cp = new ReleaseConfigContentProvider(elementKindFilter, false);
		ElementTreeSelectionDialog browser = new ElementTreeSelectionDialog(shell, new BrowserWorkbenchAdapterLabelProvider(),
				cp, persistenceKey);
		browser.setAllowMultiple(allowMultiple);
		browser.setComparator(new BrowserViewComparator());
		// The tree starts at the workspace root.
		browser.setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (validator != null) {
			browser.setValidator(validator);
		}
		// Blocking makes open() return only after the dialog closes, so the result can be read
		// straight away.
		browser.setBlockOnOpen(true);
		browser.setHelpAvailable(false);
		
		return browser;
	}
}
