/*
 * Opens the example model, registers console listeners for element and object creation, and picks
 * one of four wizards by the first argument, together with the element it starts from. It then
 * initialises the wizard, runs it in a modal WizardDialog and prints what it created. The model
 * must be opened first because every selection comes from its fields. The listeners are added
 * before the dialog opens so that they see the creation the wizard makes on Finish.
 */
package de.vw.exam.example;

import de.vw.exam.client.common.wizards.AbstractCreateObjectWizard;
import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * The host's part: opens a model project on the stand-in server, opens the wizard named by the first argument
 * (element, object, release or pages) as the workbench's New wizard does, and prints what the listeners receive.
 */
public final class Example {

    private Example() {
    }

    /**
     * Runs the example on the UI thread.
     *
     * @param applicationArgs
     *            the application arguments: the wizard's name
     */
    public static void run(String[] applicationArgs) {
        // With no argument the TestSuite wizard runs. Only the first argument is read.
        String name = applicationArgs.length > 0 ? applicationArgs[0] : "element";
        ExampleModel model = ExampleModel.open();
        // The container may be null, and is then printed as "null".
        ElementChangedNotifier.addListener((created, container) -> System.out.println("element created: "
                + created.getType().getName() + " " + created.getNameText() + " (" + created.getId() + ") in "
                + (container == null ? null : container.getNameText())));
        ObjectChangedNotifier.addListener(created -> System.out.println("object created: "
                + (created == null ? null : created.getType().getName() + " " + created.getNameText())));

        AbstractEXAMNewResourceWizard wizard;
        // The domain element is the selection for the object and pages wizards; the element and
        // release cases replace it below.
        Object selected = model.domain;
        switch (name) {
        case "element":
            wizard = new ExampleWizards.NewTestSuiteWizard();
            selected = model.tests;
            break;
        case "object":
            wizard = new ExampleWizards.NewSystemConfigurationWizard();
            break;
        case "release":
            wizard = new ExampleWizards.NewReleaseConfigWizard();
            // The release wizard starts from a called suite wrapping the model's suite, with
            // configA as its only system configuration. The casts hold only while the server
            // returns those transfer types for the two kinds.
            TPCalledSuiteTO called = new TPCalledSuiteTO((TestSuiteTO) model.suite);
            called.getSysConfigs().add((SystemConfigurationTO) model.configA);
            selected = called;
            break;
        case "pages":
            wizard = new ExampleWizards.PagesWizard();
            break;
        default:
            // An unknown name returns before any wizard exists; the model stays open and the
            // listeners stay registered.
            System.out.println("unknown wizard " + name + ": use element, object, release or pages");
            return;
        }
        // The wizard is initialised with a one-element selection before the dialog calls its
        // addPages, so its pages can read the selection.
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
        // The dialog's parent is the first workbench window's shell, so at least one window must
        // be open.
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
        int result = dialog.open();
        // Cancel or closing the dialog yields a code other than Window.OK, and nothing is reported
        // as created.
        if (result != Window.OK) {
            System.out.println(name + ": closed, nothing created");
        } else if (wizard instanceof AbstractCreateObjectWizard) {
            AbstractCreateObjectWizard objectWizard = (AbstractCreateObjectWizard) wizard;
            System.out.println(name + ": finished, created "
                    + (objectWizard.getCreatedObject() == null ? "nothing" : objectWizard.getCreatedObject().getId()));
        } else {
            System.out.println(name + ": finished, created " + (wizard.getCreationResult() == null ? "nothing"
                    : wizard.getCreationResult().getCreatedElement().getId()));
        }
    }
}
