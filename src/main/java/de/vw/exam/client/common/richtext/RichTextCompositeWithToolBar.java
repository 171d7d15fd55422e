/*
 * Provides an editable text with bold, italic and underline buttons and exports its content as
 * RTF. Formatting is held as one int of style bits per character. getCharStyles flattens the
 * widget's style ranges into that array, toggleStyle changes the bits of the selection, and
 * toStyleRanges turns the array back into ranges. getRtf walks the same array and writes control
 * words wherever the bits change. Only these three attributes survive a toggle; any other
 * attributes of existing ranges are dropped when the ranges are rebuilt.
 */
package de.vw.exam.client.common.richtext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A multi-line text with a small tool bar that toggles bold, italic and underline on the selected
 * text. The formatted text is read as RTF with {@link #getRtf()}.
 */
public class RichTextCompositeWithToolBar extends Composite {

    /** style bit for bold text */
    private static final int BOLD = 1;

    /** style bit for italic text */
    private static final int ITALIC = 2;

    /** style bit for underlined text */
    private static final int UNDERLINE = 4;

    /** the edited text */
    private final StyledText text;

    /**
     * Creates the tool bar and the text.
     * 
     * @param parent
     *            the parent composite
     * @param layoutData
     *            the layout data of this composite in the parent, e.g. a GridData
     */
    public RichTextCompositeWithToolBar(Composite parent, Object layoutData) {
        super(parent, SWT.NONE);
        setLayoutData(layoutData);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 2;
        setLayout(layout);

        ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.HORIZONTAL);
        toolBar.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        createToolItem(toolBar, "B", "Bold", BOLD); //$NON-NLS-1$
        createToolItem(toolBar, "I", "Italic", ITALIC); //$NON-NLS-1$
        createToolItem(toolBar, "U", "Underline", UNDERLINE); //$NON-NLS-1$

        text = new StyledText(this, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The text asks for a height of four lines and then grows to fill the remaining room,
        // since it grabs space in both directions.
        textData.heightHint = text.getLineHeight() * 4;
        text.setLayoutData(textData);
    }

    private void createToolItem(ToolBar toolBar, String label, String toolTip, final int styleBit) {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText(label);
        item.setToolTipText(toolTip);
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                toggleStyle(styleBit);
            }
        });
    }

    /**
     * Toggles the style on the selected text: when all of it has the style, it is removed,
     * otherwise all of it gets the style.
     */
    private void toggleStyle(int styleBit) {
        Point selection = text.getSelection();
        int start = selection.x;
        int length = selection.y - selection.x;
        // An empty selection has nothing to format, so clicking a button with only a caret in the
        // text does nothing.
        if (length <= 0) {
            return;
        }
        int[] styles = getCharStyles();
        // Example: with "abc" selected and only "a" bold, allSet becomes false, so bold is added
        // to all three characters; a second click finds all of them bold and removes it.
        boolean allSet = true;
        for (int i = start; i < start + length; i++) {
            if ((styles[i] & styleBit) == 0) {
                allSet = false;
                break;
            }
        }
        for (int i = start; i < start + length; i++) {
            styles[i] = allSet ? styles[i] & ~styleBit : styles[i] | styleBit;
        }
        // The whole text is restyled from the array, not just the selection, so runs on either
        // side of the selection merge with it when their bits match.
        text.setStyleRanges(toStyleRanges(styles));
        // Reselecting and refocusing sends keyboard input back to the text after the button click
        // and keeps the same range ready for another toggle.
        text.setSelection(selection);
        text.setFocus();
    }

    /**
     * @return the style bits of every character of the text
     */
    private int[] getCharStyles() {
        // The array is as long as the text, and characters that no range covers keep 0; where
        // ranges overlap, the later one wins, and Math.min clips ranges that reach past the end of
        // the text.
        int[] styles = new int[text.getCharCount()];
        for (StyleRange range : text.getStyleRanges()) {
            int bits = 0;
            if ((range.fontStyle & SWT.BOLD) != 0) {
                bits |= BOLD;
            }
            if ((range.fontStyle & SWT.ITALIC) != 0) {
                bits |= ITALIC;
            }
            if (range.underline) {
                bits |= UNDERLINE;
            }
            int end = Math.min(styles.length, range.start + range.length);
            for (int i = range.start; i < end; i++) {
                styles[i] = bits;
            }
        }
        return styles;
    }

    /**
     * @return one style range for each run of equally styled characters that has a style
     */
    private static StyleRange[] toStyleRanges(int[] styles) {
        // Example: styles [0,1,1,3,0] give two ranges, one at start 1 with length 2 in bold and
        // one at start 3 with length 1 in bold italic; unstyled runs get no range.
        List<StyleRange> ranges = new ArrayList<>();
        int i = 0;
        while (i < styles.length) {
            int bits = styles[i];
            int runStart = i;
            while (i < styles.length && styles[i] == bits) {
                i++;
            }
            if (bits != 0) {
                StyleRange range = new StyleRange();
                range.start = runStart;
                range.length = i - runStart;
                // SWT.NORMAL is 0, so or-ing the two choices gives bold, italic, both, or normal.
                range.fontStyle = ((bits & BOLD) != 0 ? SWT.BOLD : SWT.NORMAL)
                        | ((bits & ITALIC) != 0 ? SWT.ITALIC : SWT.NORMAL);
                range.underline = (bits & UNDERLINE) != 0;
                ranges.add(range);
            }
        }
        return ranges.toArray(new StyleRange[0]);
    }

    /**
     * The text as an RTF document: bold, italic and underlined runs become the control words b, i
     * and ul; line breaks become par; characters outside ASCII are written as Unicode escapes
     * (control word u with the signed 16-bit value, '?' as fallback).
     * 
     * @return the RTF document, or "" when the text is empty
     */
    public String getRtf() {
        String content = text.getText();
        if (content.isEmpty()) {
            return ""; //$NON-NLS-1$
        }
        int[] styles = getCharStyles();
        StringBuilder rtf = new StringBuilder();
        // The header declares RTF version 1 with ANSI characters and makes Arial, font 0, the
        // default font; the trailing space ends the last control word before the text starts.
        rtf.append("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\f0 "); //$NON-NLS-1$
        int current = 0;
        for (int i = 0; i < content.length(); i++) {
            int bits = i < styles.length ? styles[i] : 0;
            if (bits != current) {
                // Style switches are written only at characters where the bits change, so a run of
                // equally styled text gets one opening and one closing control word.
                appendStyleChange(rtf, current, bits);
                current = bits;
            }
            char c = content.charAt(i);
            switch (c) {
            case '\\':
                rtf.append("\\\\"); //$NON-NLS-1$
                break;
            case '{':
                rtf.append("\\{"); //$NON-NLS-1$
                break;
            case '}':
                rtf.append("\\}"); //$NON-NLS-1$
                break;
            case '\t':
                rtf.append("\\tab "); //$NON-NLS-1$
                break;
            case '\r':
                // A CR followed by LF writes one paragraph end, while a lone CR or a lone LF
                // writes one each.
                if (i + 1 < content.length() && content.charAt(i + 1) == '\n') {
                    break; // the \n that follows writes the paragraph end
                }
                rtf.append("\\par\n"); //$NON-NLS-1$
                break;
            case '\n':
                rtf.append("\\par\n"); //$NON-NLS-1$
                break;
            default:
                if (c > 127) {
                    // RTF takes a signed 16-bit value; '?' is the fallback for readers without
                    // Unicode
                    rtf.append("\\u").append((int) (short) c).append('?'); //$NON-NLS-1$
                } else {
                    rtf.append(c);
                }
            }
        }
        // Returning to 0 turns off any style still on at the end, so the closing brace follows
        // unstyled text.
        appendStyleChange(rtf, current, 0);
        rtf.append('}');
        return rtf.toString();
    }

    private static void appendStyleChange(StringBuilder rtf, int from, int to) {
        int changed = from ^ to;
        if ((changed & BOLD) != 0) {
            rtf.append((to & BOLD) != 0 ? "\\b " : "\\b0 "); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if ((changed & ITALIC) != 0) {
            rtf.append((to & ITALIC) != 0 ? "\\i " : "\\i0 "); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if ((changed & UNDERLINE) != 0) {
            rtf.append((to & UNDERLINE) != 0 ? "\\ul " : "\\ulnone "); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
