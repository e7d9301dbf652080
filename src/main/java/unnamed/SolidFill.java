/*
 * Fills a rectangle with one colour taken from its PaletteColor on the first paint. The result is
 * kept and the source released, so any value put in color beforehand is overwritten then, and
 * later changes to the source have no effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SolidFill extends Background {

    public int color;
    public PaletteColor colorSource;
    private boolean resolved;

    public SolidFill(PaletteColor color){
        colorSource = color;
        resolved = false;
    }

    @Override
    public void paintFill(int x, int y, int width, int height, Graphics g) {
        if(!resolved) {
            color = colorSource.getColor();
            resolved = true;
            colorSource = null; // break ref
        }
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public SolidFill(){
        super();
    }
}
