/*
 * Checks the lower-level reading rules through the same headless app: style parsing, tag names
 * taken from paths, search matching and scope, settings kept in the record store, and page loading
 * for missing or unusual paths. Most tests call the running DocView and its BookNavigator directly
 * instead of pressing keys. Some first open a page with home and follow, so results land on a
 * screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emu.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.i3.DocView;

/** The rules of reading the book that the jobs rest on. */
public class NavigatorTest {

    @Test
    public void formattingGivesEachListedTagItsParsedStyle() {
        DocView app = app();
        DocStyle search = (DocStyle) app.styles.get("I3_SEARCH_ITEM");
        DocStyle menu = (DocStyle) app.styles.get("I3_MENU_ITEM");
        assertEquals(0x1030A0, search.color);
        assertEquals(0x3060C0, menu.focusBackgroundColor);
        assertEquals(-1, ((DocStyle) app.styles.get("q")).focusColor);
        assertEquals("right", ((DocStyle) app.styles.get("q")).alignment);
        assertTrue(menu.showFrame);
    }

    @Test
    public void tagNameIsTheLastSegmentWithoutItsAttributes() {
        BookNavigator navigator = app().config;
        // Bracketed attributes of the last segment are dropped, and a trailing slash is ignored.
        assertEquals("chapter", navigator.tagNameOf("/book[tagCount='1']/chapters[tagCount='2']/chapter[tagCount='3']"));
        assertEquals("menu", navigator.tagNameOf("menu/"));
    }

    /**
     * Searches straight through the navigator and returns the status text up to " for"; e.g.
     * "Found: 2 for 'wrens'" gives "Found: 2".
     */
    private static String found(String path, String text) {
        DocView app = app();
        app.config.search(path, text, true);
        return app.searchField.text.substring(0, app.searchField.text.indexOf(" for"));
    }

    @Test
    public void searchIgnoresCaseAccentsAndApostrophesWithinItsScope() throws Exception {
        home();
        follow("Search");
        page("Search");
        // Upper-case "CAFE" still finds one match in the chapters, which is the case and accent
        // rule the test name states.
        assertEquals("Found: 1", found("/book/chapters", "CAFE"));
        assertEquals("Found: 2", found("/book/chapters", "wrens"));
        // Chapter 2 has no "bird" while chapter 3 has one, so the path limits where the search
        // looks.
        assertEquals("Found: 0", found("/book/chapters/chapter[@n='2']", "bird"));
        assertEquals("Found: 1", found("/book/chapters/chapter[@n='3']", "bird"));
        // The single match for chapter 3 appears as the last item of the results form.
        assertEquals("Ch. 3 The Wren:Part 2", text(form(), form().content.items.size() - 1));
    }

    @Test
    public void anIncludedPartIsReadInPlaceAndTheLastPageDoesNotTurn() throws Exception {
        home();
        follow("Chapter 3");
        ScrollForm chapter = page("Ch. 3");
        int count = chapter.content.items.size();
        // Text from the included part appears in the same form, second from last.
        assertEquals("By spring the garden rings with her song once more.", text(chapter, count - 2));
        // Twelve DOWN presses on the last chapter leave the same form on screen because there is
        // no next page to turn to.
        for (int i = 0; i < 12; i++) key(Canvas.DOWN);
        assertEquals(chapter, form());
    }

    @Test
    public void settingsReadTheirDefaultsUntilSaved() throws Exception {
        DocView app = app();
        // The store is deleted first so the defaults show, and deleted again at the end so other
        // tests start from the defaults.
        RecordStore.deleteRecordStore("PERSIST");
        BookNavigator navigator = new BookNavigator(app);
        assertEquals("1", navigator.getTextSize());
        assertEquals("0", navigator.getBackground());
        assertEquals("0", navigator.getScrolling());
        navigator.saveTextSize("2");
        // Saving the text size also makes readSearchLevels return "2".
        assertEquals("2", navigator.readSearchLevels());
        navigator.saveBackground("1");
        navigator.saveScrolling("1");
        // A new navigator reads the settings back from storage rather than from memory.
        navigator = new BookNavigator(app);
        assertEquals("2", navigator.getTextSize());
        assertEquals("1", navigator.getBackground());
        assertEquals("1", navigator.getScrolling());
        RecordStore.deleteRecordStore("PERSIST");
    }

    @Test
    public void aMissingPathOpensTheRootPageAndStaysOnIt() throws Exception {
        DocView app = app();
        ScrollForm root = home();
        // A chapter number with no page behind it still shows a new form, which is the root page.
        app.config.loadPageAsync("/book/chapters/chapter[@n='9']");
        waitFor(() -> form() != root, 5000);
        ScrollForm shown = page(ROOT);
        // refresh replaces the form again but stays on the root page instead of going back to the
        // missing path.
        app.config.refresh();
        waitFor(() -> form() != shown, 5000);
        assertEquals(ROOT, form().heading);
    }

    @Test
    public void aFocusTargetOpensItsPagePastAnEmptyAttribute() throws Exception {
        BookNavigator navigator = new BookNavigator(app());
        // A separate navigator is pointed at another book file, so the app's own navigator is left
        // untouched.
        navigator.bookPath = "/notes.xml";
        // The [f] segment is an attribute with no value; the page still opens, and its second item
        // reads "Two".
        navigator.loadPageAsync("/notes/page/p[tagCount='2'][f]");
        assertEquals("Two", text(page("Notes"), 1));
    }
}
