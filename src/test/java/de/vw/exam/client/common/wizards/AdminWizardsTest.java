/*
 * Drives the wizards for administration and version-controlled objects through their dialogs on
 * the UI thread. It checks what reaches the user, the server and the listeners. Each test opens a
 * wizard on a selection from the example model and registers an answer for the expected message
 * dialog before the step that shows it. It then types into fields and presses buttons. A recorded
 * warning holds the dialog title at index 0 and the joined label texts at index 1. Wizards that
 * close themselves after the licence check are given time by draining the event loop before the
 * test asserts that the shell is disposed.
 */
package de.vw.exam.client.common.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.wizards.page.NewReleaseConfigWizardPage;
import de.vw.exam.client.common.wizards.page.SelectSysConfigsWizardPage;
import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.example.ExampleWizards.NewReleaseConfigWizard;
import de.vw.exam.example.ExampleWizards.NewSystemConfigurationWizard;
import de.vw.exam.server.stub.InMemoryExamServer;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCReleaseConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Jobs 15 to 18: administration objects, version-controlled objects, the licence and release configurations.
 */
public class AdminWizardsTest extends WorkbenchTestCase {

    /** Job 15: the created object reaches the listeners; a refused one warns and keeps the wizard open. */
    @Test
    public void adminObjectIsCreatedOrTheWizardStaysOpen() throws Exception {
        NewSystemConfigurationWizard wizard = new NewSystemConfigurationWizard();
        Shell shell = open(wizard, model.domain).getShell();
        // ConfigA is the name of a configuration the example model already holds, so this first
        // try is expected to fail.
        type(find(shell, Text.class, 0), "ConfigA");
        // The answer must be registered before Finish is pressed, because its filter only catches
        // dialogs shown after it was added; with a null action the warning is simply closed.
        List<String> warning = answer(MessageDialog.class, null);
        press(button(shell, "Finish"));
        assertEquals("Failed to create object", warning.get(0));
        // A failed create keeps the dialog open, leaves no created object and notifies no
        // listener.
        assertFalse(shell.isDisposed());
        assertNull(wizard.getCreatedObject());
        assertTrue(events.isEmpty());

        // The retry happens in the same still-open dialog, so only the name changes between the
        // two presses.
        type(find(shell, Text.class, 0), "ConfigC");
        press(button(shell, "Finish"));
        assertTrue(shell.isDisposed());
        assertEquals(Arrays.asList("object ConfigC"), events);
        // The new configuration is expected as the sixth child of the domain, after the children
        // the example model puts there.
        assertEquals(wizard.getCreatedObject().getId(), model.server.getChildren(model.domain.getId()).get(5).getId());
    }

    /** A version-controlled object wizard without a licence check of its own. */
    static class NewThingWizard extends AbstractCreateVCObjectWizard {
        /**
         * The name given here shows up in the dialog title as "New Thing".
         */
        NewThingWizard() {
            super("Thing", ImageConstants.WIZBAN_DEFAULT);
        }

        @Override
        public void addPages() {
            addPage(new SimpleNameDescriptionWizardPage("Thing"));
        }

        @Override
        protected ConfigObjectTO createNewAdminObject() throws ExamException {
            // The request names a suite id the server does not know, so doCreate fails inside the
            // creation job and the server's message travels to the warning.
            CreateVCReleaseConfigurationTO create = VersionControlMeta.FACTORY.createCreateVCReleaseConfigurationTO();
            create.setTestSuiteId("unknown");
            return doCreate(create);
        }
    }

    /** Job 16: the server's failure in the creation job reaches the user with its own message. */
    @Test
    public void failureOfTheCreationJobReachesTheUser() {
        // The suite is passed as the selection so that init has an element to work from.
        Shell shell = open(new NewThingWizard(), model.suite).getShell();
        assertEquals("New Thing", shell.getText());
        type(find(shell, Text.class, 0), "Thing1");
        List<String> warning = answer(MessageDialog.class, null);
        press(button(shell, "Finish"));
        // The server's own text is only part of the dialog's labels, hence contains rather than
        // equals on the joined texts at index 1.
        assertTrue(warning.get(1).contains("There is no TestSuite with the id 'unknown'."));
        assertFalse(shell.isDisposed());
        assertTrue(events.isEmpty());
    }

