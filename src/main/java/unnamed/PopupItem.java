/*
 * A single-line item that shows the text at the left and the icon at the right edge of the
 * content, one default-font line high. setLayout records only whether any layout value was given,
 * and setAppearance has no effect.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The closed face of a POPUP ChoiceGroup: its icon and selected text.
 */
public class PopupItem extends Screen {
    private String text;

    public PopupItem(String text, Image icon, Style style){
        super(null, 0, 0, style);
        this.text = text;
        this.icon = icon;
    }

    public void setText(String text){
        this.text = text;
        // Clears only this item's layoutValid, not its parents' as invalidate does, and asks for
        // no repaint.
        layoutValid = false;
    }

    public String getText(){
        return text;
    }

    public void setIcon(Image icon){
        this.icon = icon;
    }

    public void setLayout(int layout){
        hasAlignment = layout != 0;
    }

    public void setAppearance(int appearance){
    }

    protected void measure(int minWidth, int maxWidth){
        // The item takes the full width it is offered, whatever the length of the text.
        prefWidth = maxWidth;
        prefHeight = Font.getDefaultFont().getHeight();
    }

    public void paintContent(int x, int y, int left, int right, Graphics g){
        // The icon is anchored by its top-right corner to the content's right bound.
        if(icon != null) g.drawImage(icon, right, y, Graphics.TOP | Graphics.RIGHT);
        g.setColor(currentStyle != null ? currentStyle.getTextColor() : 0);
        if(text != null) g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
