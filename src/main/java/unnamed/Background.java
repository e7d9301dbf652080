/*
 * Subclasses fill an item's box, behind its border and content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Background {

    public abstract void paintFill(int x, int y, int width, int height, Graphics g);
}
