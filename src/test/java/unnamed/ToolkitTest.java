/*
 * JUnit tests that drive the toolkit's form, list, text-view, XML-cursor and string helpers
 * through key presses, ticks and direct calls, then check focus, scroll offset, selection and
 * output. Emu.app() runs once before any test. Each test builds its own form, mostly through
 * paragraph(), so tests share no widgets.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The toolkit's rules for focus, scrolling, commands and text. */
public class ToolkitTest {

    @BeforeClass
    public static void host() {
        Emu.app();
    }

    /**
     * Builds a text view in the shared text style and appends it to the form. The command is
     * attached only when one is given, and the focus tests treat views without one as plain items
     * to skip.
     */
    private static PageView paragraph(ScrollForm form, String text, Command command) {
        PageView view = new PageView(null, text, null, null, null, App.textStyle);
        if (command != null) view.setCommand(command);
        form.append(view);
        return view;
    }

    /**
     * Long enough to wrap over several lines, so four such paragraphs overflow the form's view
     * height.
     */
    private static String longText() {
        return "one two three four five six seven eight nine ten eleven twelve thirteen fourteen"
                + " fifteen sixteen seventeen eighteen nineteen twenty";
    }

    @Test
    public void focusSkipsPlainItemsAndScrollingStopsAtBothEnds() {
        ScrollForm form = new ScrollForm("Test", null, App.formStyle);
        Command open = new Command("Open", Command.OK, 1);
        paragraph(form, longText(), null);
        PageView link = paragraph(form, "link", open);
        for (int i = 0; i < 4; i++) paragraph(form, longText(), null);
        // Focus skips the first paragraph, which has no command, and lands on the link.
        assertSame(link, form.getFocusedItem());
        ContainerItem content = form.content;
        // The lowest scroll offset is the view height minus the content height. A negative value
        // shows that the content overflows.
        int bottom = content.viewHeight - content.prefHeight;
        assertTrue(bottom < 0);
        int moves = 0;
        while (form.handleKey(0, Canvas.DOWN)) moves++;
        // handleKey returns true while a press still scrolls or moves focus, and the loop stops at
        // the first false. Needing more than one press shows the form scrolls in steps rather than
        // jumping to the end.
        assertTrue(moves > 1);
        assertEquals(bottom, content.getScrollOffset());
        // Once the link has scrolled out of view, no item holds focus.
        assertNull(form.getFocusedItem());
        while (form.handleKey(0, Canvas.UP)) moves--;
        // Scrolling back up stops at offset 0 and gives focus back to the link.
        assertEquals(0, content.getScrollOffset());
        assertSame(link, form.getFocusedItem());
    }

    @Test
    public void smoothScrollingGlidesUntilItRests() {
        ScrollForm form = new ScrollForm("Test", null, App.formStyle);
        for (int i = 0; i < 4; i++) paragraph(form, longText(), null);
        form.content.stopAtEdge = true;
        form.getFocusedItem();
        assertTrue(form.handleKey(0, Canvas.DOWN));
        assertTrue(form.content.isScrolling());
        // The press only starts a glide, so the offset has not moved yet.
        assertEquals(0, form.content.getScrollOffset());
        DirtyRegion region = new DirtyRegion();
        // Twenty ticks let the glide finish, and the region collects the areas that need
        // repainting.
        for (int i = 0; i < 20; i++) form.tick(0, region);
        assertFalse(form.content.isScrolling());
        // One DOWN press glides half a view. For example, a 200-pixel view rests at -100.
        assertEquals(-(form.content.viewHeight / 2), form.content.getScrollOffset());
        assertTrue(region.isDirty());
    }

    @Test
    public void listsAreEnteredAtTheNearEntryAndFireSelectsIt() {
        ScrollForm form = new ScrollForm("Test", null, App.formStyle);
        ChoiceGroup list = new ChoiceGroup("Pick", Choice.EXCLUSIVE, App.choiceStyle);
        list.append("A", null, App.itemStyle);
        list.append("B", null, App.itemStyle);
        form.append(list);
        paragraph(form, "after", new Command("Go", Command.OK, 1));
        assertSame(list, form.getFocusedItem());
        // Entering the list from above focuses its first entry.
        assertEquals(0, list.focusedIndex);
        form.handleKey(0, Canvas.DOWN);
        form.handleKey(0, Canvas.DOWN);
        // The second DOWN leaves the list for the next item, and the list then reports no focused
        // entry.
        assertEquals(-1, list.focusedIndex);
        form.handleKey(0, Canvas.UP);
        // Coming back up enters at the nearest entry, which is the last one.
        assertEquals(1, list.focusedIndex);
        form.handleKey(0, Canvas.FIRE);
        assertEquals(1, list.getSelectedIndex());
        assertTrue(list.getItem(1).selected);
        // The list is exclusive, so selecting entry 1 clears entry 0.
        assertFalse(list.getItem(0).selected);
    }

