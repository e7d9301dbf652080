package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.i3.DocView;

/** The MIDlet in MicroEmulator's headless host, driven as its user drives it. */
class Emu {
    /**
     * A check may throw; waitFor counts a throw as not ready yet.
     */
    interface Check { boolean ok() throws Exception; }

    static final String ROOT = "Birds of the Garden";
    static long startMillis;

    /**
     * The host is started only when no DocView is running, so startMillis comes from the first
     * start only. A start after Exit launches a fresh MIDlet.
     */
    static DocView app() {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof DocView)) {
            long start = System.currentTimeMillis();
            Headless.main(new String[] {"--usesystemclassloader", "com.i3.DocView"});
            waitFor(() -> display().getCurrent() instanceof ScrollForm, 30000);
            // This covers launch until the first ScrollForm shows, splash included.
            startMillis = System.currentTimeMillis() - start;
        }
        return (DocView) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void waitFor(Check check, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            try {
                if (check.ok()) return;
            } catch (Exception e) {
                // not there yet
            }
            // The check runs before the deadline test, so it runs at least once even with ms 0.
            if (System.currentTimeMillis() > end) fail("timed out on " + display().getCurrent());
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The form on screen once the reader is idle and done scrolling. */
    static ScrollForm form() {
        // Ready means not busy, a ScrollForm on screen and no scroll in progress, all within 15 s.
        waitFor(() -> !app().busy && display().getCurrent() instanceof ScrollForm
                && !((ScrollForm) display().getCurrent()).content.isScrolling(), 15000);
        return (ScrollForm) display().getCurrent();
    }

    /** Waits for the form whose heading starts with heading. */
    static ScrollForm page(String heading) {
        // This is a prefix match, so "Ch. 1" accepts "Ch. 1 The Robin:Dusk".
        waitFor(() -> form().heading != null && form().heading.startsWith(heading), 15000);
        return form();
    }

    static void key(int gameAction) {
        int code = form().getKeyCode(gameAction);
        Display host = Display.getDisplay(app());
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
        // Press and release are queued first, then settle waits until the host has handled both.
        settle(host);
    }

    /** Waits until the host has handled the events queued so far, or the MIDlet has ended. */
    static void settle(Display host) {
        // An array, because the lambda cannot assign a local.
        final boolean[] done = new boolean[1];
        // callSerially runs in step with the event stream, so done[0] is set only after the events
        // queued before it.
        host.callSerially(() -> done[0] = true);
        // Also stops if the MIDlet has ended, because then the callback may never run.
        waitFor(() -> done[0] || !(MIDletBridge.getCurrentMIDlet() instanceof DocView), 5000);
    }

    /** Picks a command of the screen by its label, as from the soft-key menu. */
    static void command(String label) throws Exception {
        Displayable screen = display().getCurrent();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        // getCommands is reached by reflection with access checks turned off.
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if (label.equals(command.getLabel())) {
                Display host = Display.getDisplay(app());
                // The command is run on the host's event thread, not on the test thread.
                host.callSerially(() -> display().commandAction(command, screen));
                settle(host);
                return;
            }
        }
        // The first command whose label matches wins; if none matches, the test fails.
        fail("no command " + label);
    }

    static String focusedText() {
        Screen item = form().getFocusedItem();
        if (item instanceof SearchTextInput) return ((SearchTextInput) item).getText();
        // Other items print through String.valueOf, so no focus reads "null".
        return item instanceof PageView ? ((PageView) item).text : String.valueOf(item);
    }

    static String text(ScrollForm form, int index) {
        return ((PageView) form.content.getItemAt(index)).text;
    }

    /** Moves the focus with the keys to the link that reads text and follows it. */
    static void follow(String text) {
        // Searches downward first, then upward; the assertion fails if neither search reaches the
        // text.
        for (int i = 0; i < 60 && !text.equals(focusedText()); i++) key(Canvas.DOWN);
        for (int i = 0; i < 20 && !text.equals(focusedText()); i++) key(Canvas.UP);
        assertEquals(text, focusedText());
        key(Canvas.FIRE);
    }

    /** Opens the root page with the back command. */
    static ScrollForm home() throws Exception {
        // Contents is pressed only away from the root, because on the root it returns to the
        // previous page.
        if (!ROOT.equals(form().heading)) command("Contents");
        return page(ROOT);
    }
}
