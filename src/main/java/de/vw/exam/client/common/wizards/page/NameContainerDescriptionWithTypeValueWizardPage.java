/*
 * Extends the type page with a default-value area that matches the selected PythonType. ENUM gets
 * a literal selector, RANGE gets a range composite, MULTI_ENUM gets a label and a multi-enum
 * editor, and any other type gets a label and a text field, which is disabled for ID. Each call to
 * typeSelected disposes the widgets that exist and builds the ones for the current type, then lays
 * the parent out again. checkConstraint validates the range or multi-enum composite while it
 * exists, and the two getters read back whichever widgets are live.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.client.common.ui.controls.EditMultiEnumValueComposite;
import de.vw.exam.client.common.ui.controls.RangeValueComposite;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for value selection
 * 
 * @param <T>
 *            container type
 */
public class NameContainerDescriptionWithTypeValueWizardPage<T extends ModelElementTO>
        extends NameContainerDescriptionWithTypeWizardPage<T> {

    /**
     * Default string
     */
    private Text defaultValueText;

    /**
     * Label
     */
    private Label defaultValueLabel;

    /**
     * Default range value
     */
    private RangeValueComposite rangeValueComposite;

    /**
     * For multi enum
     */
    private EditMultiEnumValueComposite multiEnumValueComposite;

    /**
     * Default value
     */
    private ElementSelector enumSelector;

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
    public NameContainerDescriptionWithTypeValueWizardPage(String pageName,
            IStructuredSelection selection, ElementKind type, boolean canEnum) {
        // canEnum is passed to the superclass, where it decides whether the combo lists ENUM.
        super(pageName, selection, type, canEnum);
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
    public NameContainerDescriptionWithTypeValueWizardPage(String pageName,
            IStructuredSelection selection, Set<ElementKind> types,
            boolean canEnum) {
        super(pageName, selection, types, canEnum);
    }

    @Override
    protected void createTypePart(final Composite parent) {
        // The superclass creates pythonType, so it must run before the listener below is attached.
        super.createTypePart(parent);

        // Every combo selection rebuilds the default-value widgets to match the chosen type, then
        // revalidates the page with them: the combo's modify event came before the rebuild.
        pythonType.getCcombo().addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                typeSelected(parent);
                modifyText(null);
            }
        });
        // Builds the first widgets for the preselected type. The superclass selects STRING, so the
        // else branch creates an editable text field.
        typeSelected(parent);
    }

    /**
     * Processes the selection
     * 
     * @param parent
     *            the parent
     */
    protected void typeSelected(Composite parent) {
        // The type is read once, and it alone picks the single branch below.
        PythonType sel = pythonType.getSelected();

        // Label, text and the two composites are disposed and set to null. A later null check then
        // means absent: switching from MULTI_ENUM to RANGE removes the multi-enum editor, so
        // checkConstraint stops checking it.
        if (defaultValueLabel != null && !defaultValueLabel.isDisposed()) {
            defaultValueLabel.dispose();
            defaultValueLabel = null;
        }

        if (defaultValueText != null && !defaultValueText.isDisposed()) {
            defaultValueText.dispose();
            defaultValueText = null;
        }

        if (rangeValueComposite != null && !rangeValueComposite.isDisposed()) {
            rangeValueComposite.dispose();
            rangeValueComposite = null;
        }

        if (multiEnumValueComposite != null
                && !multiEnumValueComposite.isDisposed()) {
            multiEnumValueComposite.dispose();
            multiEnumValueComposite = null;
        }

        // The enum selector is disposed but its reference is kept, so getDefaultEnumLiteral uses
        // isDisposed to ignore it.
        if (enumSelector != null) {
            enumSelector.dispose();
        }

        if (PythonType.ENUM.equals(sel)) {
            // The label and the filter are overridden so that the selector offers only the kinds
            // shown for enum literals.
            enumSelector = new ElementSelector(ElementKind.ENUM_LITERAL, false) {

                @Override
                protected Set<ElementKind> getFilter() {
                    return ElementKindUtil
                            .getShownTypesTO(ElementKind.ENUM_LITERAL);
                }

                @Override
                protected String getLabel() {
                    return "Default Literal";
                }

            };
            enumSelector.createPartControl(parent);
        } else if (PythonType.RANGE.equals(sel)) {
            // The composite spans three grid columns, as many as the label and text pair of the
            // default branch.
            rangeValueComposite = new RangeValueComposite(parent, this);
            rangeValueComposite.setLayoutData(new GridData(SWT.FILL,
                    SWT.TOP, true, false, 3, 1));

        } else if (PythonType.MULTI_ENUM.equals(sel)) {
            defaultValueLabel = new Label(parent, SWT.NONE);
            defaultValueLabel.setText("Values:");
            defaultValueLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE,
                    false, true));

            multiEnumValueComposite = new EditMultiEnumValueComposite(parent,
                    this);
            // The editor spans two columns and six rows, next to the label in the first column.
            multiEnumValueComposite.setLayoutData(new GridData(SWT.FILL,
                    SWT.FILL, true, false, 2, 6));
        } else {
            // Only ID gives true, which disables the field.
            createDefaultValueWidgets(parent, PythonType.ID.equals(sel));
        }

        parent.redraw();
        // layout(true, true) lays out all descendants again, so the new widgets get their sizes
        // and the disposed ones leave no gap.
        parent.layout(true, true);

    }

    /**
     * Creates defaultvalue widgets
     * 
     * @param parent
     *            the parent
     * @param isID
     *            is it an ID?
     */
    private void createDefaultValueWidgets(Composite parent, boolean isID) {
        // The label takes one column and the text spans two, three columns in all.
        defaultValueLabel = new Label(parent, SWT.NONE);
        defaultValueLabel.setText("Default Value:");
        defaultValueLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING,
                false, false));

        defaultValueText = new Text(parent, SWT.BORDER);
        defaultValueText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                false, 2, 1));
        // Edits to the text go to the page's modifyText, so the page checks itself again.
        defaultValueText.addModifyListener(this);
        // For ID the field cannot be edited, but getDefaultValue still returns its text, which is
        // empty.
        if (isID) {
            defaultValueText.setEditable(false);
            defaultValueText.setEnabled(false);
            defaultValueLabel.setEnabled(false);
        } else {
            defaultValueText.setEditable(true);
            defaultValueText.setEnabled(true);
            defaultValueLabel.setEnabled(true);
        }
    }

    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // The superclass checks run first, and each check stops at the first failure.
        if (!super.checkConstraint(e)) {
            return false;
        }
        if (rangeValueComposite != null) {
            // The composite's check result is wrapped for updatePageStatus. A false answer ends
            // the check.
            if (!updatePageStatus(new ResultModel(rangeValueComposite.check()))) {
                return false;
            }
        }

        if (multiEnumValueComposite != null) {
            if (!updatePageStatus(new ResultModel(multiEnumValueComposite.check()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the default value
     * 
     * @return the default value
     */
    public String getDefaultValue() {
        // Range comes first, then multi-enum, then plain text. Only one of them exists after
        // typeSelected.
        if (rangeValueComposite != null && !rangeValueComposite.isDisposed()) {
            return rangeValueComposite.getValue();
        }

        if (multiEnumValueComposite != null
                && !multiEnumValueComposite.isDisposed()) {
            return multiEnumValueComposite.getValue();
        }

        if (defaultValueText != null && !defaultValueText.isDisposed()) {
            return defaultValueText.getText();
        }

        // For ENUM none of the three exists, so the result is null. The value comes from
        // getDefaultEnumLiteral instead.
        return null;
    }

    /**
     * Returns the selected default enum literal
     * 
     * @return the default enum literal
     */
    public LiteralTO getDefaultEnumLiteral() {
        // The selector is built only for ENUM, and its selection is cast to LiteralTO.
        if (enumSelector != null && !enumSelector.isDisposed()) {
            return (LiteralTO) enumSelector.getSelectedElement();
        }
        return null;
    }

}
