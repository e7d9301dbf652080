/*
 * Holds the shared Select command, an ITEM command of priority 1.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class Commands {
    public static final Command select = new Command("Select", Command.ITEM, 1);
}
