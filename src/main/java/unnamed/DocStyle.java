/*
 * Holds a DocView element's caption, alignment, font style, frame flag and five colours. Each
 * colour starts at -1, the frame is off, and the text fields start as an empty string, "left" and
 * "normal".
 */
package unnamed;

import com.i3.DocView;

public class DocStyle {

    String caption;
    public String alignment;
    public String fontStyle;
    public int color;
    public int focusColor;
    public int frameColor;
    public int backgroundColor;
    public int focusBackgroundColor;

    public boolean showFrame;
    private final DocView docView;
    public DocStyle(DocView owner){
        this.docView = owner;
        caption = "";
        alignment = "left"; // default alignment
        fontStyle = "normal"; // default
        color = -1;
        focusColor = -1;
        frameColor = -1;
        backgroundColor = -1;
        focusBackgroundColor = -1;
        showFrame = false;
    }
}
