/*
 * The base item that handles layout, painting, focus and commands. updateLayout sizes the label,
 * subtracts the horizontal spacing and calls the subclass's measure, then sets the outer size and
 * a focus rect covering the whole item. paintItem draws the label, then the style's background and
 * border in the box inside the margins, then paintContent inside the border and padding. getCanvas
 * walks the parent links to the root's ScreenCanvas for repaints, fired commands and change
 * notices. invalidate marks every ancestor's layout stale.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base of every item a form shows: its style, label, spacing, layout,
 * painting, focus and commands. An item is laid out as its label, then its
 * margin, border and padding around the content that measure() sizes.
 */
public abstract class Screen {
    public int prefWidth;
    public int prefHeight;
    public int outerWidth;
    public int outerHeight;
    public int itemX;
    public int itemY;
    public int itemWidth;
    public int itemHeight;
    public boolean layoutValid;
    public int focusMode;
    public int focusX;
    public int focusY;
    public int focusWidth;
    public int focusHeight;
    public boolean focused;
    public boolean hasAlignment;
    public boolean alignCenter;
    public boolean alignRight;
    public Screen parent;
    public Image icon;
    public boolean visible;
    public DocHost commandListener;
    public Command itemCommand;
    public ObjectList commands;
    public Screen labelItem;
    public boolean labelInline;
    public int labelGap = 2;
    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
    public int paddingLeft;
    public int paddingRight;
    public int borderWidth;
    public Style focusStyle;
    public Style currentStyle;
    ScreenCanvas canvas;

    public Screen(String title, int layout, int flags, Style style){
        // The low two bits of layout set alignment: 3 is centre, 2 is right, and any non-zero
        // value, including 1, sets hasAlignment.
        hasAlignment = (layout & 3) != 0;
        alignCenter = (layout & 3) == 3;
        alignRight = (layout & 3) == 2;
        if(title != null && title.length() > 0){
            labelItem = new LabelItem(null, null, 0, title);
            labelItem.parent = this;
        }
        // Without a style, all spacing stays 0 and currentStyle stays null; the paint code checks
        // for null.
        if(style != null) setStyle(style, false);
    }

    public void setStyle(Style style, boolean deep){
        // The focus style is kept for later calls to swapStyle. With deep set, the label also
        // takes the style.
        focusStyle = style.focusStyle;
        applyStyle(style);
        if(deep && labelItem != null) labelItem.applyStyle(style);
    }

    public void applyStyle(Style style){
        currentStyle = style;
        // One margin value applies to all four sides and one padding value to left and right. The
        // border width is the border's thickness, or 0 without a border.
        marginTop = marginBottom = marginLeft = marginRight = style.margin;
        paddingLeft = paddingRight = style.padding;
        borderWidth = style.border != null ? style.border.thickness : 0;
    }

    /**
     * Takes the focus style (or the given one) and returns the style it had.
     */
    protected Style swapStyle(Style style, int direction){
        Style previous = currentStyle;
        // The item's own focus style wins over the argument. With neither, the style is unchanged
        // but the previous one is still returned.
        if(focusStyle != null) style = focusStyle;
        if(style != null) applyStyle(style);
        return previous;
    }

    public void setLabel(Style style){
        if(labelItem != null) labelItem.applyStyle(style);
        relayout();
    }

    int labelHeight(){
        // The label's laid-out height plus labelGap, 2 by default; 0 without a label.
        return labelItem == null ? 0 : labelItem.itemHeight + labelGap;
    }

    /** Distance from the top of the item to its content. */
    int contentTop(){
        // The vertical inset uses paddingLeft, matching updateLayout and paintItem.
        return labelHeight() + marginTop + borderWidth + paddingLeft;
    }

    protected abstract void measure(int minWidth, int maxWidth);

    public abstract void paintContent(int x, int y, int left, int right, Graphics g);

