/*
 * Shows an image or, when there is no image, one line of text; the image always wins. When the
 * image is wider than the allowed width, measure clamps the width, records the excess in overflow
 * and sets focusMode to 3. handleKey then pans the image left and right in 10-pixel steps, and
 * paintContent clips the drawing to the clamped width.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LabelItem extends Screen {
    private Image image;
    private String text;
    private int textColor;
    private Font font;
    private int imageY;
    /**
     * Stays -1 unless set; any other value replaces the measured height.
     */
    private int fixedHeight = -1;
    /**
     * Horizontal pan of an overflowing image, kept between -overflow and 0.
     */
    private int offsetX;
    /**
     * Pixels by which the image exceeds the maximum width, or 0 when it fits.
     */
    private int overflow;
    public LabelItem(String title, Image image, int layout, String text){
        this(title, image, layout, text, 0, null);
    }
    public LabelItem(String title, Image image, int layout, String text, int flags, Style style){
        super(title, layout, flags, style);
        this.image = image;
        this.text = text;

    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        if (image != null) {
            int oldClipX = 0;
            int oldClipY = 0;
            int oldClipW = 0;
            int oldClipH = 0;
            // Narrows the clip horizontally to prefWidth from x while keeping the vertical clip;
            // the old clip is restored after drawing.
            if (overflow != 0) {
                oldClipX = g.getClipX();
                oldClipY = g.getClipY();
                oldClipW = g.getClipWidth();
                oldClipH = g.getClipHeight();
                g.clipRect(x, oldClipY, prefWidth, oldClipH);
            }
            int imageTop = y + imageY;
            int imageLeft = x + offsetX;
            if (hasAlignment) {
                // Centring uses the panned left edge; right alignment ignores the pan.
                if (alignCenter) {
                    g.drawImage(image, imageLeft + (right - imageLeft) / 2, imageTop, Graphics.HCENTER | Graphics.TOP);
                } else if (alignRight) {
                    g.drawImage(image, right, imageTop, Graphics.RIGHT | Graphics.TOP);
                } else {
                    g.drawImage(image, imageLeft, imageTop, Graphics.LEFT | Graphics.TOP);
                }
            } else g.drawImage(image, imageLeft, imageTop, Graphics.LEFT | Graphics.TOP);

            if (overflow != 0) g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        } else if (text != null) {
            g.setColor(textColor);
            g.setFont(font);
            g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * For example, a 300-pixel image with maxWidth 240 gives overflow 60 and prefWidth 240. Text
     * falls back to the default font when no style has supplied one.
     */
    protected void measure(int minWidth, int maxWidth) {
        overflow = 0;
        if (image != null) {
            prefHeight = image.getHeight();
            prefWidth = image.getWidth();
            if (prefWidth > maxWidth) {
                overflow = (prefWidth - maxWidth);
                prefWidth = maxWidth;
                focusMode = 3;
            }
        } else if (text != null) {
            if (font == null) font = Font.getDefaultFont();
            prefHeight = font.getHeight();
            prefWidth = font.stringWidth(text);
        } else {
            prefHeight = 0;
            prefWidth = 0;
        }
        if (fixedHeight != -1) prefHeight = fixedHeight;
    }
    public void applyStyle(Style style) {
        super.applyStyle(style);
        textColor = style.getTextColor();
        font = style.font;
    }
    /**
     * With overflow 25, RIGHT moves offsetX from 0 to -10, -20 and then -25, where it stops; LEFT
     * moves back toward 0. Keys 6 and 4 skip the pan and go to the superclass.
     */
    protected boolean handleKey(int keyCode, int keyType) {
        if(overflow != 0){
            if ((keyType == Canvas.RIGHT) && (keyCode != Canvas.KEY_NUM6) && (offsetX + overflow > 0)) {
                int offset = offsetX - 10;
                if (offset + overflow < 0) offset = -overflow;
                offsetX = offset;
                return true;
            }
            if ((keyType == Canvas.LEFT) && (keyCode != Canvas.KEY_NUM4) && (offsetX < 0)) {
                int offset = offsetX + 10;
                if (offset > 0) offset = 0;
                offsetX = offset;
                return true;
            }
        }
        return super.handleKey(keyCode, keyType);
    }
}
