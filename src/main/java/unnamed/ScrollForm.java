/*
 * Shows a scrolling container of items below a painted heading bar, and passes keys, commands and
 * animation ticks into that container. Layout is lazy: paint, every key event and getFocusedItem
 * first call layout, which reruns updateLayout until the container reports its layout valid and
 * then refreshes the soft-key commands. After each key event, setItem and focus, updateCommands
 * rebuilds the item commands from the focus chain, meaning the focused item and each item focused
 * inside it. It then adds or removes those commands on the Canvas, leaving the form's own commands
 * in place. A command is offered to that chain from its innermost item outward before the
 * registered listener sees it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A form: its heading over its items, which scroll under it, on the
 * background of formStyle. The focused item's commands join the form's own;
 * a command goes to the focused item that holds it, else to the form's
 * CommandListener.
 */
public class ScrollForm extends ScreenCanvas implements CommandListener {
    public ContainerItem content;
    public Style formStyle;
    String heading;
    private CommandListener listener;
    /**
     * Commands given to the form itself through addCommand; updateCommands never takes these off
     * the Canvas, even when an item also held them.
     */
    private final ObjectList formCommands = new ObjectList();
    /**
     * Item commands now on the Canvas, kept so the next update can tell which ones to remove.
     */
    private final ObjectList itemCommands = new ObjectList();
    private static final Font headingFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public ScrollForm(String title, Screen[] items, Style style){
        heading = title;
        formStyle = style;
        content = new ContainerItem(null, true, null, 0);
        content.canvas = this;
        content.visible = true;
        if(items != null){
            for(int i = 0; i < items.length; i++) append(items[i]);
        }
        // The Canvas listener is set through super because this class overrides setCommandListener
        // to store the outer listener; the Canvas must report to this form so commands pass
        // through fireCommand first.
        super.setCommandListener(this);
    }

    public void append(Screen item){
        content.addItem(item);
    }

    public void setItem(int index, Screen item){
        Screen old = content.getItemAt(index);
        // Replacing an item with itself returns at once, so focus, layout and commands stay as
        // they are.
        if(old == item) return;
        // Focus is cleared before the swap so the old item is not left as focusedItem, and it is
        // given back at the same index once the new item is laid out.
        boolean wasFocused = content.focusedItem == old;
        if(wasFocused) content.setFocusedIndex(-1);
        item.parent = content;
        item.visible = true;
        content.items.set(index, item);
        content.relayout();
        if(wasFocused) content.focusItem(index, 1);
        updateCommands();
    }

    public void focus(Screen item){
        // An item not in the container gives indexOf -1, the same value setItem passes before
        // swapping out a focused item.
        content.setFocusedIndex(content.items.indexOf(item));
        updateCommands();
    }

    public Screen getFocusedItem(){
        layout();
        return content.focusedItem;
    }

    public void setHeading(String text){
        heading = text;
        repaint();
    }

    /** Lays the items out again until none has changed meanwhile. */
    private synchronized void layout(){
        // Returns at once when nothing has changed, so the frequent calls from paint and key
        // handling neither lay out nor rebuild commands.
        if(content.layoutValid) return;
        while(!content.layoutValid){
            // The heading band is the heading font height plus 4 pixels, and the items get the
            // rest of the screen to scroll in; e.g. a 16-pixel font gives marginTop 20, and a
            // 320-high screen leaves viewHeight 300.
            content.marginTop = headingFont.getHeight() + 4;
            content.viewHeight = getHeight() - content.marginTop;
            // Minimum and maximum width are both the canvas width, so the container fills the
            // width exactly.
            content.updateLayout(getWidth(), getWidth());
            content.itemWidth = content.outerWidth;
            content.itemHeight = content.outerHeight;
        }
        updateCommands();
    }

