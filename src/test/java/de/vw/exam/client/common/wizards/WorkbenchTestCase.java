/*
 * Provides the fixture and the simulated user input for the wizard tests. Before each test a fresh
 * example model is opened, and two listeners turn element and object notifications into short
 * strings in events. After each test the listeners are removed and leftover dialog shells are
 * disposed, so nothing leaks into the next test. The helpers open wizards without blocking, find
 * controls depth first, type text, press buttons and pick tree paths by firing the SWT events a
 * user would cause. answer and tree install a display filter that handles the next matching dialog
 * when it is shown, so they must be called before the action that opens it.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.example.ExampleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: a fresh example model on the stand-in server, the notifications received, and a user's hands
 * for wizards and dialogs. The tests run on the workbench's UI thread.
 */
public abstract class WorkbenchTestCase {

    protected ExampleModel model;

    /** What the listeners received, e.g. "element Foo in Tests" or "object Foo". */
    protected final List<String> events = new ArrayList<>();

    /**
     * A null container is written as "null", e.g. "element Foo in null".
     */
    private final ElementChangedNotifier.Listener elementListener = (created, container) -> events
            .add("element " + created.getNameText() + " in " + (container == null ? null : container.getNameText()));

    private final ObjectChangedNotifier.Listener objectListener = created -> events
            .add("object " + (created == null ? null : created.getNameText()));

    @Before
    public void openModel() {
        model = ExampleModel.open();
        ElementChangedNotifier.addListener(elementListener);
        ObjectChangedNotifier.addListener(objectListener);
    }

    @After
    public void closeDialogs() {
        ElementChangedNotifier.removeListener(elementListener);
        ObjectChangedNotifier.removeListener(objectListener);
        // Disposes only dialogs and child shells and leaves the workbench window alone; an open
        // wizard from one test would otherwise be found by the next test's lookups.
        for (Shell shell : Display.getCurrent().getShells()) {
            if (!shell.isDisposed() && (shell.getData() instanceof Dialog || shell.getParent() != null)) {
                shell.dispose();
            }
        }
    }

    protected static Shell workbenchShell() {
        // The first workbench window's shell parents every dialog and helper shell opened here.
        return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
    }

