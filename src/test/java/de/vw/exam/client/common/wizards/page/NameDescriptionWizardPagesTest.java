/*
 * Exercises the wizard pages that collect a name together with a package, a container or a
 * description, and also an attached file and a typed default value. Each test opens a wizard
 * through the base helpers and types into the page's StyledText or Text fields, found in
 * depth-first order. Before pressing Select..., a test registers the answer for the tree selection
 * dialog that opens. It then checks error messages, completeness and what finish sent to the
 * server. LiteralWizard lets a container page be tested on its own by creating an enum literal
 * from whatever that page fills in. Descriptions typed into StyledText fields arrive wrapped in
 * the RTF header and a closing brace.
 */
package de.vw.exam.client.common.wizards.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.attachment.AttachmentTools;
import de.vw.exam.client.common.ui.controls.EditMultiEnumValueComposite;
import de.vw.exam.client.common.ui.controls.RangeValueComposite;
import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.WorkbenchTestCase;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.example.ExampleWizards.NewSystemConfigurationWizard;
import de.vw.exam.example.ExampleWizards.NewTestSuiteWizard;
import de.vw.exam.example.ExampleWizards.PagesWizard;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.io.File;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Jobs 4 to 8: name/package/description page (and step text), attached file, name/container/description page (and
 * typed values), simple name/description page.
 */
public class NameDescriptionWizardPagesTest extends WorkbenchTestCase {

    /**
     * The RTF header that descriptions from StyledText fields start with; a typed "Hi" arrives as
     * this header followed by "Hi}".
     */
    private static final String RTF = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\f0 ";

    /** Creates an enum literal in the container chosen on its page. */
    static class LiteralWizard extends AbstractEXAMNewResourceWizard {
        /**
         * Kept so that createNewObject can read the user's choices from the page after Finish.
         */
        final NameContainerDescriptionWizardPage<?> page;

        LiteralWizard(NameContainerDescriptionWizardPage<?> page) {
            this.page = page;
        }

        @Override
        public void addPages() {
            addPage(page);
        }

        @Override
        protected CreationResult createNewObject() throws RemoteException, ExamException {
            // The page fills in name, container and description; the created element and the
            // page's parent become the result that the notification reports.
            CreateElementTO create = new CreateElementTO(ElementKind.ENUM_LITERAL);
            page.fillCreateElementTO(create);
            CreationResult result = new CreationResult();
            result.setCreatedElement(server.modeler().createElement(create));
            result.setContainer(page.getParentElement());
            return result;
        }
    }

    @Test
    public void userStartsOnTheProjectPicksAPackageAndFinishSendsNamePackageAndDescription() throws Exception {
        NewTestSuiteWizard wizard = new NewTestSuiteWizard();
        // Opened on the project, the package label starts at the root ExamModel, which this wizard
        // refuses.
        Shell shell = open(wizard, model.project).getShell();
        IWizardPage page = wizard.getPages()[0];
        CLabel pkg = find(page.getControl(), CLabel.class, 0);
        assertEquals("ExamModel", pkg.getText());
        type(find(page.getControl(), StyledText.class, 0), "MySuite");
        // The root package is refused for a wizard that is not available outside model domains.
        assertEquals("Not allowed outside a ModelDomain.", page.getErrorMessage());
        // The tree answer is registered first, then pressing Select... opens the dialog, where
        // Tests is selected and OK pressed.
        tree(true, "ExamModel/Domain/Tests");
        press(button(page.getControl(), "Select..."));
        assertEquals("Tests", pkg.getText());
        assertTrue(page.isPageComplete());
        // The second StyledText on the page is the description.
        type(find(page.getControl(), StyledText.class, 1), "Hi");
        press(button(shell, "Finish"));

        ModelElementTO created = model.server.getChildren(model.tests.getId()).get(0);
        assertEquals("MySuite", created.getNameText());
        CreateElementTO sent = model.server.getCreateRequest(created.getId());
        assertEquals(model.tests.getId(), sent.getContainerElementId());
        // The description is sent as RTF, and the other description field stays null.
        assertEquals(RTF + "Hi}", sent.getDescription());
        assertNull(sent.getBeschreibung());
        assertEquals(List.of("element MySuite in Tests"), events);
    }

