package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A command that carries the action or book path it opens.
 */
public class MenuCommand extends Command {
    public String action;

    /**
     * type and priority go to Command unchanged; action is only stored.
     */
    public MenuCommand(String label, String action, int type, int priority){
        super(label, type, priority);
        this.action = action;
    }
}
