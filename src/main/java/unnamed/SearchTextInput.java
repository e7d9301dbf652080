/*
 * Shows a framed one-line text field and opens a full-screen TextBox to edit its text when FIRE is
 * pressed. handleKey remembers the hosting canvas before switching the display to the editor.
 * commandAction copies the edited string back on OK and asks for relayout, then returns to that
 * remembered canvas on OK and Cancel alike.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A labelled text field; FIRE edits its text in the host's TextBox.
 */
public class SearchTextInput extends Screen implements CommandListener {
    private static final Command okCommand = new Command("OK", Command.OK, 1);
    private static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    private final String label;
    private String text;
    private final int maxSize;
    private final int constraints;
    /**
     * Set on each FIRE, before the editor is shown, because commandAction returns to this canvas.
     */
    private ScreenCanvas form;

    public SearchTextInput(String label, String text, int maxSize, int constraints, Style style){
        super(label, 0, 0, style);
        this.label = label;
        this.text = text;
        this.maxSize = maxSize;
        this.constraints = constraints;
        focusMode = 1;
    }

    public String getText(){
        return text;
    }

    protected boolean handleKey(int keyCode, int type){
        // Any other key returns false, so it is not consumed and the container can handle it.
        if(type != Canvas.FIRE) return false;
        form = getCanvas();
        TextBox editor = new TextBox(label, text, maxSize, constraints);
        editor.addCommand(okCommand);
        editor.addCommand(cancelCommand);
        editor.setCommandListener(this);
        App.setCurrent(App.display, editor);
        return true;
    }

    public void commandAction(Command command, Displayable editor){
        if(command == okCommand){
            text = ((TextBox)editor).getString();
            relayout();
        }
        // Cancel leaves text as it was and only switches back.
        App.setCurrent(App.display, form);
    }

    protected void measure(int minWidth, int maxWidth){
        prefWidth = maxWidth;
        // One default-font line plus 2 pixels above and below; the width takes all that is
        // offered.
        prefHeight = Font.getDefaultFont().getHeight() + 4;
    }

    public void paintContent(int x, int y, int left, int right, Graphics g){
        g.setColor(0xFFFFFF);
        // Fill and frame span from x to right, so the field stretches to the right edge it is
        // given.
        g.fillRect(x, y, right - x, prefHeight);
        g.setColor(0x808080);
        g.drawRect(x, y, right - x - 1, prefHeight - 1);
        g.setColor(currentStyle != null ? currentStyle.getTextColor() : 0);
        g.setFont(Font.getDefaultFont());
        g.drawString(text, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
