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
    public void paintFill(int x1, int y1, int x2, int y2, Graphics g) {
        if(!resolved) {
            color = colorSource.getColor();
            resolved = true;
            colorSource = null; // break ref
        }
        g.setColor(color);
        g.fillRect(x1, y1, x2, y2);
    }

    public SolidFill(){
        super();
    }
}
