/*
 * Creates a test suite through the simple new-element wizard and checks the request the server
 * received and the notification that was sent. One test checks a stereotype on the second page
 * before finishing. The other provokes a name clash, expects a warning carrying the server's
 * message, and then succeeds on a retry in the same open dialog.
 */
package de.vw.exam.client.common.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.example.ExampleWizards.NewTestSuiteWizard;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

/**
 * Job 3: a new model element through AbstractEXAMNewSimpleWizard.
 */
public class NewSimpleWizardTest extends WorkbenchTestCase {

    /**
     * Expects the new suite as the first child of Tests, with a request that carries exactly the
     * checked stereotype.
     */
    @Test
    public void finishCreatesTheElementWithItsStereotypesInThePackage() throws Exception {
        NewTestSuiteWizard wizard = new NewTestSuiteWizard();
        WizardDialog dialog = open(wizard, model.tests);
        Shell shell = dialog.getShell();
        assertEquals("New TestSuite", shell.getText());

        type(find(shell, StyledText.class, 0), "MySuite");
        Table stereotypes = find(wizard.getPages()[1].getControl(), Table.class, 0);
        // Picks the row by its text, so the test does not depend on the row order; get throws if
        // no Smoke row exists.
        TableItem smoke = Arrays.stream(stereotypes.getItems()).filter(i -> i.getText().equals("Smoke")).findFirst()
                .get();
        // Setting the check mark alone fires no event, so the selection and a Selection event with
        // the CHECK detail are added, as a click on the check box would produce.
        smoke.setChecked(true);
        stereotypes.setSelection(smoke);
        stereotypes.notifyListeners(org.eclipse.swt.SWT.Selection, eventFor(smoke));
        press(button(shell, "Finish"));

        assertTrue(shell.isDisposed());
        List<ModelElementTO> children = model.server.getChildren(model.tests.getId());
        assertEquals("MySuite", children.get(0).getNameText());
        CreateElementTO sent = model.server.getCreateRequest(children.get(0).getId());
        assertEquals(Arrays.asList(model.smoke.getId()), sent.getAdditionalStereotypeIds());
        assertEquals(Arrays.asList("element MySuite in Tests"), events);
    }

    @Test
    public void failureToCreateWarnsAndStaysOpenForAnotherTry() {
        NewTestSuiteWizard wizard = new NewTestSuiteWizard();
        // The domain already holds an element named Suite, so the first Finish is expected to
        // fail.
        WizardDialog dialog = open(wizard, model.domain);
        Shell shell = dialog.getShell();
        type(find(shell, StyledText.class, 0), "Suite");
        List<String> warning = answer(MessageDialog.class, null);
        press(button(shell, "Finish"));

        assertEquals("Failed to create object", warning.get(0));
        // The server's reason is only part of the joined label texts, hence contains.
        assertTrue(warning.get(1).contains("already holds an element named 'Suite'"));
        assertFalse(shell.isDisposed());
        assertTrue(events.isEmpty());

        type(find(shell, StyledText.class, 0), "Suite2");
        press(button(shell, "Finish"));
        assertTrue(shell.isDisposed());
        assertEquals(Arrays.asList("element Suite2 in Domain"), events);
    }

    /**
     * Builds the event a check-box click in a table sends: the clicked item plus the CHECK detail,
     * which tells listeners that the check state changed.
     */
    private static org.eclipse.swt.widgets.Event eventFor(TableItem item) {
        org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
        e.item = item;
        e.detail = org.eclipse.swt.SWT.CHECK;
        return e;
    }
}
