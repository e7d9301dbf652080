/*
 * Receives a command along with the screen it was fired from.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public interface ScreenListener {
    void onCommand(Command command, Screen screen);
}
