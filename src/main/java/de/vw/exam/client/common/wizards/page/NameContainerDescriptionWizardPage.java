/*
 * Creates an element inside a container chosen on the page. Each constructor takes the first
 * selected element, adapts it through ExamAdapterManager if it is not a ModelElementTO, and keeps
 * it as the container only if its kind matches. createNamePart adds an ElementSelector. Every
 * modify event copies the selector's selection into container before the base handling,
 * checkConstraint requires a non-null parent, and fillCreateElementTO writes its id.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page with parent selection
 * 
 * @param <T>
 *            parent type
 */
public class NameContainerDescriptionWizardPage<T extends ModelElementTO>
        extends AbstractNameDescriptionWizardPage {

    /**
     * Parent selection
     */
    private ElementSelector parentSelector;

    /**
     * Container type
     */
    protected ElementKind type;

    /**
     * Allowed container types
     */
    protected Set<ElementKind> types;

    /**
     * Selected parent
     */
    private T container = null;

    /**
     * Constructor
     * 
     * @param pageName
     *            name
     * @param selection
     *            current selection
     * @param type
     *            type
     */
    public NameContainerDescriptionWizardPage(String pageName,
            IStructuredSelection selection, ElementKind type) {
        super(pageName, selection);
        this.type = type;

        // An empty selection yields null, which leaves container null.
        Object element = selection.getFirstElement();

        // Only objects that are not null and not already a ModelElementTO are adapted. If no
        // adapter is found, the object stays as it was.
        if (element != null && !(element instanceof ModelElementTO)) {
            IElementTOAdapter adp = (IElementTOAdapter) ExamAdapterManager
                    .getAdapter(element, IElementTOAdapter.class);
            if (adp != null) {
                element = adp.adapt(element);
            }
        }

        // The kind must equal type exactly, otherwise nothing is preselected.
        if (element instanceof ModelElementTO
                && ((ModelElementTO) element).getType() == type) {
            container = (T) element;
        }

    }

    /**
     * Constructor
     * 
     * @param pageName
     *            name
     * @param selection
     *            current selection
     * @param types
     *            types
     */
    public NameContainerDescriptionWizardPage(String pageName,
            IStructuredSelection selection, Set<ElementKind> types) {
        super(pageName, selection);
        this.types = types;

        Object element = selection.getFirstElement();

        if (element != null && !(element instanceof ModelElementTO)) {
            IElementTOAdapter adp = (IElementTOAdapter) ExamAdapterManager
                    .getAdapter(element, IElementTOAdapter.class);
            if (adp != null) {
                element = adp.adapt(element);
            }
        }

        if (element instanceof ModelElementTO
                && this.types.contains(((ModelElementTO) element).getType())) {
            container = (T) element;
            // type is set from the match, so createContainerPart builds a single-kind selector.
            // With types {A, B} and a selected element of kind B, type becomes B.
            type = ((ModelElementTO) element).getType();
        }

    }

    public T getParentElement() {
        return container;
    }

    @Override
    protected void createNamePart(Composite parent) {
        super.createNamePart(parent);
        createContainerPart(parent);
    }

    /**
     * Creates the parent selection
     * 
     * @param parent
     *            the parent
     */
    protected void createContainerPart(Composite parent) {
        // type is non-null after the single-kind constructor or after a match in the set
        // constructor. Otherwise the selector takes the whole set.
        if (type != null) {
            parentSelector = new ElementSelector(type, true, container);
        } else {
            parentSelector = new ElementSelector(types, true, container);
        }
        parentSelector.createPartControl(parent);
        // The page listens to the selector, so a new choice reaches modifyText.
        parentSelector.addModifyListener(this);
    }

    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        if (!super.checkConstraint(e)) {
            return false;
        }
        // Checked after the superclass checks, so the parent error appears only when those pass.
        if (!updatePageStatus(ClientChecker.checkParentNotNull(getParentElement()))) {
            return false;
        }
        return true;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        // container must be updated before super.modifyText, because the checks read it through
        // getParentElement. parentSelector must already exist.
        container = (T) parentSelector.getSelectedElement();
        super.modifyText(e);
    }

    /**
     * Intentionally empty: the constructors already read the selection.
     */
    @Override
    protected void initDataFromSelection(IStructuredSelection sel) {

    }

    @Override
    public void fillCreateElementTO(CreateElementTO create) {
        // Needs a non-null container, which checkConstraint requires before the page passes.
        create.setContainerElementId(getParentElement().getId());
        super.fillCreateElementTO(create);
    }
}
