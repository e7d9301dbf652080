/*
 * Runs each user job on the sample book in the headless emulator, driving the app only with key
 * presses and soft-key commands through Emu and checking the screens that result. Tests run in
 * name order and share one MIDlet instance, so most begin by returning to the root page with home.
 * The exit job sorts last because it ends the MIDlet. Assertions read form headings, item texts,
 * styles and, for backgrounds, a painted pixel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emu.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.i3.DocView;

/** Each job of the reader, on the sample book, as its user does it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    /**
     * Paints the form into an off-screen image of the same size and reads one pixel; the mask
     * drops the alpha byte so results compare with plain RGB values.
     */
    private static int pixel(ScrollForm form, int x, int y) {
        Image image = Image.createImage(form.getWidth(), form.getHeight());
        form.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void job01StartShowsTheStartPageAfterTheSplashWaits() {
        DocView app = app();
        ScrollForm root = page(ROOT);
        assertFalse(app.skipDelays);
        // This test runs first, so its app call launches the MIDlet and startMillis holds the
        // whole start including the splash wait of at least 9 seconds.
        assertTrue(startMillis >= 9000);
        assertEquals("Press Contents on any page to come back here.", text(root, 11));
        assertEquals("Continue Reading", focusedText());
    }

    @Test
    public void job02ReadAPageStyledByItsTags() throws Exception {
        home();
        follow("Chapter 1");
        ScrollForm chapter = page("Ch. 1 The Robin");
        PageView heading = (PageView) chapter.content.getItemAt(0);
        assertEquals(" I. The Robin", heading.text);
        assertEquals("center", heading.docStyle.alignment);
        assertTrue(heading.docStyle.showFrame);
        assertTrue(chapter.content.getItemAt(3) instanceof LabelItem);
        assertEquals("Ch. 1 The Robin:Dusk", chapter.heading);
        // The corner pixel is read after a full paint, so it shows the background set by the
        // page's style.
        assertEquals(0xF4EAD2, pixel(chapter, chapter.getWidth() - 1, chapter.getHeight() - 1));
    }

    @Test
    public void job03FollowALink() throws Exception {
        home();
        follow("About this Book");
        ScrollForm about = page("About this Book");
        assertTrue(about.content.getItemAt(0) instanceof LabelItem);
        assertEquals("Three short chapters on the singers of an English garden.", text(about, 1));
    }

    @Test
    public void job04TurnPagesDownAndUp() throws Exception {
        home();
        follow("Chapter 1");
        page("Ch. 1");
        // DOWN past the last item turns to the next chapter; the 30-press cap means a page that
        // never turns fails in page instead of hanging.
        for (int i = 0; i < 30 && form().heading.startsWith("Ch. 1"); i++) key(Canvas.DOWN);
        page("Ch. 2 The Thrush");
        for (int i = 0; i < 10 && form().heading.startsWith("Ch. 2"); i++) key(Canvas.UP);
        page("Ch. 1 The Robin");
        // UP from the first chapter page leads back to the root page.
        for (int i = 0; i < 10 && !ROOT.equals(form().heading); i++) key(Canvas.UP);
        page(ROOT);
    }

    @Test
    public void job05BackOpensTheRootPageAndReturns() throws Exception {
        home();
        follow("Chapter 2");
        ScrollForm chapter = page("Ch. 2");
        command("Contents");
        page(ROOT);
        command("Contents");
        // A second Contents on the root page returns to the very same chapter form object; a third
        // opens the root again, which must not be that chapter.
        waitFor(() -> form() == chapter, 5000);
        command("Contents");
        assertNotEquals(chapter, page(ROOT));
    }

    @Test
    public void job06BookmarksKeepThePlaceAcrossARestart() throws Exception {
        DocView app = app();
        home();
        follow("Chapter 2");
        ScrollForm chapter = page("Ch. 2");
        command("Bookmark");
        // Saving the bookmark shows a LoadingScreen at once, checked before the chapter form comes
        // back.
        assertTrue(display().getCurrent() instanceof LoadingScreen);
        waitFor(() -> form() == chapter, 5000);
        for (int i = 0; i < 30 && form().heading.startsWith("Ch. 2"); i++) key(Canvas.DOWN);
        page("Ch. 3");
        // A fresh BookNavigator acts as a restart, so the bookmark and the last place read must
        // come from storage.
        app.config = new BookNavigator(app);
        home();
        follow("Open Bookmark");
        page("Ch. 2");
        home();
        // Continue Reading opens the last page read, chapter 3, while the bookmark stays on
        // chapter 2.
        follow("Continue Reading");
        page("Ch. 3");
    }

    @Test
    public void job07ConfigureIsSavedAndApplied() throws Exception {
        DocView app = app();
        // Height of the root page's first item at the starting text size, compared after a larger
        // size is saved.
        int medium = home().content.getItemAt(0).itemHeight;
        follow("Configure");
        ScrollForm config = page("Configure");
        ChoiceGroup size = (ChoiceGroup) config.content.getItemAt(0);
        assertEquals(1, size.getSelectedIndex());
        // Two DOWNs and FIRE pick a text size, then two more DOWNs and FIRE pick a background; the
        // values saved are checked below as "2" and "1".
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        command("Save");
        assertTrue(display().getCurrent() instanceof LoadingScreen);
        ScrollForm root = page(ROOT);
        assertEquals("2", app.config.getTextSize());
        assertEquals("1", app.config.getBackground());
        // The larger text size makes the first item taller.
        assertTrue(root.content.getItemAt(0).itemHeight > medium);
        assertEquals(0xFFFFFF, pixel(root, root.getWidth() - 1, root.getHeight() - 1));
        follow("Configure");
        page("Configure");
        // This second round saves text size "1" and background "0" again, so later tests see the
        // starting settings.
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        command("Save");
        page(ROOT);
        assertEquals("1", app.config.getTextSize());
        assertEquals("0", app.config.getBackground());
    }

    @Test
    public void job08SearchListsMatchesAndOpensThem() throws Exception {
        DocView app = app();
        home();
        follow("Search");
        ScrollForm search = page("Search");
        ChoiceList scope = (ChoiceList) search.content.getItemAt(0);
        assertEquals("All", scope.getItem(0).getText());
        assertEquals("The Wren", scope.getItem(3).getText());
        assertEquals("bird", app.searchText.getText());
        command("Search");
        // Compares the first 19 characters, exactly the length of the expected text, so the rest
        // of the status line is ignored; a shorter text throws inside waitFor, which counts as not
        // yet.
        waitFor(() -> "Found: 2 for 'bird'".equals(app.searchField.text.substring(0, 19)), 10000);
        ScrollForm results = form();
        // Result links start at index 3, after the three fixed items of the search form.
        assertEquals("Ch. 1 The Robin:Dawn", text(results, 3));
        assertEquals("Ch. 3 The Wren:Part 2", text(results, 4));
        follow("Ch. 3 The Wren:Part 2");
        page("Ch. 3");
        assertEquals("Small is the bird, great is the song.", focusedText());

        home();
        follow("Search");
        page("Search");
        // FIRE on the field whose text is "bird" opens the TextBox editor, which is then on the
        // display.
        follow("bird");
        TextBox editor = (TextBox) display().getCurrent();
        editor.setString("the");
        command("OK");
        command("Search");
        waitFor(() -> app.searchField.text.startsWith("Found: 25 for 'the'"), 10000);
        // Three fixed items, 25 result links and one "Next 25" link: a results page holds at most
        // 25 matches.
        assertEquals(3 + 25 + 1, form().content.items.size());
        follow("Next 25");
        // "Next 25" goes on after the first 25 matches, and the next batch reports 2.
        waitFor(() -> app.searchField.text.startsWith("Found: 2 for 'the'"), 10000);
    }

    @Test
    public void job09GoToFillsTheListsBelowAndOpensThePick() throws Exception {
        home();
        follow("Go To");
        ScrollForm goTo = page("Go To");
        // The lists below fill in as the pick changes, so the test waits for the third entry of
        // the second list before moving on.
        waitFor(() -> "Dusk".equals(((ChoiceList) goTo.content.getItemAt(1)).getItem(2).getText()), 5000);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        waitFor(() -> "Part 2".equals(((ChoiceList) goTo.content.getItemAt(1)).getItem(1).getText()), 5000);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        command("GoTo");
        ScrollForm chapter = page("Ch. 3");
        assertTrue(text(chapter, 0).endsWith("In the winter many wrens crowd into one box to keep warm."));
    }

    @Test
    public void job10ExitEndsTheMidlet() throws Exception {
        home();
        follow("Exit");
        // Success is the emulator no longer holding a DocView as its current MIDlet.
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof DocView), 5000);
    }
}
