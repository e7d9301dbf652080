package unnamed;

/**
 * The status line of the search screen.
 */
public class SearchField extends PageView {

    public SearchField(String label, String text, Style style){
        super(label, text, null, null, null, style);
    }

    public void setText(String text){
        this.text = text;
        // Wrapped again and repainted for the new text.
        relayout();
    }
}
