/*
 * Checks the plug-in activator and the shared behaviour of the resource wizard base. This covers
 * init without a project or with an empty selection, help ids, titles and the minimum size,
 * element id lists, and how a page turns two status objects into messages and completeness.
 * Wizards are opened from the example model without blocking, and the tests read shell data and
 * page state directly.
 */
package de.vw.exam.client.common.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.vw.exam.client.common.wizards.internal.NoOpenedProjectException;
import de.vw.exam.client.common.wizards.internal.WizardsPlugin;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.example.ExampleWizards.NewSystemConfigurationWizard;
import de.vw.exam.example.ExampleWizards.NewTestSuiteWizard;
import de.vw.exam.example.ExampleWizards.PagesWizard;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Jobs 1, 2 and 14: the plug-in, the resource wizard base, page status and help.
 */
public class ResourceWizardTest extends WorkbenchTestCase {

    /**
     * The data key under which the tests read help ids from shells and page controls.
     */
    private static final String HELP = "org.eclipse.ui.help";

    /** Job 1: the started activator keeps one dialog settings section per wizard class, across restarts. */
    @Test
    public void pluginIsTheActivatorAndItsDialogSettingsPersist() throws Exception {
        WizardsPlugin plugin = WizardsPlugin.getDefault();
        Bundle bundle = plugin.getBundle();
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertEquals("de.vw.exam.client.common.wizards", plugin.getSymbolicName());
        // Constructing the wizard is expected to create its settings section, named after the
        // simple class name; without it getSection would return null.
        new NewSystemConfigurationWizard();
        plugin.getDialogSettings().getSection("NewSystemConfigurationWizard").put("kept", "yes");

        // Restarting the bundle yields a new activator instance, which must read back the value
        // stored before the stop.
        bundle.stop();
        bundle.start();
        assertNotSame(plugin, WizardsPlugin.getDefault());
        assertEquals("yes",
                WizardsPlugin.getDefault().getDialogSettings().getSection("NewSystemConfigurationWizard").get("kept"));
    }

    /** Job 2: without an open project the user is told and the wizard is not opened. */
    @Test
    public void initWithoutOpenProjectTellsTheUserAndThrows() {
        // Opening with no project and no server leaves no project open for the init below.
        ExamServerRepo.INSTANCE.open(null, null);
        List<String> told = answer(MessageDialog.class, null);
        try {
            // fail is reached only if init returns instead of throwing.
            new NewTestSuiteWizard().init(PlatformUI.getWorkbench(), new StructuredSelection(model.tests));
            fail();
        } catch (NoOpenedProjectException e) {
            assertEquals("No opened EXAM Project", told.get(0));
        }
    }

    /** Job 2: an empty selection falls back to the active window's, which has none here. */
    @Test
    public void emptySelectionFallsBackToTheWindowSelection() {
        NewTestSuiteWizard wizard = new NewTestSuiteWizard();
        // The empty selection falls back to the window, which selects nothing, so the field stays
        // null; a second init with a real selection then fills it.
        wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
        assertNull(wizard.selection);
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(model.tests));
        assertEquals(model.tests, wizard.getSelection().getFirstElement());
    }

    /** Jobs 2 and 14: help ids of wizard and pages, page titles and the minimum size. */
    @Test
    public void helpIdsTitlesAndMinimumSize() {
        PagesWizard pages = new PagesWizard();
        WizardDialog dialog = open(pages, model.domain);
        // Each page id is this wizard id plus a 1-based suffix, e.g. the first page carries
        // "...PagesWizard-1".
        String help = "de.vw.exam.client.assistance.help.PagesWizard";
        assertEquals(help, dialog.getShell().getData(HELP));
        IWizardPage[] all = pages.getPages();
        for (int i = 0; i < all.length; i++) {
            assertEquals(help + "-" + (i + 1), all[i].getControl().getData(HELP));
        }
        // The dialog is closed so the second wizard opened below is the only one on screen.
        assertEquals(new Point(670, 600), dialog.getShell().getMinimumSize());
        dialog.close();

        // Every page of the suite wizard is titled with the element kind rather than with its own
        // name.
        NewTestSuiteWizard suite = new NewTestSuiteWizard();
        open(suite, model.tests);
        for (IWizardPage page : suite.getPages()) {
            assertEquals("TestSuite", page.getTitle());
        }
    }

    /** Job 2: the ids of elements, in order, without nulls. */
    @Test
    public void elementsIdsKeepOrderAndSkipNulls() {
        NewTestSuiteWizard wizard = new NewTestSuiteWizard();
        // Null input gives an empty list, not null.
        assertTrue(wizard.getElementsIds(null).isEmpty());
        // Duplicates stay and only nulls drop out: four entries give three ids, in input order.
        List<ModelElementTO> elements = Arrays.asList(model.configB, null, model.configA, model.configB);
        assertEquals(Arrays.asList(model.configB.getId(), model.configA.getId(), model.configB.getId()),
                wizard.getElementsIds(elements));
    }

    /** Job 14: the status line and completeness per severity. */
    @Test
    public void pageStatusPerSeverity() {
        PagesWizard pages = new PagesWizard();
        open(pages, model.domain);
        GridWizardPage page = pages.options;
        page.setDescription("Options of the view.");
        String id = "de.vw.exam.client.common.wizards";

        // The second status is only consulted when the first is OK; a warning there still leaves
        // the page incomplete, while an ERROR behind an INFO first status stays hidden and the
        // page completes.
        page.setPageStatus(new Status(IStatus.ERROR, id, "broken"), null);
        assertEquals("broken", page.getErrorMessage());
        assertTrue(!page.isPageComplete());
        page.setPageStatus(Status.OK_STATUS, new Status(IStatus.WARNING, id, "careful"));
        assertNull(page.getErrorMessage());
        assertEquals("careful", page.getMessage());
        assertEquals(IMessageProvider.WARNING, page.getMessageType());
        assertTrue(!page.isPageComplete());
        page.setPageStatus(new Status(IStatus.INFO, id, "note"), new Status(IStatus.ERROR, id, "hidden"));
        assertEquals(IMessageProvider.INFORMATION, page.getMessageType());
        assertTrue(page.isPageComplete());
        // With both statuses null the message falls back to the page description and the page
        // completes.
        page.setPageStatus(null, null);
        assertEquals("Options of the view.", page.getMessage());
        assertTrue(page.isPageComplete());
    }
}
