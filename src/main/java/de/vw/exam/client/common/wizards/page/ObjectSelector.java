/*
 * Reusable row of a label, a bordered selection label and a Select button for choosing one
 * ObjectTO, limited either to a single kind (type) or to a set of kinds (types). Subclasses supply
 * the selection dialog through selectContainer. They can also override findSelectedObjectById so
 * that a selection saved in the plugin's dialog settings under persistenceKey is restored.
 * setContainer is the common path for changes: it stores the object, shows it, saves it and
 * notifies the modify listeners. createPartControl must run before setLabel, setEnabled or
 * setToolTipText, which use the widgets without null checks.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.wizards.internal.WizardsPlugin;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.rmi.RemoteException;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class ObjectSelector<T extends ObjectTO> {

	/**
	 * Section in the plugin dialog settings that holds one saved id per persistenceKey.
	 */
	private static final String DIALOG_SETTINGS_SECTION_KEY 
		= "de.vw.exam.client.common.wizards.page.ObjectSelector";  //$NON-NLS-1$

	/**
	 * Each listener gets modifyText(null) after every setContainer call; the list is emptied on
	 * dispose.
	 */
	protected ListenerList<ModifyListener> modifyListeners = new ListenerList<>();
	protected Label label;
	protected CLabel parentLabel;
	protected Button select;
	protected T container;
	/**
	 * Each constructor chains to one of the first two, so exactly one of type and types is set,
	 * and getLabel, getFilter and the validator branch on which one.
	 */
	protected ElementKind type;
	protected Set<ElementKind> types;
	protected boolean required = true;
	private boolean disposed = false;
	private Composite composite;
	/**
	 * When null or empty, loading and saving the last selection are both skipped.
	 */
	private String persistenceKey = null;

	public ObjectSelector(Set<ElementKind> types, boolean required) {
		this.types = types;
		this.required = required;
	}

	public ObjectSelector(ElementKind type, boolean required) {
		this.type = type;
		this.required = required;
	}

	public ObjectSelector(Set<ElementKind> types, boolean required, T selection) {
		this(types, required);
		// A selection whose kind is not in types is ignored, so container stays null.
		if (selection != null && this.types.contains(selection.getType()))
			container = selection;
	}

	/**
	 * Selection may be initialized with provided element if it has the given type.
	 * @param type
	 * @param required
	 * @param selection
	 */
	public ObjectSelector(final ElementKind type, boolean required, final T selection) {
		this(type, required);
		if (selection != null && selection.getType() == type) { 
			container = selection;
		}
	}

	public ObjectSelector(Set<ElementKind> types, boolean required, String persistenceKey) {
		this(types, required);
		this.persistenceKey = persistenceKey;
		// Unless findSelectedObjectById is overridden, this always yields null.
		container = loadLastSelectionFromDialogSettings();
	}

	public ObjectSelector(ElementKind type, boolean required, String persistenceKey) {
		this(type, required);
		this.persistenceKey = persistenceKey;
		initializeSelectionFromDialogSettings();		
	}

	public ObjectSelector(Set<ElementKind> types, boolean required, String persistenceKey, T selection) {
		this(types, required);
		this.persistenceKey = persistenceKey;
		// A fitting explicit selection takes precedence; otherwise the last saved one is restored.
		if (selection != null && this.types.contains(selection.getType()))
			container = selection;
		else
			container = loadLastSelectionFromDialogSettings();
	}
	
	public ObjectSelector(ElementKind type, boolean required, String persistenceKey, T selection) {
		this(type, required);
		this.persistenceKey = persistenceKey;
		if (selection != null && selection.getType() == type) { 
			container = selection;
		} else { 
			initializeSelectionFromDialogSettings();			
		}
	}
	
	public void createPartControl(final Composite parent) {
		// Kept so that setLabel can lay the row out again.
		composite = parent;
		label = new Label(parent, SWT.NULL);
		label.setText(getLabel() + ":"); //$NON-NLS-1$
		parentLabel = new CLabel(parent, SWT.BORDER);
		if (type != null) {
			parentLabel.setData("name", "container_" + type.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		final GridData gd = new GridData(SWT.FILL, SWT.TOP,
				true, false);
		parentLabel.setLayoutData(gd);
		if (required) {
			FieldDecorator.decorateFieldAsRequired(parentLabel);
		}
		select = new Button(parent, SWT.PUSH);
		select.setText("Select..."); //$NON-NLS-1$
		if (type != null) {
			select.setData("name", "selectContainer_" + type.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		select.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				final T selectedElement = selectContainer(select.getShell());
				// Cancelling the dialog gives null and keeps the current selection.
				if (selectedElement != null)
					setContainer(selectedElement);
			}
		});
		// Shows and saves whatever the constructor chose, and notifies listeners already
		// registered.
		setContainer(container);
	}

	protected abstract T selectContainer(Shell shell);

	protected String getMessage() {
		String typeName = EnumPresentation.getLabel(type);
		if (types != null) {
			typeName = StringUtil.concat(
					types.stream().map(e -> e.getName()).collect(Collectors.toList()),
					"/");
		}
		// Only the first letter decides the article and the test is case sensitive; a label "Item"
		// gives "Please select an Item.", while for a set of kinds only the first name in the
		// "/"-joined list counts.
		if (typeName.startsWith("A") || typeName.startsWith("E")
				|| typeName.startsWith("I") || typeName.startsWith("O")
				|| typeName.startsWith("X")) {
			typeName = "an " + typeName;
		} else {
			typeName = "a " + typeName;
		}
		return "Please select " + typeName + ".";
	}

	/**
	 * The value is stored before the widget check, so this can be called before createPartControl;
	 * in that case nothing is shown or saved and no listener is called.
	 */
	protected void setContainer(T obj) {
		container = obj;
		if (parentLabel == null) {
			return;
		}
		if (obj == null) {
			parentLabel.setImage(null);
			parentLabel.setText("");
		} else {
			parentLabel.setText(container.getNameText());
			parentLabel.setImage(ImageHelper.getImage(getIcon()));
			// Saving happens only for non-null objects, so clearing the selection keeps the
			// previously saved id.
			saveSelectionToDialogSettings(container);
		}
		for (final ModifyListener listener : modifyListeners) {
			listener.modifyText(null);
		}
	}

	protected String getLabel() {
		if (types != null) {
			return StringUtil
					.concat(types.stream().map(e -> e.getName()).collect(Collectors.toList()), "/");
		}
		return EnumPresentation.getLabel(type);
	}

	/**
	 * Called by the validator when an object from a set of kinds is chosen, so the label names the
	 * chosen kind; it lays out the parent again because the text width can change.
	 */
	public void setLabel(ElementKind elementKind) {
		label.setText(EnumPresentation.getLabel(elementKind) + " :");
		composite.layout(true);
		composite.redraw();
	}

	protected Set<ElementKind> getFilter() {
		if (type == null)
			return ElementKindUtil.getShownTypesTO(types);
		return ElementKindUtil.getShownTypesTO(new ElementKind[]{type});
	}

	/**
	 * Looks up the workbench adapter of the current object; returns null when there is no object
	 * or no adapter.
	 */
	protected ImageDescriptor getIcon() {
		if (container != null) {
			IWorkbenchAdapter adapter = (IWorkbenchAdapter)ExamAdapterManager
					.getAdapter(container, IWorkbenchAdapter.class);
			if (adapter != null) {
				return adapter.getImageDescriptor(container);
			}
		}
		return null;
	}

	protected ImageDescriptor getDisabledIcon() {
		return getIcon();
	}

	/**
	 * Accepts exactly one ObjectTO whose kind matches type or lies in types; anything else,
	 * including multiple selections, yields an ERROR status with the getMessage text.
	 */
	protected ISelectionStatusValidator getValidator() {
		return new ISelectionStatusValidator() {
			public IStatus validate(final Object[] sel) {
				if (sel != null && sel.length == 1 && sel[0] instanceof ObjectTO) {
					// The type != null guard keeps an object with a null kind from matching when a
					// set of kinds is used.
					if (((ObjectTO) sel[0]).getType() == type && type != null) { 
						return Status.OK_STATUS;
					} else if ((types != null) && types.contains(((ObjectTO) sel[0]).getType())) {
						setLabel(((ObjectTO) sel[0]).getType());
						return Status.OK_STATUS;
					}
				}
				return new Status(IStatus.ERROR, WizardsPlugin.getDefault()
						.getSymbolicName(), getMessage());
			}
		};
	}

	public T getSelectedElement() {
		return container;
	}

	public CLabel getLabelCurSelection() {
	    return parentLabel;
	}

	public void addModifyListener(final ModifyListener listener) {
		modifyListeners.add(listener);
	}

	public void removeModifyListener(final ModifyListener listener) {
		modifyListeners.remove(listener);
	}

	/**
	 * Disposes only widgets that still exist and drops the listeners; container and the saved
	 * settings are kept.
	 */
	public void dispose() {
		disposed = true;
		if (label != null && !label.isDisposed()) {
			label.dispose();
		}
		if (parentLabel != null && !parentLabel.isDisposed()) {
			parentLabel.dispose();
		}
		if (select != null && !select.isDisposed()) {
			select.dispose();
		}
		modifyListeners.clear();
	}

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Both enabling and disabling clear the shown and stored selection, without notifying
	 * listeners or touching the saved settings.
	 */
	public void setEnabled(final boolean enabled) {
		parentLabel.setImage(null);
		parentLabel.setText(""); //$NON-NLS-1$
		parentLabel.setEnabled(enabled);
		select.setEnabled(enabled);
		label.setEnabled(enabled);
		container = null;
	}

	public void setToolTipText(final String text) {
		parentLabel.setToolTipText(text);
	}

	public void initializeSelectionFromDialogSettings() {
    	container = loadLastSelectionFromDialogSettings();	
    }
	
	/**
	 * Retrieve typed id of selected object that has been selected during last usage.
	 * The object is read from dialog settings section(identified by persistent key) that is stored 
	 * in dialog settings section identified by class.
	 */
	protected T loadLastSelectionFromDialogSettings() {
		// Returns null when there is no key, no plugin, no section, a null id according to IdUtil,
		// or a lookup that throws.
		if (StringUtil.isEmpty(persistenceKey)) {
			return null;
		}
		AbstractUIPlugin plugin = getPlugin();
		if (plugin != null && persistenceKey != null) {
			IDialogSettings dialogSettings = plugin.getDialogSettings();
			IDialogSettings sectionSettings = dialogSettings
					.getSection(DIALOG_SETTINGS_SECTION_KEY);	
			if(sectionSettings == null) {
				return null;
			} else {
				String typedId = sectionSettings.get(persistenceKey);
				if(IdUtil.isNull(typedId)) {
					return null;
				} else {
					try {
						return findSelectedObjectById(typedId);
					} catch (ExamException | RemoteException e) {
						return null;
					}
				}
			}					
		} else {
			return null;
		}
	}
	
	/**
	 * Saves selected object into dialog settings section.
	 * @param selected
	 */
	protected void saveSelectionToDialogSettings(T selected) {
		if (StringUtil.isEmpty(persistenceKey)) {
			return;
		}
		// The section is created on the first save even when the selection is then skipped because
		// it or its id is null.
		IDialogSettings dialogSettings = getPlugin().getDialogSettings();
		IDialogSettings sectionSettings = dialogSettings
				.getSection(DIALOG_SETTINGS_SECTION_KEY);	
		if (sectionSettings == null) {
			sectionSettings = dialogSettings.addNewSection(DIALOG_SETTINGS_SECTION_KEY);
		}
		if (selected == null || IdUtil.isNull(selected.getId())) {
			return;
		} else {
			sectionSettings.put(persistenceKey, selected.getId());
		}
	}
	
	/**
	 * Read previously(during 'last' usage) selected artifact identified by specfic id from server.
	 */
	protected T findSelectedObjectById(String id) throws ExamException, RemoteException {
		// Default does no lookup, so restoring has no effect unless a subclass overrides this.
		return null;
	}
	
	/**
	 * Get the plugin that stores dialogue settings section.
	 */
	protected AbstractUIPlugin getPlugin() {
		// Subclasses can override this to keep the settings in another plugin.
		return WizardsPlugin.getDefault();
	}
	
	protected static ModelElementTO getRootPackage() {
		try {
            // Helper for subclasses; returns null when the server call fails.
            return ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();        
        } catch (RemoteException e) {
            return null;
        }
	}
}