    protected void paint(Graphics g){
        layout();
        int width = getWidth();
        // White goes down first so the screen is cleared even when formStyle has no background.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, getHeight());
        if(formStyle.background != null) formStyle.background.paintFill(0, 0, width, getHeight(), g);
        content.paintItem(0, 0, g);
        // The heading bar is drawn after the items, so an item scrolled up into the top margin is
        // hidden beneath it.
        g.setColor(0x283C64);
        g.fillRect(0, 0, width, content.marginTop);
        g.setColor(0xFFFFFF);
        g.setFont(headingFont);
        if(heading != null) g.drawString(heading, 3, 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Every key event passes through here, so it records user activity and makes the layout
     * current before the container sees the key. getGameAction throws IllegalArgumentException for
     * a code it does not know, and such a key maps to 0.
     */
    private int gameAction(int keyCode){
        lastActivityTime = System.currentTimeMillis();
        layout();
        try{
            return getGameAction(keyCode);
        }catch(IllegalArgumentException e){
            return 0;
        }
    }

    protected synchronized void keyPressed(int keyCode){
        handleKey(keyCode, gameAction(keyCode));
        updateCommands();
        repaint();
    }

    protected synchronized void keyRepeated(int keyCode){
        handleKeyRepeat(keyCode, gameAction(keyCode));
        updateCommands();
        repaint();
    }

    protected synchronized void keyReleased(int keyCode){
        content.handleRelease(keyCode, gameAction(keyCode));
        updateCommands();
        repaint();
    }

    protected boolean handleKey(int keyCode, int gameAction){
        return content.handleKey(keyCode, gameAction);
    }

    /**
     * By default a repeated key acts exactly like a fresh press.
     */
    protected boolean handleKeyRepeat(int keyCode, int gameAction){
        return handleKey(keyCode, gameAction);
    }

    public void tick(long time, DirtyRegion region){
        content.animate(time, region);
    }

    /**
     * Only asks the container to lay out again; no commands are refreshed and no repaint is
     * requested here.
     */
    public void itemChanged(Screen item){
        content.relayout();
    }

    public void addCommand(Command command){
        // The contains check keeps formCommands free of duplicates when one command is added
        // twice.
        if(!formCommands.contains(command)) formCommands.add(command);
        super.addCommand(command);
    }

    public void setCommandListener(CommandListener listener){
        // The Canvas listener stays this form; the given listener only gets the commands that no
        // focused item claims.
        this.listener = listener;
    }

    public void commandAction(Command command, Displayable displayable){
        fireCommand(command);
    }

    /** The focused item, the item focused inside it, and so on. */
    private ObjectList focusChain(){
        ObjectList chain = new ObjectList();
        Screen item = content.focusedItem;
        while(item != null){
            chain.add(item);
            // The walk descends only through ContainerItems; any other item ends the chain.
            item = item instanceof ContainerItem ? ((ContainerItem)item).focusedItem : null;
        }
        return chain;
    }

    public void fireCommand(Command command){
        ObjectList chain = focusChain();
        // Runs from the innermost item outward, so the deepest focused item holding the command is
        // asked first; one that holds it but returns false from processCommand lets the search go
        // on. E.g. with the chain [list, field], field is asked before list.
        for(int i = chain.size() - 1; i >= 0; i--){
            Screen item = (Screen)chain.get(i);
            if(item.commands != null && item.commands.contains(command) && item.processCommand(command)) return;
        }
        // With no listener set, a command no item claims is dropped.
        if(listener != null) listener.commandAction(command, this);
    }

    /**
     * Two passes run. The first forgets each shown item command that is no longer wanted and takes
     * it off the Canvas unless the form owns it. The second records and adds each wanted command
     * not yet shown. The loops run over toArray snapshots, so itemCommands can change inside them.
     */
    private synchronized void updateCommands(){
        ObjectList wanted = new ObjectList();
        Object[] chain = focusChain().toArray();
        for(int i = 0; i < chain.length; i++){
            ObjectList commands = ((Screen)chain[i]).commands;
            Object[] list = commands == null ? new Object[0] : commands.toArray();
            // wanted may hold one command twice when two chain items share it; the contains check
            // in the second pass adds it only once.
            for(int j = 0; j < list.length; j++) wanted.add(list[j]);
        }
        Object[] shown = itemCommands.toArray();
        for(int i = 0; i < shown.length; i++){
            if(!wanted.contains(shown[i])){
                itemCommands.remove(shown[i]);
                if(!formCommands.contains(shown[i])) super.removeCommand((Command)shown[i]);
            }
        }
        Object[] add = wanted.toArray();
        for(int i = 0; i < add.length; i++){
            if(!itemCommands.contains(add[i])){
                itemCommands.add(add[i]);
                super.addCommand((Command)add[i]);
            }
        }
    }
}
