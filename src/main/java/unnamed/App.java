package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's display, its styles and the screen the repaint thread serves.
 */
public class App {
    /**
     * Read by restoreScreen, so it must be set before that is first called.
     */
    public static Display display;
    public static MIDlet midlet;
    public static ScreenCanvas currentScreen;
    private static RepaintThread repaintThread;

    /**
     * Declared ahead of the styles that use it: static fields start in textual order, so a later
     * declaration would hand them null.
     */
    static final Style focusStyle = new Style(new SolidFill(new PaletteColor(0xDDE8FF)),
            new RoundRectBorder(0x3060C0, 2, 6, 6), 0x000000, 1, 1, null);
    public static Style formStyle = new Style(new SolidFill(new PaletteColor(0xF4EAD2)), null, 0x000000, 0, 0, null);
    public static Style textStyle = new Style(null, null, 0x202020, 1, 3, focusStyle);
    public static Style linkStyle = new Style(null, null, 0x1030A0, 1, 3, focusStyle);
    public static Style choiceStyle = new Style(null, null, 0x000000, 2, 0, null);
    public static Style itemStyle = new Style(null, null, 0x000000, 1, 3, focusStyle);

    /**
     * Shows a screen; the first one shown starts the repaint thread.
     */
    public static void setCurrent(Display display, Displayable screen){
        // Started lazily and only once; every later call reuses the same thread.
        if(repaintThread == null){
            repaintThread = new RepaintThread();
            repaintThread.start();
        }
        if(screen instanceof ScreenCanvas){
            currentScreen = (ScreenCanvas)screen;
        }else{
            // A Displayable other than a ScreenCanvas leaves no current screen, and the pending
            // flag is raised for the repaint thread.
            currentScreen = null;
            RepaintThread.repaintPending = true;
        }
        display.setCurrent(screen);
    }

    /**
     * Takes back the screen the display shows, once it is one of ours.
     */
    public static void restoreScreen(){
        Displayable screen = display.getCurrent();
        // If the display shows a screen of another kind, currentScreen keeps its old value.
        if(screen instanceof ScreenCanvas){
            currentScreen = (ScreenCanvas)screen;
        }
    }
}