    @Test
    public void nameMustBePythonConformAndAPackageIsRequired() {
        NewTestSuiteWizard wizard = new NewTestSuiteWizard();
        open(wizard, model.suite);
        IWizardPage page = wizard.getPages()[0];
        String no = "' is not a valid Python name. It must start with a letter or '_' and contain only letters, digits "
                + "and '_'.";
        // Empty, leading digit, keyword and illegal character each get their own message. Opened
        // on a suite, the page has no package preset, so even the valid "Good" leaves the page
        // incomplete.
        String[][] cases = { { "", "Please enter a name." }, { "1a", "The name '1a" + no },
                { "class", "The name 'class' is not a valid Python name, it is a Python keyword." },
                { "a@b", "The name 'a@b" + no }, { "Good", "Please select a package." } };
        for (String[] c : cases) {
            type(find(page.getControl(), StyledText.class, 0), c[0]);
            assertEquals(c[1], page.getErrorMessage());
            assertFalse(page.isPageComplete());
        }
    }

    @Test
    public void rootPackageIsAllowedWhenTheWizardIsAvailableOutsideModelDomains() {
        // Overriding availability lets the root package count as a container, so the page
        // completes right on the project.
        NewTestSuiteWizard wizard = new NewTestSuiteWizard() {
            @Override
            public boolean isAvailableOutsideModelDomain() {
                return true;
            }
        };
        Shell shell = open(wizard, model.project).getShell();
        type(find(shell, StyledText.class, 0), "Top");
        assertTrue(wizard.getPages()[0].isPageComplete());
        press(button(shell, "Finish"));
        assertEquals(List.of("element Top in Model"), events);
    }

    @Test
    public void stepTextVariantOffersADefaultStepText() {
        PagesWizard wizard = new PagesWizard();
        open(wizard, model.tests);
        // Presets the package from the Tests selection and adds a DefaultStepText field as the
        // second StyledText.
        Control page = wizard.stepText.getControl();
        assertEquals("Tests", find(page, CLabel.class, 0).getText());
        assertTrue(texts(page).contains("DefaultStepText:"));
        type(find(page, StyledText.class, 1), "Press");
        // The step text comes back wrapped in RTF, just like the description.
        assertEquals(RTF + "Press}", wizard.stepText.getDefaultStepText());
    }

