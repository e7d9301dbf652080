package unnamed;

import com.i3.DocView;

public class DocStyle {

    String caption;
    public String alignment;
    public String fontStyle;
    public int startIndex;
    public int endIndex;
    public int anchorIndex;
    public int marginLeft;
    public int marginRight;

    public boolean selected;
    private final DocView docView;
    public DocStyle(DocView owner){
        this.docView = owner;
        caption = "";
        alignment = "left"; // default alignment
        fontStyle = "normal"; // default
        startIndex = -1;
        endIndex = -1;
        anchorIndex = -1;
        marginLeft = -1;
        marginRight = -1;
        selected = false;
    }
}