    @Test
    public void anExclusiveListKeepsItsPreselectedItemAndPassesOnOtherCommands() {
        ChoiceGroup list = new ChoiceGroup("Pick", Choice.EXCLUSIVE, App.choiceStyle);
        ChoiceItem item = new ChoiceItem("A", null, Choice.EXCLUSIVE, App.itemStyle);
        item.selected = true;
        list.append(item);
        assertTrue(item.selected);
        assertEquals(0, list.getSelectedIndex());
        list.setCommand(new Command("Go", Command.OK, 1));
        // The list declines a command that is not its own and returns false, leaving it to others.
        assertFalse(list.processCommand(new Command("Other", Command.SCREEN, 1)));
    }

    @Test
    public void commandsGoToTheFocusedItemThatHoldsThemElseToTheForm() {
        final Command[] seen = new Command[2];
        ScrollForm form = new ScrollForm("Test", null, App.formStyle);
        Command open = new Command("Open", Command.OK, 1);
        Command back = new Command("Back", Command.BACK, 1);
        form.addCommand(back);
        PageView link = paragraph(form, "link", open);
        // FIRE on the focused link reaches the view's listener, while a command sent to the form
        // reaches the form's listener.
        link.setListener((command, screen) -> seen[0] = command);
        form.setCommandListener((Command command, Displayable screen) -> seen[1] = command);
        form.getFocusedItem();
        form.handleKey(0, Canvas.FIRE);
        form.commandAction(back, form);
        assertSame(open, seen[0]);
        assertSame(back, seen[1]);
    }

    @Test
    public void wrappingBreaksAtSpacesWithinTheWidthAndAtNewlines() {
        Font font = Font.getDefaultFont();
        // With this width, each wrapped line holds about three short words.
        int width = font.stringWidth("one two three");
        String[] lines = PageView.wrap(longText(), font, width);
        assertTrue(lines.length > 5);
        for (int i = 0; i < lines.length; i++) assertTrue(font.stringWidth(lines[i]) <= width);
        // A newline forces a break even though 500 is wide enough for the whole string.
        assertArrayEquals(new String[] {"Found: 2", "In: 0 sec"}, PageView.wrap("Found: 2\nIn: 0 sec", font, 500));
    }

    @Test
    public void cursorGivesAttributesOnStartTagsAndTextWithoutAName() throws Exception {
        XmlCursor cursor = new XmlCursor(new StringReader("<a x='1'> <b>t</b></a>"));
        assertEquals(2, cursor.next());
        assertEquals("1", cursor.getAttribute("x"));
        assertEquals(4, cursor.next());
        // The single space between the tags comes back as a whitespace-only event.
        assertTrue(cursor.isSpace());
        cursor.next();
        cursor.next();
        // Text events carry no name.
        assertNull(cursor.getName());
        assertEquals("t", cursor.getText());
        assertEquals(3, cursor.next());
        assertEquals(0, cursor.getAttributeCount());
        cursor.next();
        // Once the input is used up, next keeps returning the same code.
        assertEquals(1, cursor.next());
        assertEquals(1, cursor.next());
    }

    @Test
    public void splitKeepsTheRestInItsLastPart() {
        // A limit of 1000 is above the number of parts, so the string splits at every bracket and
        // each closing bracket stays in its part.
        assertArrayEquals(new String[] {"p", "tagCount='2']", "f]"}, StringUtil.split("p[tagCount='2'][f]", "[", (short) 1000));
        // With a limit of 2, splitting stops after the first separator, leaving the rest in the
        // last part.
        assertArrayEquals(new String[] {"a", "b=c"}, StringUtil.split("a=b=c", "=", (short) 2));
        assertEquals("wrens nest", TextUtil.replaceAll("wren's nest", "'", ""));
    }
}
