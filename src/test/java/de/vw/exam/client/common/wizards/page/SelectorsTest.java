/*
 * Builds element selectors, a selector without label and a config selector on shells from the base
 * class. It answers their Select... dialogs through the inherited tree helper, prepared before the
 * matching press. It then checks the label, the current selection field, the chosen element and
 * the modify events. A refused answer leaves the selection as it was. The persistence test also
 * opens a fresh empty server for the project, to show that a stored selection is found only while
 * that server holds the element.
 */
package de.vw.exam.client.common.wizards.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.wizards.WorkbenchTestCase;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.InMemoryExamServer;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Job 13: the selectors of elements, enum literals and release configurations.
 */
public class SelectorsTest extends WorkbenchTestCase {

    /** Job 13: Select... shows a tree of the kind, refuses a package and shows the TestSuite picked. */
    @Test
    public void elementSelectorPicksATestSuite() {
        Shell shell = shell(3);
        ElementSelector selector = new ElementSelector(ElementKind.TEST_SUITE, true);
        // The controls exist and the listener is added before any press, so the listener sees
        // every choice the dialog makes.
        selector.createPartControl(shell);
        List<String> changes = new ArrayList<>();
        selector.addModifyListener(e -> changes.add("changed"));
        // Choosing the package Tests is refused. The list records the title "Select TestSuite",
        // the message, then Tests and Suite.
        List<String> refused = tree(false, "ExamModel/Domain/Tests");
        press(button(shell, "Select..."));
        tree(true, "ExamModel/Domain/Suite");
        press(button(shell, "Select..."));

        assertEquals(List.of("Select TestSuite", "Please select a TestSuite.", "Tests", "Suite"), refused);
        // With one kind, the label is that kind's name followed by a colon.
        assertEquals("TestSuite:\n", texts(shell));
        assertEquals("Suite", find(shell, CLabel.class, 0).getText());
        assertEquals(model.suite.getId(), selector.getSelectedElement().getId());
        // Only one change is counted, so the refused choice fires no modify event.
        assertEquals(1, changes.size());
    }

    /** With several kinds the label switches to the kind of the element chosen. */
    @Test
    public void labelSwitchesToTheChosenKind() {
        Shell shell = shell(3);
        new ElementSelector(EnumSet.of(ElementKind.TEST_SUITE, ElementKind.SYSTEM_CONFIGURATION), true)
                .createPartControl(shell);
        // With two kinds, the label joins both names with a slash before the colon.
        assertEquals("TestSuite/SystemConfiguration:", texts(shell).trim());
        tree(true, "ExamModel/Domain/ConfigA");
        press(button(shell, "Select..."));

        // Once ConfigA is chosen, the label names only its kind, SystemConfiguration.
        assertEquals("SystemConfiguration", texts(shell).replace(":", "").trim());
        assertEquals("ConfigA", find(shell, CLabel.class, 0).getText());
    }

    /** The last selection is kept under the persistence key and found again on the server by a new selector. */
    @Test
    public void lastSelectionIsFoundAgainOnTheServer() {
        Shell shell = shell(3);
        // The key SelectorsTest names where the last selection is kept. The same key is reused
        // below to read it back.
        new ElementSelector(ElementKind.TEST_SUITE, false, "SelectorsTest").createPartControl(shell);
        tree(true, "ExamModel/Domain/Suite");
        press(button(shell, "Select..."));

        ElementSelector again = new ElementSelector(ElementKind.TEST_SUITE, false, "SelectorsTest");
        // The new selector already knows Suite before createPartControl, so the stored selection
        // is resolved at construction. Its field shows Suite once its controls exist.
        assertEquals(model.suite.getId(), again.getSelectedElement().getId());
        again.createPartControl(shell(3));
        assertEquals("Suite", again.getLabelCurSelection().getText());
        // A key that never stored anything gives null.
        assertNull(new ElementSelector(ElementKind.TEST_SUITE, false, "SelectorsTestOther").getSelectedElement());
        // A fresh server holds no Suite. The same key now gives null, because the stored selection
        // must be found again on the current server.
        ExamServerRepo.INSTANCE.open(model.project, new InMemoryExamServer());
        assertNull(new ElementSelector(ElementKind.TEST_SUITE, false, "SelectorsTest").getSelectedElement());
    }

    /** An ElementSelectorWithoutLabel refuses all but an enum literal and is disabled and enabled. */
    @Test
    public void literalSelectorWithoutLabelPicksAndIsDisabled() {
        Shell shell = shell(2);
        ElementSelectorWithoutLabel selector = new ElementSelectorWithoutLabel(ElementKind.ENUM_LITERAL, false);
        selector.createPartControl(shell);
        // Colour is the enum that holds Red, and choosing the enum itself is refused.
        List<String> refused = tree(false, "ExamModel/Domain/Colour");
        press(button(shell, "Select..."));
        tree(true, "ExamModel/Domain/Colour/Red");
        press(button(shell, "Select..."));

        assertEquals("Please select an EnumLiteral.", refused.get(1));
        CLabel field = find(shell, CLabel.class, 0);
        assertEquals("Red", field.getText());
        // setEnabled switches both the field and the Select... button, checked in both directions.
        selector.setEnabled(false);
        assertFalse(field.isEnabled() || button(shell, "Select...").isEnabled());
        selector.setEnabled(true);
        assertTrue(field.isEnabled() && button(shell, "Select...").isEnabled());
    }

    /** A ConfigSelector's dialog lists packages and release configurations; only a release configuration will do. */
    @Test
    public void configSelectorRefusesAPackageAndPicksAReleaseConfiguration() throws Exception {
        // A package Top is created under the root package, so the dialog has a package to refuse.
        CreateElementTO top = new CreateElementTO(ElementKind.PACKAGE);
        top.setName(new NameTO("Top"));
        top.setContainerElementId(model.server.getRootPackage().getId());
        model.server.createElement(top);
        Shell shell = shell(3);
        ConfigSelector selector = new ConfigSelector(ElementKind.RELEASE_CONFIGURATION, false);
        selector.createPartControl(shell);
        // This answer is passed true, yet the selector still refuses the package, as the
        // assertNull below shows. The list records title, message, Top and then Release1.
        List<String> refused = tree(true, "ExamModel/Top");
        press(button(shell, "Select..."));
        assertNull(selector.getSelectedElement());
        tree(true, "ExamModel/Release1");
        press(button(shell, "Select..."));

        assertEquals(List.of("Select ReleaseConfiguration", "Please select a ReleaseConfiguration.", "Top", "Release1"),
                refused);
        // The selected element equals model.release itself, not merely an element with its id.
        assertEquals(model.release, selector.getSelectedElement());
    }
}
