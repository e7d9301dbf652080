package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/**
 * A screen drawn by the toolkit; the repaint thread ticks the current one.
 */
public abstract class ScreenCanvas extends Canvas {
    /**
     * Set at creation and reset by ScrollForm on every key event.
     */
    public long lastActivityTime = System.currentTimeMillis();

    public abstract void tick(long time, DirtyRegion region);

    public abstract void fireCommand(Command command);

    public abstract void itemChanged(Screen item);
}
