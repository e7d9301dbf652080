/*
 * Draws a rounded-rectangle border in one colour. A thickness above 1 adds inner rings, each one
 * pixel further in and two pixels narrower and shorter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRectBorder extends Border {
    public int color;
    private int arcWidth;
    private int arcHeight;
    public RoundRectBorder(int color, int thickness, int arcWidth, int arcHeight){
        this.color = color;
        this.thickness = thickness;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    public void paintBorder(int x, int y, int width, int height, Graphics graphics) {
        graphics.setColor(color);
        // drawRoundRect covers width plus one pixels, so one is taken off each size to stay inside
        // the given box.
        width--;
        height--;
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        if(thickness > 1){
            // Thickness 3 draws rings at insets 2 and 1 inside the outer one.
            for(int i=thickness -1;i>0;i--) graphics.drawRoundRect(x + i, y + i, width - 2 * i, height - 2 * i , arcWidth, arcHeight);
        }

    }

    public RoundRectBorder(){}
}
