package unnamed;

import javax.microedition.lcdui.Font;

/**
 * How an item looks: its fill, frame, font, text colour and spacing,
 * and the style it takes while focused.
 */
public class Style {
    public Background background;
    public Border border;
    public Font font;
    /**
     * Returned as is by getTextColor; items use 0 only when they have no style.
     */
    public int textColor;
    public int margin;
    public int padding;
    public Style focusStyle;

    public Style(Background background, Border border, int textColor, int margin, int padding, Style focusStyle){
        this.background = background;
        this.border = border;
        this.textColor = textColor;
        this.margin = margin;
        this.padding = padding;
        this.focusStyle = focusStyle;
        // Always the default font; the constructor takes none.
        font = Font.getDefaultFont();
    }

    public int getTextColor(){
        return textColor;
    }
}
