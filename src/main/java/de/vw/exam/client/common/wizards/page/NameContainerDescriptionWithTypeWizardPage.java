package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for type selection
 * 
 * @param <T>
 *            container type
 */
public class NameContainerDescriptionWithTypeWizardPage<T extends ModelElementTO>
        extends NameContainerDescriptionWizardPage<T> {

    /**
     * Python type selection
     */
    protected EnumCCombo<PythonType> pythonType;

    /**
     * Can the page handle enum
     */
    private boolean canEnum;

    /**
     * Creates a new page instance
     * 
     * @param pageName
     *            name
     * @param selection
     *            current selection
     * @param type
     *            to handle
     * @param canEnum
     *            can enum types
     */
    public NameContainerDescriptionWithTypeWizardPage(String pageName,
            IStructuredSelection selection, ElementKind type, boolean canEnum) {
        super(pageName, selection, type);
        this.canEnum = canEnum;
    }

    /**
     * Creates a new page instance
     * 
     * @param pageName
     *            name
     * @param selection
     *            current selection
     * @param types
     *            to handle
     * @param canEnum
     *            can enum types
     */
    public NameContainerDescriptionWithTypeWizardPage(String pageName,
            IStructuredSelection selection, Set<ElementKind> types,
            boolean canEnum) {
        super(pageName, selection, types);
        this.canEnum = canEnum;
    }

    @Override
    protected void createDescriptionPart(Composite parent) {
        // Creating the type part after the description puts the type row below it.
        super.createDescriptionPart(parent);
        createTypePart(parent);
    }

    /**
     * Creates the type part
     * 
     * @param parent
     *            the parent
     */
    protected void createTypePart(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText("Type:");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false,
                false));

        List<PythonType> types = PythonUtil.getSupportedPythonTypes();
        // Without enum support, the full type list is replaced by one that has no enum entries.
        if (!canEnum) {
            types = PythonUtil.getSupportedPythonTypesWithoutEnum();
        }
        pythonType = new EnumCCombo<PythonType>(parent, types, true, SWT.BORDER);
        // STRING is preselected so the page starts with a type, and subclasses build their widgets
        // for it.
        pythonType.setSelected(PythonType.STRING);
        pythonType.getCcombo().setLayoutData(
                new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
        // Changing the type revalidates the page.
        pythonType.getCcombo().addModifyListener(this);
        FieldDecorator.decorateFieldAsRequired(pythonType.getCcombo());
    }

    /**
     * @return the type
     */
    public PythonType getPyType() {
        // Returns null before the combo exists or after it has been disposed.
        if (pythonType != null && !pythonType.getCcombo().isDisposed()) {
            return pythonType.getSelected();
        }
        return null;
    }

}
