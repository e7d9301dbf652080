package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An entry of the book's index: the path it opens (link), the path a search
 * in it reads (read) and the GoTo list it belongs to (level).
 */
public class IndexEntry extends ChoiceItem {
    public String link;
    public String read;
    /**
     * The GoTo list that holds this entry.
     */
    public int level;

    /**
     * The same entry with a null style.
     */
    public IndexEntry(String text, Image image, int listType, String link, String read, int level){
        this(text, image, listType, link, read, level, null);
    }

    public IndexEntry(String text, Image image, int listType, String link, String read, int level, Style style){
        super(text, image, listType, style);
        this.link = link;
        this.read = read;
        this.level = level;
    }
}
