/*
 * Holds the example's wizards and two custom pages. NewTestSuiteWizard only names the kind and the
 * create request, and NewReleaseConfigWizard only supplies its first page and description; their
 * base classes do the rest. NewSystemConfigurationWizard builds its request from its one page and
 * the selected container. PagesWizard stacks seven pages. On Finish it prints each page's values
 * and creates a SystemConfiguration from the typed page alone. The pages are built in addPages,
 * which the dialog calls after Example has run init, so getSelection already holds the selection
 * when they are constructed.
 */
package de.vw.exam.example;

import de.vw.exam.client.common.wizards.AbstractCreateObjectWizard;
import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.AbstractEXAMNewSimpleWizard;
import de.vw.exam.client.common.wizards.AbstractNewReleaseConfigWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.ConfigSelector;
import de.vw.exam.client.common.wizards.page.DiagramViewOptionsWizardPage;
import de.vw.exam.client.common.wizards.page.ElementSelectorWithoutLabel;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.common.wizards.page.NameContainerDescriptionWithTypeValueWizardPage;
import de.vw.exam.client.common.wizards.page.NamePackageDescriptionStepTextWizardPage;
import de.vw.exam.client.common.wizards.page.NewAttachedFileWizardPage;
import de.vw.exam.client.common.wizards.page.NewReleaseConfigWizardPage;
import de.vw.exam.client.common.wizards.page.SelectSysConfigsWizardPage;
import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.client.common.wizards.page.SingleInheritanceWizardPage;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The wizards of the example, as plug-ins that use these wizards write them.
 */
public final class ExampleWizards {

    private ExampleWizards() {
    }

    /** A new TestSuite in a package. */
    public static class NewTestSuiteWizard extends AbstractEXAMNewSimpleWizard {
        @Override
        public ExamImageDescriptor getExamImageDescriptor() {
            // The wizard uses the default banner image.
            return ImageConstants.WIZBAN_DEFAULT;
        }

        @Override
        public ElementKind getKindOfResourceToCreate() {
            return ElementKind.TEST_SUITE;
        }

        @Override
        public CreateElementTO createElement() {
            // The request carries only the kind; this class sets no name or container itself.
            return new CreateElementTO(ElementKind.TEST_SUITE);
        }
    }

    /** A new SystemConfiguration in the selected package, created as an administration object. */
    public static class NewSystemConfigurationWizard extends AbstractCreateObjectWizard {
        /**
         * Set in addPages and null before it; createNewAdminObject reads the entered name and
         * description from it, so it must run after the pages are added.
         */
        public SimpleNameDescriptionWizardPage page;

        @Override
        public void addPages() {
            page = new SimpleNameDescriptionWizardPage("SystemConfiguration");
            page.setHelp(getFullHelpID());
            addPage(page);
        }

        @Override
        protected ObjectTO createNewAdminObject() throws RemoteException, ExamException {
            CreateElementTO create = new CreateElementTO(ElementKind.SYSTEM_CONFIGURATION);
            create.setName(new NameTO(page.getObjectName()));
            create.setDescription(page.getObjectDescription());
            // The container is the first selected element, which must be a ModelElementTO, or the
            // cast fails. Example selects the domain element here.
            create.setContainerElementId(((ModelElementTO) getSelection().getFirstElement()).getId());
            // The object is created through the modeler of the server the base class holds.
            return server.modeler().createElement(create);
        }
    }

    /** A new ReleaseConfiguration of a TestSuite: behind the versioning licence. */
    public static class NewReleaseConfigWizard extends AbstractNewReleaseConfigWizard {
        @Override
        protected NewReleaseConfigWizardPage getFirstPage(TestSuiteTO suite) {
            // The suite is given by the base class; Example selects a called suite wrapping the
            // model's suite.
            return new NewReleaseConfigWizardPage("ReleaseConfiguration", suite);
        }

        @Override
        protected String getFirstPageDescription() {
            return "Create a ReleaseConfiguration of a TestSuite.";
        }
    }

    /** The remaining pages in one wizard, which creates a SystemConfiguration from the typed page. */
    public static class PagesWizard extends AbstractEXAMNewResourceWizard {
        /**
         * Each field holds its page once addPages has run; createNewObject reads them all.
         */
        public NamePackageDescriptionStepTextWizardPage stepText;
        public NewAttachedFileWizardPage file;
        public NameContainerDescriptionWithTypeValueWizardPage<ModelElementTO> typed;
        public SingleInheritanceWizardPage<ModelElementTO> parent;
        public SelectSysConfigsWizardPage sysConfigs;
        public OptionsPage options;
        public SelectorsPage selectors;