    protected void updateLayout(int minWidth, int maxWidth){
        layoutValid = true;
        // The horizontal spacing on both sides. Example: margin 1, border 2 and padding 3 give 12,
        // so a maxWidth of 240 leaves 228 for measure.
        int sides = marginLeft + borderWidth + paddingLeft + paddingRight + borderWidth + marginRight;
        if(labelItem != null){
            // The label is laid out first because labelHeight needs its height for the outer
            // height.
            labelItem.updateLayout(maxWidth, maxWidth);
            labelItem.itemWidth = labelItem.outerWidth;
            labelItem.itemHeight = labelItem.outerHeight;
        }
        measure(minWidth - sides, maxWidth - sides);
        outerWidth = Math.max(prefWidth + sides, minWidth);
        // Border and paddingLeft count twice, top and bottom. Example: no label, margin 1, border
        // 2, padding 3 and content 20 give 1 + 1 + 10 + 20 = 32.
        outerHeight = labelHeight() + marginTop + marginBottom + 2 * (borderWidth + paddingLeft) + prefHeight;
        focusX = 0;
        focusY = 0;
        focusWidth = outerWidth;
        focusHeight = outerHeight;
    }

    void paintItem(int x, int y, Graphics g){
        if(labelItem != null){
            labelItem.paintItem(x, y, g);
        }
        int boxX = x + marginLeft;
        int boxY = y + labelHeight() + marginTop;
        // The box uses itemWidth and itemHeight, which the parent sets, not outerWidth and
        // outerHeight.
        int boxWidth = itemWidth - marginLeft - marginRight;
        int boxHeight = itemHeight - labelHeight() - marginTop - marginBottom;
        Style style = currentStyle;
        if(style != null && style.background != null) style.background.paintFill(boxX, boxY, boxWidth, boxHeight, g);
        if(style != null && style.border != null) style.border.paintBorder(boxX, boxY, boxWidth, boxHeight, g);
        int inset = borderWidth + paddingLeft;
        // The content is inset by border plus padding. The left and right bounds are passed so
        // that subclasses can align within them.
        paintContent(boxX + inset, boxY + inset, boxX + inset, boxX + boxWidth - borderWidth - paddingRight, g);
    }

    /** FIRE sends the item's command; other keys are the subclasses'. */
    protected boolean handleKey(int keyCode, int type){
        if(type == Canvas.FIRE && itemCommand != null){
            // FIRE sends the command only when a canvas can be reached from the root; otherwise
            // the key is reported as unhandled.
            ScreenCanvas screen = getCanvas();
            if(screen != null){
                screen.fireCommand(itemCommand);
                return true;
            }
        }
        return false;
    }

    protected boolean handleRelease(int keyCode, int type){
        return false;
    }

    /** Hands a command of this item to its listener. */
    protected boolean processCommand(Command command){
        // An item that is its own listener gets false instead of a call to itself.
        if(commandListener == null || commandListener == this) return false;
        commandListener.handleCommand(command, this);
        return true;
    }

    public void addCommand(Command command){
        if(commands == null) commands = new ObjectList();
        // A command already present, compared by identity, is not added twice.
        if(!commands.contains(command)) commands.add(command);
    }

    public void removeCommand(Command command){
        if(commands != null) commands.remove(command);
        // Removing the item command also clears itemCommand, so FIRE no longer sends it.
        if(itemCommand == command) itemCommand = null;
    }

    public void setCommand(Command command){
        addCommand(command);
        itemCommand = command;
    }

    public ScreenCanvas getCanvas(){
        Screen item = this;
        while(item.parent != null) item = item.parent;
        return item.canvas;
    }

    public void requestRepaint(){
        ScreenCanvas screen = getCanvas();
        if(screen != null) screen.repaint();
    }

    public void invalidate(){
        layoutValid = false;
        // Invalidation climbs to the root, so the next layout pass re-measures every ancestor.
        if(parent != null) parent.invalidate();
    }

    public void relayout(){
        invalidate();
        requestRepaint();
    }

    public void notifyStateChanged(){
        ScreenCanvas screen = getCanvas();
        if(screen != null) screen.itemChanged(this);
    }

    /**
     * Hooks with empty defaults: ChoiceItem overrides clearPressed and ContainerItem overrides
     * animate.
     */
    public void commitSelection(){
    }

    public void clearPressed(){
    }

    public void animate(long time, DirtyRegion region){
    }
}