    /** Jobs 17 and 18: the release wizard presets suite and configurations; without licence it tells and closes. */
    @Test
    public void releaseConfigWizardWithoutLicenceTellsAndCloses() {
        // The licence warning already appears while the wizard is being constructed, so the answer
        // must be in place before the constructor runs.
        List<String> told = answer(MessageDialog.class, null);
        // The wizard is created here but opened only further down, after the called suite has been
        // built.
        NewReleaseConfigWizard wizard = new NewReleaseConfigWizard();
        assertEquals("Versioning not licensed", told.get(0));
        assertTrue(told.get(1).contains("'New ReleaseConfiguration'"));

        // A called suite carrying the suite and configA is what lets the wizard preset page 1's
        // suite and the first row of page 2's table.
        TPCalledSuiteTO called = new TPCalledSuiteTO((TestSuiteTO) model.suite);
        called.getSysConfigs().add((SystemConfigurationTO) model.configA);
        WizardDialog dialog = open(wizard, called);
        Shell shell = dialog.getShell();
        assertEquals("New ReleaseConfiguration", shell.getText());
        NewReleaseConfigWizardPage page1 = (NewReleaseConfigWizardPage) wizard.getPages()[0];
        assertEquals(model.suite, page1.getSelectedTestSuite());
        assertEquals("Suite", find(page1.getControl(), CLabel.class, 0).getText());
        SelectSysConfigsWizardPage page2 = (SelectSysConfigsWizardPage) wizard.getPages()[1];
        assertEquals("ConfigA", find(page2.getControl(), Table.class, 0).getItem(0).getText());

        // Without a licence the wizard can't finish; its closing runs later through the event
        // loop, which is why the loop is pumped until it is empty.
        assertFalse(wizard.canFinish());
        while (Display.getCurrent().readAndDispatch()) {
            // let the refused wizard close itself
        }
        assertTrue(shell.isDisposed());
        // After the close, performFinish still returns true but creates nothing and notifies no
        // listener.
        assertTrue(wizard.performFinish());
        assertNull(wizard.getCreatedObject());
        assertTrue(events.isEmpty());
    }

    /** Job 18: without a suite to preset, page 1 waits for one besides name and description; Select... gives it. */
    @Test
    public void releasePageWaitsForATestSuite() throws Exception {
        // The server created here is opened for the model's project below, so the Select... dialog
        // shows this server's tree with the single suite Other.
        InMemoryExamServer server = new InMemoryExamServer(); // a model that holds no remembered suite
        CreateElementTO other = new CreateElementTO(ElementKind.TEST_SUITE);
        other.setName(new NameTO("Other"));
        other.setContainerElementId(server.getRootPackage().getId());
        server.createElement(other);
        ExamServerRepo.INSTANCE.open(model.project, server);
        // Closes the licence warning that the constructor shows.
        answer(MessageDialog.class, null);
        NewReleaseConfigWizard wizard = new NewReleaseConfigWizard();
        Shell shell = open(wizard, model.tests).getShell();
        NewReleaseConfigWizardPage page1 = (NewReleaseConfigWizardPage) wizard.getPages()[0];
        type(find(shell, Text.class, 0), "Release2");
        type(find(shell, Text.class, 1), "Second");
        // Name and description alone do not complete the page while no suite is set.
        assertEquals("Please select a TestSuite.", page1.getErrorMessage());
        assertFalse(page1.isPageComplete());
        // The tree answer is registered before Select... is pressed; when the dialog appears it
        // selects Other and presses OK.
        tree(true, "ExamModel/Other");
        press(button(shell, "Select..."));

        assertNull(page1.getErrorMessage());
        assertTrue(page1.isPageComplete());
        assertEquals("Other", wizard.getSelectedTestSuite().getNameText());
        while (Display.getCurrent().readAndDispatch()) {
            // let the refused wizard close itself
        }
    }

    /** Job 18 behind the licence check: the creation step sends what the pages hold and tells the listeners. */
    @Test
    public void releaseConfigIsCreatedFromThePages() throws Exception {
        // Closes the licence warning that the constructor shows.
        answer(MessageDialog.class, null);
        NewReleaseConfigWizard wizard = new NewReleaseConfigWizard();
        TPCalledSuiteTO called = new TPCalledSuiteTO((TestSuiteTO) model.suite);
        called.getSysConfigs().add((SystemConfigurationTO) model.configA);
        Shell shell = open(wizard, called).getShell();
        Control page1 = wizard.getPages()[0].getControl();
        type(find(page1, Text.class, 0), "Release2");
        type(find(page1, Text.class, 1), "Second");
        // Toggles the check box whose state is sent as checkTestCasesSameBaselineId.
        press(button(page1, "Check if all TestCases have the same external baseline"));
        // Add opens a tree dialog in which ConfigB is chosen, so it is appended after the preset
        // configA.
        tree(true, "Domain/ConfigB");
        press(button(wizard.getPages()[1].getControl(), "Add"));

        // With read-and-dispatch turned off, a modal run on the UI thread does not pump the event
        // loop, so the queued licence close can't dispose the wizard during the call; the finally
        // restores the flag for later tests.
        ModalContext.setAllowReadAndDispatch(false);
        ConfigObjectTO created;
        try {
            created = wizard.createNewAdminObject();
        } finally {
            ModalContext.setAllowReadAndDispatch(true);
        }
        // Reads back the exact request the server received, so the assertions check what the pages
        // sent rather than the stored object.
        CreateVCReleaseConfigurationTO sent = (CreateVCReleaseConfigurationTO) model.server.getCreateVCRequest(created);
        // The server now lists the release the model already held, followed by the new one.
        assertEquals(List.of(model.release, created), model.server.getReleaseConfigurations());
        assertEquals("Release2", created.getNameText());
        assertEquals("Second", sent.getDescription());
        assertEquals(model.suite.getId(), sent.getTestSuiteId());
        assertTrue(sent.isCheckTestCasesSameBaselineId());
        // The ids keep page 2's table order: the preset configA first, then the added ConfigB.
        assertEquals(List.of(model.configA.getId(), model.configB.getId()), sent.getSystemConfigIds());
        assertEquals(List.of("object Release2"), events);
        while (Display.getCurrent().readAndDispatch()) {
            // the licence check still closes the wizard
        }
        assertTrue(shell.isDisposed());
    }
}