        @Override
        public void addPages() {
            // The order of these calls is the order of the pages in the wizard. Each page takes
            // the selection given at init.
            stepText = add(new NamePackageDescriptionStepTextWizardPage("Step", getSelection()));
            file = add(new NewAttachedFileWizardPage("Attachment", getSelection()));
            typed = add(new NameContainerDescriptionWithTypeValueWizardPage<>("Typed", getSelection(),
                    ElementKindUtil.PACKAGE_VARIANTS, true));
            parent = add(new SingleInheritanceWizardPage<>("Parent TestSuite",
                    ElementKindUtil.getShownTypesTO(ElementKind.TEST_SUITE), "Please select one TestSuite."));
            // The page starts with an empty list of system configurations.
            sysConfigs = add(new SelectSysConfigsWizardPage(new ArrayList<>()));
            options = add(new OptionsPage());
            selectors = add(new SelectorsPage());
        }

        private static String name(ObjectTO object) {
            // Prints a missing object as null instead of failing on it.
            return object == null ? null : object.getNameText();
        }

        /**
         * Being generic, this lets each field keep its page's own type. Every page gets the
         * wizard's own help id.
         */
        private <P extends GridWizardPage> P add(P page) {
            page.setHelp(getFullHelpID());
            addPage(page);
            return page;
        }

        @Override
        protected CreationResult createNewObject() throws RemoteException, ExamException {
            // Only prints the values of the pages in page order; apart from the typed page, none
            // of them goes into the element that is created.
            System.out.println("step text: " + stepText.getObjectName().getDisplayText() + " in "
                    + stepText.getPackage().getNameText() + ", step " + stepText.getDefaultStepText());
            System.out.println("attachment: " + file.getObjectName().getDisplayText() + ", file " + file.getFilename());
            System.out.println("typed: " + typed.getPyType() + ", default " + typed.getDefaultValue() + ", literal "
                    + name(typed.getDefaultEnumLiteral()));
            System.out.println("parent: " + parent.getParentId() + ", system configurations: "
                    + sysConfigs.getParents().size());
            System.out.println("options: show ids " + options.getTernaryValue(options.showIds));
            System.out.println("selectors: literal " + name(selectors.literal.getSelectedElement()) + ", release "
                    + name(selectors.release.getSelectedElement()));
            // The kind is fixed here, and the typed page fills the rest of the request from its
            // fields.
            CreateElementTO create = new CreateElementTO(ElementKind.SYSTEM_CONFIGURATION);
            typed.fillCreateElementTO(create);
            CreationResult result = new CreationResult();
            result.setCreatedElement(server.modeler().createElement(create));
            // The container reported to the caller is the parent element chosen on the typed page.
            result.setContainer(typed.getParentElement());
            return result;
        }
    }

    /** Diagram view options with one ternary group. */
    public static class OptionsPage extends DiagramViewOptionsWizardPage {
        /**
         * Set in createPageContent; the buttons of the one ternary group, read through
         * getTernaryValue.
         */
        public Button[] showIds;

        public OptionsPage() {
            super("Options");
        }

        @Override
        protected void createPageContent(Composite grid) {
            // The header group comes first so that it sits above the button group in the grid.
            createTernaryHeaderGroup(grid);
            showIds = createTernaryButtonGroup(grid, "Show ids");
        }

        @Override
        public BooleanOrNull getTernaryValue(Button[] buttons) {
            // Delegates unchanged to the superclass; PagesWizard calls it with showIds.
            return super.getTernaryValue(buttons);
        }

        @Override
        protected boolean checkConstraint(ModifyEvent e) {
            // Always true, so no edit on this page is reported as an error.
            return true;
        }
    }

    /** A default enum literal without a label of its own, and a release configuration. */
    public static class SelectorsPage extends GridWizardPage {
        public ElementSelectorWithoutLabel literal;
        public ConfigSelector release;

        public SelectorsPage() {
            super("Selectors", 3);
        }

        @Override
        protected void createPageContent(Composite grid) {
            // The label fills the cell that the literal selector, which has no label of its own,
            // leaves empty.
            new Label(grid, SWT.NONE).setText("Default literal:");
            literal = new ElementSelectorWithoutLabel(ElementKind.ENUM_LITERAL, false);
            literal.createPartControl(grid);
            release = new ConfigSelector(ElementKind.RELEASE_CONFIGURATION, false);
            // The release selector's control is added to the same grid directly after the literal
            // selector's.
            release.createPartControl(grid);
        }

        @Override
        protected boolean checkConstraint(ModifyEvent e) {
            // Always true, as on OptionsPage.
            return true;
        }
    }
}
