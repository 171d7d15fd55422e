package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.StereotypeBrowserTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page where the user checks additional stereotypes for an element kind and marks one of them as
 * the icon stereotype. The checked stereotypes are kept in selectedStereotypes and the marked one
 * in iconStereotype.
 */
public class SelectStereotypesWizardPage extends GridWizardPage {
    protected CheckboxTableViewer stereotypeList;
    protected Collection<StereotypeBrowserTO> applicableStereotypes;
    protected StereotypeTO iconStereotype;
    protected Collection<StereotypeTO> selectedStereotypes = new ArrayList<>();
    protected ElementKind elementKind;
    
    public SelectStereotypesWizardPage(final ElementKind elementKind) {
        super("Select additional Stereotypes.", 2); //$NON-NLS-1$
        this.elementKind = elementKind;
    }
    
    /**
     * create the form: an icon stereotype button and a checkable list of the
     * stereotypes applicable for the element kind
     */
    @Override
    protected void createPageContent(final Composite grid) {
        // get applicable stereotypes
        if (applicableStereotypes == null) {
            try {
                // Loaded only once, so a collection a subclass set earlier is kept. If the server
                // call fails, the error is logged and an empty list is used, so the page still
                // opens with no entries.
                applicableStereotypes = ExamServerRepo.INSTANCE.srv().model()
                        .getStereotypesApplicableFor(elementKind);
            } catch (ExamException | RemoteException e) {
                Log.logger(this).error("Unable to get applicable stereotypes. ", e); //$NON-NLS-1$
                applicableStereotypes = new ArrayList<>();
            }
        }
        
        // title
        Label label = new Label(grid, SWT.NONE);
        label.setText("Stereotypes:"); //$NON-NLS-1$
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
        label.setLayoutData(gd);
        
        // select Stereotype button which will be used as icon stereotype
        Button selIconStButton = new Button(grid, SWT.NONE);
        selIconStButton.setText("Icon Stereotype"); //$NON-NLS-1$
        gd = new GridData(SWT.NONE, SWT.CENTER, false, false);
        
        selIconStButton.setLayoutData(gd);
        if (allowChangeIconStereotype()) {
            selIconStButton.addSelectionListener(new SelectionAdapter() {
                
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // If no row yields an element, st is null and the icon stereotype is cleared.
                    int idx = stereotypeList.getTable().getSelectionIndex();
                    StereotypeTO st = (StereotypeTO) stereotypeList.getElementAt(idx);
                    if (st != null) {
                        // The chosen icon stereotype is always checked as well.
                        stereotypeList.setChecked(st, true);
                    }
                    setIconStereotype(st);
                    
                }
            });
        } else {
            selIconStButton.setEnabled(false);
        }
        
        // create stereotype list
        createStereotypeList(grid);
        
