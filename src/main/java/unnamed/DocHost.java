package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Receives the commands of the items it listens to.
 */
public interface DocHost {
    /**
     * Called with the command and the item whose command list held it.
     */
    void handleCommand(Command command, Screen source);
}
