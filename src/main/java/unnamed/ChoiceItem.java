/*
 * Draws one choice entry: a square for MULTIPLE lists and a circle otherwise, filled when
 * selected, then an optional image and the text. measure takes the full width and the taller of
 * font and image. FIRE marks the entry pressed before the base class sends its command, and
 * clearPressed resets that mark.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One entry of a ChoiceGroup: a radio button (a check box in MULTIPLE
 * lists) before its text.
 */
public class ChoiceItem extends Screen {
    public String text;
    public boolean selected;
    public boolean pressed;
    private final Image image;
    private final int listType;

    public ChoiceItem(String text, Image image, int listType, Style style){
        super(null, 0, 0, style);
        this.text = text;
        this.image = image;
        this.listType = listType;
        // A non-zero focusMode lets ContainerItem.nextFocusable stop on this entry.
        focusMode = 1;
    }

    public String getText(){
        return text;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
        requestRepaint();
    }

    public void setItemListener(DocHost listener){
        commandListener = listener;
    }

    protected boolean handleKey(int keyCode, int type){
        // pressed is set on every FIRE, whether or not the base class handles the key; it stays
        // set until clearPressed.
        if(type == Canvas.FIRE) pressed = true;
        return super.handleKey(keyCode, type);
    }

    public void clearPressed(){
        pressed = false;
    }

    private Font font(){
        // Without a style font the default font is used, so measure and paint always agree on the
        // line height.
        return currentStyle != null && currentStyle.font != null ? currentStyle.font : Font.getDefaultFont();
    }

    protected void measure(int minWidth, int maxWidth){
        prefWidth = maxWidth;
        prefHeight = font().getHeight();
        if(image != null) prefHeight = Math.max(prefHeight, image.getHeight());
    }

    public void paintContent(int x, int y, int left, int right, Graphics g){
        Font font = font();
        // The box size follows the font: a 16-pixel font gives a 12-pixel box drawn 2 down. The
        // square mark is inset 2 and is 9 wide; the circle mark is inset 3 and is 7 wide.
        int box = font.getHeight() - 4;
        g.setColor(currentStyle != null ? currentStyle.getTextColor() : 0);
        if(listType == Choice.MULTIPLE){
            g.drawRect(x, y + 2, box, box);
            if(selected) g.fillRect(x + 2, y + 4, box - 3, box - 3);
        }else{
            g.drawArc(x, y + 2, box, box, 0, 360);
            if(selected) g.fillArc(x + 3, y + 5, box - 5, box - 5, 0, 360);
        }
        // The image starts 4 pixels past the box, and the text starts 2 more past the image.
        x += box + 4;
        if(image != null){
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            x += image.getWidth() + 2;
        }
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
