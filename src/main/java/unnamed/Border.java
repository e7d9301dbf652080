/*
 * Subclasses draw the frame around an item's box; thickness sets the inset of its content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Border {
    public int thickness;

    public abstract void paintBorder(int x, int y, int width, int height, Graphics g);
}
