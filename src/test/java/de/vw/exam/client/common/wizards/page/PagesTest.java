/*
 * Drives the inheritance, system-configuration and stereotype wizard pages and the example options
 * page through SWT events on real shells, then checks both the table text and the values the pages
 * hand back. Each test builds a page, hosts it with host, and calls the inherited tree helper
 * before the press it belongs to. That helper returns a list recording what the dialog showed. The
 * model and its server come from WorkbenchTestCase. The stereotype tests rely on TEST_SUITE's
 * stereotypes being Regression and Smoke, in that order.
 */
package de.vw.exam.client.common.wizards.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.wizards.WorkbenchTestCase;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.example.ExampleWizards.OptionsPage;
import de.vw.exam.server.stub.InMemoryExamServer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

/**
 * Jobs 9 to 12: the inheritance pages, the stereotype page and the diagram view options page.
 */
public class PagesTest extends WorkbenchTestCase {

    /** Job 9: one non-package parent through Add; Add is disabled until it is removed. */
    @Test
    public void singleParentIsPickedAndAddWaitsForRemove() {
        // The page gets TEST_SUITE's shown types plus its own title and message. The recorded list
        // below proves the dialog opened by Add shows exactly that title and message.
        SingleInheritanceWizardPage<ModelElementTO> parent = new SingleInheritanceWizardPage<>("Parent TestSuite",
                ElementKindUtil.getShownTypesTO(ElementKind.TEST_SUITE), "Please select one TestSuite.");
        Shell page = host(parent);
        Button add = button(page, "Add");
        // This first pass picks the package Tests and is passed false. The table still ends with
        // only Suite, so this pick adds nothing.
        List<String> refused = tree(false, "Domain/Tests");
        press(add);
        // The second pass picks Suite and is passed true, and this is the press that fills the
        // table.
        tree(true, "Domain/Suite");
        press(add);

        // The recorded list is the title, then the message, then the names shown, with Tests
        // before Suite.
        assertEquals(List.of("Parent TestSuite", "Please select one TestSuite.", "Tests", "Suite"), refused);
        Table table = find(page, Table.class, 0);
        assertEquals("[Suite]", items(table));
        // With one parent in the table Add is disabled, so a second parent can only come after a
        // Remove.
        assertFalse(add.isEnabled());
        assertEquals(model.suite.getId(), parent.getParentId());
        // The row is selected before Remove is pressed. Once it is gone, Add is enabled again and
        // getParentId falls back to null.
        table.setSelection(0);
        press(button(page, "Remove"));
        assertTrue(add.isEnabled());
        assertNull(parent.getParentId());
    }

    /** Job 10: system configurations start from the initial selection, are added once and moved up and down. */
    @Test
    public void sysConfigsKeepTheirOrderAndMoveUpAndDown() {
        // The initial selection is passed as a mutable list holding ConfigA, and the table starts
        // from it.
        SelectSysConfigsWizardPage page = new SelectSysConfigsWizardPage(
                new ArrayList<>(List.of((SystemConfigurationTO) model.configA)));
        Shell shell = host(page);
        Table table = find(shell, Table.class, 0);
        assertEquals("[ConfigA]", items(table));
        // The answer names ConfigB and ConfigA, but ConfigA is already listed. After Add only
        // ConfigB is appended, giving [ConfigA, ConfigB] with no duplicate.
        tree(true, "Domain/ConfigB", "Domain/ConfigA");
        press(button(shell, "Add"));
        assertEquals("[ConfigA, ConfigB]", items(table));

        // Row 1 is ConfigB, and Up swaps it with row 0. getParents follows the new table order, B
        // then A.
        table.setSelection(1);
        press(button(shell, "Up"));
        assertEquals("[ConfigB, ConfigA]", items(table));
        assertEquals(Arrays.asList(model.configB.getId(), model.configA.getId()),
                page.getParents().stream().map(c -> c.getId()).toList());
        // No new selection is set before Down, yet the table returns to [ConfigA, ConfigB]. That
        // shows the selection followed ConfigB to row 0 after Up.
        press(button(shell, "Down"));
        assertEquals("[ConfigA, ConfigB]", items(table));
    }

    /** Job 10: nothing selected and a package among the system configurations are refused. */
    @Test
    public void sysConfigsRefuseNothingAndPackages() {
        Shell shell = host(new SelectSysConfigsWizardPage(new ArrayList<>()));
        // Passing no paths stands for choosing nothing. Entry 1 of the recorded list is the
        // message shown.
        List<String> nothing = tree(false);
        press(button(shell, "Add"));
        // ConfigA is chosen together with the package Tests, and the whole choice is refused. The
        // empty table below shows ConfigA is not added on its own either.
        List<String> packages = tree(false, "Domain/ConfigA", "Domain/Tests");
        press(button(shell, "Add"));

        assertEquals("Please select a SystemConfiguration.", nothing.get(1));
        assertEquals(List.of("Select SystemConfigurations to include", "Please select only SystemConfigurations.",
                "Tests", "ConfigA", "ConfigB"), packages);
        assertEquals(0, find(shell, Table.class, 0).getItemCount());
    }