    /** Inits the wizard with the selection, as the workbench's New wizard does, and opens it without blocking. */
    protected static WizardDialog open(IWizard wizard, Object... selection) {
        // Only new wizards get init; called with no selection, they receive an empty selection.
        if (wizard instanceof INewWizard) {
            ((INewWizard) wizard).init(PlatformUI.getWorkbench(), new StructuredSelection(selection));
        }
        WizardDialog dialog = new WizardDialog(workbenchShell(), wizard);
        // Not blocking makes open return at once, so the test can drive the dialog on the same
        // thread.
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    /** A shell of its own for a control under test, with a grid of the given columns. */
    protected static Shell shell(int columns) {
        Shell shell = new Shell(workbenchShell());
        shell.setLayout(new org.eclipse.swt.layout.GridLayout(columns, false));
        return shell;
    }

    /** The index-th control of the type below root, depth first. */
    protected static <C extends Control> C find(Control root, Class<C> type, int index) {
        List<C> found = new ArrayList<>();
        collect(root, type, found);
        // Fewer than index + 1 matches make get throw IndexOutOfBoundsException.
        return found.get(index);
    }

    private static <C extends Control> void collect(Control c, Class<C> type, List<C> found) {
        // The root itself is checked first, so it counts as the first match when it has the type.
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Composite) {
            for (Control child : ((Composite) c).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    /** The button below root whose text, without mnemonics, is the given one. */
    protected static Button button(Control root, String text) {
        List<Button> buttons = new ArrayList<>();
        collect(root, Button.class, buttons);
        // Mnemonic ampersands are removed, so "&Finish" matches "Finish"; the first match wins,
        // and no match throws NoSuchElementException.
        return buttons.stream().filter(b -> b.getText().replace("&", "").equals(text)).findFirst().orElseThrow();
    }

    protected static void press(Button button) {
        // Radio and check buttons flip their state first, as a click would, so listeners read the
        // new value.
        if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
            button.setSelection(!button.getSelection());
        }
        // The event is empty: listeners that read an item or a detail get the defaults.
        button.notifyListeners(SWT.Selection, new Event());
    }

    protected static void type(Control field, String text) {
        // Every control that is not a StyledText is cast to Text, so other types fail with
        // ClassCastException.
        if (field instanceof StyledText) {
            ((StyledText) field).setText(text);
        } else {
            ((Text) field).setText(text);
        }
    }

    /** The texts of the labels below root, joined by new lines. */
    protected static String texts(Control root) {
        List<Label> labels = new ArrayList<>();
        collect(root, Label.class, labels);
        StringBuilder b = new StringBuilder();
        // Each label, the last one included, is followed by a newline, and labels are visited
        // depth first.
        labels.forEach(l -> b.append(l.getText()).append('\n'));
        return b.toString();
    }

    /**
     * When the next dialog of the kind opens, records its title and texts and lets the action answer it (null closes
     * it), before any queued work of the event loop runs. Returns the record, filled once the dialog was seen.
     */
    protected static List<String> answer(Class<?> kind, Consumer<Shell> action) {
        List<String> seen = new ArrayList<>();
        Display display = Display.getCurrent();
        // The one-element array lets the lambda refer to itself so that it can remove its own
        // filter.
        Listener[] onShow = new Listener[1];
        onShow[0] = e -> {
            // The filter sees Show events of every widget; only a shell whose data is of the kind
            // matches, and the filter is removed at once so that later dialogs are left alone.
            if (e.widget instanceof Shell && kind.isInstance(e.widget.getData())) {
                display.removeFilter(SWT.Show, onShow[0]);
                Shell s = (Shell) e.widget;
                // The title goes in first and the label texts second, which is why callers read
                // index 0 and index 1.
                seen.add(s.getText());
                seen.add(texts(s));
                if (action == null) {
                    s.close();
                } else {
                    action.accept(s);
                }
            }
        };
        display.addFilter(SWT.Show, onShow[0]);
        return seen;
    }

    /** Selects the tree items at the paths, given as "A/B/C" labels, in the dialog's tree. */
    protected static void select(Shell dialog, String... paths) {
        Tree tree = find(dialog, Tree.class, 0);
        List<TreeItem> items = new ArrayList<>();
        for (String path : paths) {
            // Each path starts again from the tree's top items.
            TreeItem[] level = tree.getItems();
            TreeItem item = null;
            for (String name : path.split("/")) {
                // Before going a level down, an Expand event is sent so that content created on
                // expansion exists, and then the item is expanded.
                if (item != null) {
                    Event e = new Event();
                    e.item = item;
                    tree.notifyListeners(SWT.Expand, e);
                    item.setExpanded(true);
                    level = item.getItems();
                }
                item = null;
                // The loop does not stop at the first hit, so when siblings share a label the last
                // one is taken.
                for (TreeItem candidate : level) {
                    if (candidate.getText().equals(name)) {
                        item = candidate;
                    }
                }
                if (item == null) {
                    // A missing label fails the test and names both the label and the whole path.
                    throw new AssertionError("no " + name + " in " + path);
                }
            }
            items.add(item);
        }
        // All found items are selected, but the Selection event reports only the first.
        tree.setSelection(items.toArray(new TreeItem[0]));
        Event e = new Event();
        e.item = items.get(0);
        tree.notifyListeners(SWT.Selection, e);
    }

    /**
     * Answers the next tree selection dialog: selects the paths, records its title, status line and the labels beside
     * the first selected item, then presses OK if asked and allowed; a dialog still open is closed.
     */
    protected static List<String> tree(boolean ok, String... paths) {
        List<String> seen = new ArrayList<>();
        // The work runs inside the dialog's Show handling, before the code that opened the dialog
        // continues.
        answer(org.eclipse.ui.dialogs.ElementTreeSelectionDialog.class, s -> {
            try {
                Tree tree = find(s, Tree.class, 0);
                // With no paths the tree's current selection is kept.
                if (paths.length > 0) {
                    select(s, paths);
                }
                seen.add(s.getText());
                seen.add(find(s, CLabel.class, 0).getText());
                // The recorded rows are the siblings of the first selected item; when nothing is
                // selected or that item sits at the top, they are the top items.
                TreeItem item = tree.getSelectionCount() == 0 ? null : tree.getSelection()[0].getParentItem();
                for (TreeItem i : item == null ? tree.getItems() : item.getItems()) {
                    seen.add(i.getText());
                }
                // OK is pressed only when it is enabled, so a refused selection leaves the dialog
                // for the finally to close.
                if (ok && button(s, "OK").isEnabled()) {
                    press(button(s, "OK"));
                }
            } finally {
                // Closing in the finally keeps a failed lookup from leaving a modal dialog open
                // that would block the test.
                if (!s.isDisposed()) {
                    s.close();
                }
            }
        });
        return seen;
    }
}