        // Order matters: all three need the viewer built by createStereotypeList.
        // setIconStereotype refreshes the viewer so that a preset icon stereotype shows its label
        // suffix.
        refreshMandatoryStereotypes();
        disableMandatoryStereotypes();
        setIconStereotype(iconStereotype);
    }
    
    protected void createStereotypeList(final Composite grid) {
        stereotypeList = CheckboxTableViewer.newCheckList(grid, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 2;
        stereotypeList.getControl().setLayoutData(gd);
        
        // content provider & label provider
        stereotypeList.setContentProvider(new BrowserWorkbenchAdapterContentProvider(ElementKindUtil.ELEMENT_NONE,
                false) {
            @Override
            public Object[] getElements(final Object inputElement) {
                // Elements always come from the applicableStereotypes field, whatever the viewer
                // input is.
                return applicableStereotypes.toArray();
            }
        });
        stereotypeList.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider() {
            @Override
            public String getText(final Object element) {
                String iconStyp = ""; //$NON-NLS-1$
                if (element instanceof StereotypeTO) {
                    StereotypeTO styp = (StereotypeTO) element;
                    // The marker depends on StereotypeTO.equals, so an equal copy of the icon
                    // stereotype is marked too.
                    if (styp.equals(iconStereotype)) {
                        iconStyp = " (icon stereotype)"; //$NON-NLS-1$
                    }
                }
                return super.getText(element) + iconStyp;
            }
        });
        stereotypeList.setComparator(new BrowserViewComparator());
        // Hash lookup in JFace needs equals and hashCode of StereotypeTO to agree.
        stereotypeList.setUseHashlookup(true);
        stereotypeList.setInput(applicableStereotypes);
        
        // add listener which keeps track of the checked stereotypes and the icon stereotype
        stereotypeList.addSelectionChangedListener((event) -> {
            IStructuredSelection sel = (IStructuredSelection) event.getSelection();
            StereotypeTO o = (StereotypeTO) sel.getFirstElement();
            // reset the icon stereotype after unchecking it
            if ((o != null) && o.equals(getIconStereotype()) && !stereotypeList.getChecked(o) && !isMandatory(o)) {
                setIconStereotype(null);
            }
            
            Object[] checkedElements = stereotypeList.getCheckedElements();
            // A new list replaces the old one, so a collection returned earlier by
            // getSelectedStereotypes is not updated.
            List<StereotypeTO> curSel = new ArrayList<>(checkedElements.length);
            for (Object ce : checkedElements) {
                if (ce instanceof StereotypeTO) {
                    curSel.add((StereotypeTO) ce);
                }
            }
            setSelectedStereotypes(curSel);
        });
    }
    
    public StereotypeTO getIconStereotype() {
        return iconStereotype;
    }
    
    /**
     * Refreshes the labels so the icon marker moves. stereotypeList must already exist.
     */
    protected void setIconStereotype(final StereotypeTO iconStereotype) {
        this.iconStereotype = iconStereotype;
        stereotypeList.refresh();
    }
    
    public Collection<StereotypeTO> getSelectedStereotypes() {
        return selectedStereotypes;
    }
    
    protected void setSelectedStereotypes(final List<StereotypeTO> selectedStereotypes) {
        this.selectedStereotypes = selectedStereotypes;
    }
    
    protected void refreshMandatoryStereotypes() {
        for (StereotypeTO stereotype : applicableStereotypes) {
            boolean mandatory = isMandatory(stereotype);
            // Non-mandatory entries are set to unchecked and ungrayed, which overwrites any check
            // they had before.
            stereotypeList.setChecked(stereotype, mandatory);
            stereotypeList.setGrayed(stereotype, mandatory);
        }
    }
    
    protected void disableMandatoryStereotypes() {
        stereotypeList.addCheckStateListener(new ICheckStateListener() {
            @Override
            public void checkStateChanged(final CheckStateChangedEvent event) {
                // A true result means the stereotype is mandatory. Any attempt by the user to
                // uncheck it is undone by checking it again.
                boolean mandatory = isMandatory((StereotypeTO) event.getElement());
                
                if (mandatory) {
                    CheckboxTableViewer s = (CheckboxTableViewer) event.getSource();
                    s.setChecked(event.getElement(), true);
                }
            }
        });
    }
    
    // ///////////////////////
    // validation methods //
    // ///////////////////////
    
    /**
     * check if the preconditions for this page are fulfilled. in case of
     * problems, a suitable error message has to be set via the
     * <i>setPageErrorStatus</i> method.
     * 
     * @param e
     *        the ModifyEvent, may be <i>null</i>
     * @return true if the constraint/precondition is fulfilled, false otherwise
     */
    @Override
    protected boolean checkConstraint(final ModifyEvent e) {
        return true;
    }
    
    /**
     * <p>
     * check if the icon stereotype can be changed at runtime. the default
     * implementation always returns true. override this method if in dependency
     * to the current selection it should not be possible to change the icon
     * stereotype.
     * </p>
     * 
     * @return true if the icon stereotype can be changed, false otherwise
     */
    protected boolean allowChangeIconStereotype() {
        return true;
    }
    
    /**
     * <p>
     * check if the stereotype is mandatory for a model element. mandatory
     * stereotypes are pre-checked and cannot be unchecked, which allows
     * subclasses to pre-select additional stereotypes for the model element
     * which are mandatory because of a precondition
     * </p>
     * 
     * @param stereotype
     *        the stereotype to check
     * @return true if the stereotype is mandatory, false if it is not
     */
    protected boolean isMandatory(final StereotypeTO stereotype) {
        return false;
    }
    
    /**
     * Method allowing the implementations to share the information modeled within the wizard
     * form e.g. to populate a creation request.
     * 
     * @param create
     *        representing the creation request to be populated.
     */
    public void fillCreateElementTO(final CreateElementTO create) {
        StereotypeTO iconSt = getIconStereotype();
        // The icon id is set only when there is an icon stereotype.
        if (iconSt != null) {
            create.setIconStereotypeId(iconSt.getId());
        }
        List<String> stypIds = new ArrayList<>();
        // The viewer's checked elements, not selectedStereotypes: that list misses the mandatory
        // stereotypes, which are checked without a selection change.
        for (Object s : stereotypeList.getCheckedElements()) {
            stypIds.add(((StereotypeTO) s).getId());
        }
        // The ids are appended to what the request already holds, so calling this twice adds every
        // id twice.
        create.getAdditionalStereotypeIds().addAll(stypIds);
    }
}