    @Test
    public void attachedFileMustExistAndStayWithinTheUploadLimit() throws Exception {
        PagesWizard wizard = new PagesWizard();
        // Moves the dialog straight to the file page.
        open(wizard, model.tests).showPage(wizard.file);
        type(find(wizard.file.getControl(), StyledText.class, 0), "Doc");
        assertEquals("Please select a file.", wizard.file.getErrorMessage());
        Text field = find(wizard.file.getControl(), Text.class, 0);
        File file = File.createTempFile("attachment", ".bin");
        try {
            // The path with an extra character names no existing file.
            type(field, file.getPath() + "x");
            assertEquals("The file '" + file.getPath() + "x' does not exist.", wizard.file.getErrorMessage());
            type(field, file.getPath());
            assertTrue(wizard.file.isPageComplete());
            try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
                // One byte over the limit: with the 10 MB limit named in the message this gives 10
                // × 1024 × 1024 + 1 = 10,485,761 bytes.
                big.setLength(AttachmentTools.UPLOAD_SIZE_LIMIT_IN_MB * 1024L * 1024L + 1);
            }
            // Clearing and retyping the same path makes the page check the now larger file again.
            type(field, "");
            type(field, file.getPath());
            assertEquals("The file '" + file.getPath() + "' is larger than 10 MB.", wizard.file.getErrorMessage());
        } finally {
            // The temporary file is removed even when an assertion fails.
            file.delete();
        }
    }

    @Test
    public void userSelectsTheEnumAndFinishCreatesTheLiteralInIt() throws Exception {
        // The selected suite is no enum, so no container is preset and the page asks for a parent.
        LiteralWizard wizard = new LiteralWizard(new NameContainerDescriptionWizardPage<>("L", sel(model.suite),
                ElementKind.ENUM));
        open(wizard);
        Control page = wizard.page.getControl();
        type(find(page, StyledText.class, 0), "Blue");
        assertEquals("Please select a parent.", wizard.page.getErrorMessage());
        tree(true, "ExamModel/Domain/Colour");
        press(button(page, "Select..."));
        assertEquals("Colour", find(page, CLabel.class, 0).getText());
        press(button(page.getShell(), "Finish"));

        // Blue is the third child of Colour, after the two literals the model already holds there.
        assertEquals("Blue", model.server.getChildren(model.colour.getId()).get(2).getNameText());
        assertEquals(List.of("element Blue in Colour"), events);
    }

    @Test
    public void containerIsPresetFromAMatchingOrAdaptedSelection() {
        // Adapts any String to an element adapter that always answers Colour, so a plain text
        // selection from another view can preset the container.
        IAdapterFactory factory = new IAdapterFactory() {
            @Override
            public <A> A getAdapter(Object element, Class<A> type) {
                return type.cast((IElementTOAdapter) e -> model.colour);
            }

            @Override
            public Class<?>[] getAdapterList() {
                return new Class<?>[] { IElementTOAdapter.class };
            }
        };
        // Registered for String only, and unregistered in the finally so that no other test sees
        // it.
        Platform.getAdapterManager().registerAdapters(factory, String.class);
        try {
            // With several allowed kinds, the kind of the matched element names the label, here
            // "Enum:".
            LiteralWizard several = new LiteralWizard(new NameContainerDescriptionWizardPage<>("L",
                    sel("Colour in another view"), EnumSet.of(ElementKind.TEST_SUITE, ElementKind.ENUM)));
            open(several);
            Control page = several.page.getControl();
            assertEquals("Colour", find(page, CLabel.class, 0).getText());
            assertTrue(texts(page).contains("Enum:"));
            type(find(page, StyledText.class, 0), "Blue");
            assertTrue(several.page.isPageComplete());
        } finally {
            Platform.getAdapterManager().unregisterAdapters(factory, String.class);
        }
        // A selection that is itself an enum presets the container directly, without an adapter.
        LiteralWizard single = new LiteralWizard(new NameContainerDescriptionWizardPage<>("L", sel(model.colour),
                ElementKind.ENUM));
        open(single);
        assertEquals("Colour", find(single.page.getControl(), CLabel.class, 0).getText());
    }

    @Test
    public void userTypesARangeAsDefaultValue() {
        PagesWizard wizard = typedPageWithName();
        Control page = wizard.typed.getControl();
        CCombo combo = find(page, CCombo.class, 0);
        // All five types are offered when the page handles enums.
        assertEquals(List.of("STRING", "ENUM", "RANGE", "MULTI_ENUM", "ID"), List.of(combo.getItems()));
        choose(combo, "RANGE");
        RangeValueComposite range = find(page, RangeValueComposite.class, 0);
        // Minimum 5 with maximum 1 is refused; swapped to 1 and 5, the page completes and the
        // value reads "[1, 5]".
        type(find(range, Text.class, 0), "5");
        type(find(range, Text.class, 1), "1");
        assertEquals("The minimum must not be greater than the maximum.", wizard.typed.getErrorMessage());
        type(find(range, Text.class, 0), "1");
        type(find(range, Text.class, 1), "5");
        assertTrue(wizard.typed.isPageComplete());
        assertEquals(PythonType.RANGE, wizard.typed.getPyType());
        assertEquals("[1, 5]", wizard.typed.getDefaultValue());
    }

    @Test
    public void typeComboOffersNoEnumsWhenThePageCannotHandleThem() {
        LiteralWizard wizard = new LiteralWizard(
                new NameContainerDescriptionWithTypeWizardPage<>("T", sel(model.colour), ElementKind.ENUM, false));
        open(wizard);
        assertEquals(List.of("STRING", "RANGE", "ID"),
                List.of(find(wizard.page.getControl(), CCombo.class, 0).getItems()));
    }

    @Test
    public void defaultValueEditorFollowsTheType() {
        PagesWizard wizard = typedPageWithName();
        Control page = wizard.typed.getControl();
        CCombo combo = find(page, CCombo.class, 0);
        choose(combo, "ID");
        // ID takes no default value, so the value field is disabled.
        assertFalse(find(page, Text.class, 0).isEnabled());

        choose(combo, "MULTI_ENUM");
        EditMultiEnumValueComposite values = find(page, EditMultiEnumValueComposite.class, 0);
        // Each value is typed and then added, which builds the list "[a, b]".
        for (String value : new String[] { "a", "b" }) {
            type(find(values, Text.class, 0), value);
            press(button(values, "Add"));
        }
        assertTrue(wizard.typed.isPageComplete());
        assertEquals("[a, b]", wizard.typed.getDefaultValue());

        choose(combo, "ENUM");
        assertTrue(texts(page).contains("Default Literal:"));
        tree(true, "ExamModel/Domain/Colour/Red");
        // The page's second button opens the literal tree dialog, where Red is selected and
        // confirmed.
        press(find(page, Button.class, 1));
        assertSame(model.red, wizard.typed.getDefaultEnumLiteral());
        choose(combo, "STRING");
        // Switching back to STRING drops the chosen literal.
        assertNull(wizard.typed.getDefaultEnumLiteral());
    }

    @Test
    public void newlyChosenTypeIsCheckedAtOnce() {
        PagesWizard wizard = typedPageWithName();
        // The check runs as soon as the type is chosen, so MULTI_ENUM without values fails before
        // any typing.
        choose(find(wizard.typed.getControl(), CCombo.class, 0), "MULTI_ENUM");
        assertEquals("Please add at least one value.", wizard.typed.getErrorMessage());
        assertFalse(wizard.typed.isPageComplete());
    }

    @Test
    public void userNamesAConfigurationAndFinishCreatesIt() throws Exception {
        NewSystemConfigurationWizard wizard = new NewSystemConfigurationWizard();
        open(wizard, model.domain);
        Control page = wizard.page.getControl();
        type(find(page, Text.class, 0), "ConfigC");
        assertTrue(wizard.page.isPageComplete()); // no description needed
        type(find(page, Text.class, 1), "Bench");
        press(button(page.getShell(), "Finish"));

        List<ModelElementTO> children = model.server.getChildren(model.domain.getId());
        // The new configuration is the domain's last child.
        ModelElementTO created = children.get(children.size() - 1);
        assertEquals("ConfigC", created.getNameText());
        // The description from this page is sent as typed, without RTF.
        assertEquals("Bench", model.server.getCreateRequest(created.getId()).getDescription());
        assertEquals(List.of("object ConfigC"), events);
    }

    @Test
    public void blankNameIsRefusedAndADescriptionIsRequiredWhenAsked() {
        // With the flag true a description is required; the extra Owner field is the second Text,
        // so the description is found at index 2.
        SimpleNameDescriptionWizardPage page = new SimpleNameDescriptionWizardPage("Simple", 3, true) {
            @Override
            protected void createAdditionalFields(Composite grid) {
                createLabeledText(grid, "Owner:", SWT.BORDER);
            }
        };
        // A plain JFace Wizard is no INewWizard, so open skips init.
        open(new Wizard() {
            @Override
            public void addPages() {
                addPage(page);
            }

            @Override
            public boolean performFinish() {
                return true;
            }
        });
        Control control = page.getControl();
        assertTrue(texts(control).contains("Owner:"));
        // A name of only spaces counts as no name.
        type(find(control, Text.class, 0), "  ");
        assertEquals("Please enter a name.", page.getErrorMessage());
        type(find(control, Text.class, 0), "Rig");
        assertEquals("Please enter a description.", page.getErrorMessage());
        assertFalse(page.isPageComplete());
        type(find(control, Text.class, 2), "Bench");
        assertTrue(page.isPageComplete());
    }

    /** The pages wizard opened on its typed page, with the name "Speed" typed. */
    private PagesWizard typedPageWithName() {
        PagesWizard wizard = new PagesWizard();
        // showPage makes the typed page the current one before the name is typed.
        open(wizard, model.tests).showPage(wizard.typed);
        type(find(wizard.typed.getControl(), StyledText.class, 0), "Speed");
        return wizard;
    }

    private static StructuredSelection sel(Object element) {
        return new StructuredSelection(element);
    }

    /** Chooses as the user does: the text changes, then the combo reports the selection. */
    private static void choose(CCombo combo, String item) {
        combo.select(combo.indexOf(item));
        // The event carries no item; listeners read the choice back from the combo.
        combo.notifyListeners(SWT.Selection, new Event());
    }
}