    /** Job 11: the stereotypes of the kind from the server; checked ones and the icon stereotype are sent. */
    @Test
    public void checkedAndIconStereotypesGoIntoTheRequest() {
        // Other applies only to SYSTEM_CONFIGURATION. Its absence from the table proves the page
        // lists only the stereotypes applicable to the kind it was built for.
        model.server.addStereotype("Other", ElementKind.SYSTEM_CONFIGURATION);
        SelectStereotypesWizardPage page = new SelectStereotypesWizardPage(ElementKind.TEST_SUITE);
        Shell shell = host(page);
        Table table = find(shell, Table.class, 0);
        assertEquals("[Regression, Smoke]", items(table));
        // Regression is checked through a faked user click, so the page's selection listener runs.
        check(table.getItem(0), true);
        // Smoke is never clicked, yet after Icon Stereotype its label gains " (icon stereotype)"
        // and it is checked.
        table.setSelection(1);
        press(button(shell, "Icon Stereotype"));

        assertEquals("[Regression, Smoke (icon stereotype)]", items(table));
        assertTrue(table.getItem(1).getChecked());
        CreateElementTO create = new CreateElementTO(ElementKind.TEST_SUITE);
        // The icon stereotype's id goes into iconStereotypeId. Every checked stereotype, in table
        // order, goes into additionalStereotypeIds, so Smoke's id lands in both.
        page.fillCreateElementTO(create);
        assertEquals(model.smoke.getId(), create.getIconStereotypeId());
        assertEquals(List.of(model.regression.getId(), model.smoke.getId()), create.getAdditionalStereotypeIds());
    }

    /** Job 11: a mandatory stereotype stays checked when the user unchecks it, and is sent. */
    @Test
    public void mandatoryStereotypeStaysCheckedAndIsSent() {
        // The anonymous subclass makes Smoke the only mandatory stereotype.
        SelectStereotypesWizardPage page = new SelectStereotypesWizardPage(ElementKind.TEST_SUITE) {
            @Override
            protected boolean isMandatory(StereotypeTO stereotype) {
                return stereotype.equals(model.smoke);
            }
        };
        Table table = find(host(page), Table.class, 0);
        // The user unchecks Smoke and the page checks it again. Regression was never checked, so
        // only Smoke's id is sent.
        check(table.getItem(1), false);

        assertTrue(table.getItem(1).getChecked());
        CreateElementTO create = new CreateElementTO(ElementKind.TEST_SUITE);
        page.fillCreateElementTO(create);
        assertEquals(List.of(model.smoke.getId()), create.getAdditionalStereotypeIds());
    }

    /** Job 11: when the server cannot list the stereotypes, the page opens with an empty list. */
    @Test
    public void serverFailureGivesAnEmptyList() {
        // The lambda implements Model, so every call with a kind throws ExamException. For the
        // rest of this test, model.project is served by this server.
        ExamServerRepo.INSTANCE.open(model.project, new InMemoryExamServer() {
            @Override
            public Model model() {
                return kind -> {
                    throw new ExamException("down");
                };
            }
        });
        Shell shell = host(new SelectStereotypesWizardPage(ElementKind.TEST_SUITE));
        // The exception does not stop the page from opening; it opens with no rows.
        assertEquals(0, find(shell, Table.class, 0).getItemCount());
    }

    /** Job 12: an untouched ternary group is NULL, its true and false radios TRUE and FALSE. */
    @Test
    public void ternaryGroupGivesTrueFalseOrNull() {
        OptionsPage page = new OptionsPage();
        host(page);
        List<BooleanOrNull> values = new ArrayList<>();
        // Before any radio is touched the value is NULL.
        values.add(page.getTernaryValue(page.showIds));
        // Each pass selects exactly radio i and deselects the others. The results show index 0
        // gives TRUE, 1 gives FALSE and 2 gives NULL.
        for (int i = 0; i < 3; i++) {
            for (Button b : page.showIds) {
                b.setSelection(b == page.showIds[i]);
            }
            values.add(page.getTernaryValue(page.showIds));
        }
        assertEquals(List.of(BooleanOrNull.NULL, BooleanOrNull.TRUE, BooleanOrNull.FALSE, BooleanOrNull.NULL), values);
    }

    /** Creates the page's control on a shell of its own. */
    static Shell host(IDialogPage page) {
        Shell shell = shell(1);
        // createControl runs before open, so the page's widgets are on the shell the tests then
        // search with find and button.
        page.createControl(shell);
        shell.open();
        return shell;
    }

    static String items(Table table) {
        // Joins the item texts the way Arrays.toString does. For example, rows Regression and
        // Smoke give "[Regression, Smoke]", which the tests compare as one string.
        return Arrays.toString(Arrays.stream(table.getItems()).map(TableItem::getText).toArray());
    }

    /** A user's click on the item's check box. */
    static void check(TableItem item, boolean checked) {
        // In SWT, setChecked sends no event. So a Selection event carrying the item and detail
        // CHECK is sent to the table by hand, as a real click on the check box would be.
        item.setChecked(checked);
        Event e = new Event();
        e.item = item;
        e.detail = SWT.CHECK;
        item.getParent().notifyListeners(SWT.Selection, e);
    }
}
