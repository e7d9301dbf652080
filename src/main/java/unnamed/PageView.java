/*
 * A paragraph item that wraps its text to the content width in a proportional font. setTextSize
 * gives the size; the words bold, italic and underline in the DocStyle's fontStyle give the style.
 * Painting fills the background, draws an optional frame and aligns each line left, centre or
 * right, using the focus colours while focused. Commands go to the ScreenListener if one is set,
 * otherwise through the base class. Setting a command or a back command makes the paragraph
 * focusable.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.i3.DocView;

/**
 * A paragraph of the book, wrapped to the width in the chosen text size and
 * drawn as formatting.xml gives for its tag in its DocStyle; a colour of -1
 * is unset.
 * With a command it takes the focus, and FIRE sends the command to its listener.
 */
public class PageView extends Screen {
    public boolean hasCommand;
    protected String text;
    DocStyle docStyle;
    private ScreenListener listener;
    private int textSize = Font.SIZE_MEDIUM;
    private Font font;
    private String[] lines = new String[0];

    public PageView(String label, String text, DocView docView, String location, String path, Style style){
        super(label, 0, 0, style);
        this.text = text;
    }

    public void setTextSize(int index){
        // Index 0 maps to small, 2 to large, and any other value to medium.
        textSize = index == 0 ? Font.SIZE_SMALL : (index == 2 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM);
        // invalidate makes the next layout pass re-measure with the new font.
        invalidate();
    }

    public void setStyle(DocStyle style){
        docStyle = style;
        invalidate();
    }

    public void setListener(ScreenListener listener){
        this.listener = listener;
    }

    public void setCommand(Command command){
        super.setCommand(command);
        focusMode = 1;
    }

    public void setBackCommand(MenuCommand command){
        addCommand(command);
        focusMode = 1;
    }

    /**
     * Focuses this paragraph in its parent list, or only scrolls it into view if it already has
     * focus.
     */
    public void select(){
        if(parent instanceof ContainerItem){
            ContainerItem list = (ContainerItem)parent;
            int index = list.items.indexOf(this);
            if(list.focusedItem == this) list.scrollToItem(index, this, 0);
            else list.setFocusedIndex(index);
        }
    }

    protected boolean processCommand(Command command){
        if(listener == null) return super.processCommand(command);
        listener.onCommand(command, this);
        return true;
    }

    protected void measure(int minWidth, int maxWidth){
        int style = Font.STYLE_PLAIN;
        // Without a DocStyle the font is plain. Words are matched as substrings, so "bold italic"
        // sets both styles.
        String format = docStyle == null ? "" : docStyle.fontStyle;
        if(format.indexOf("bold") != -1) style |= Font.STYLE_BOLD;
        if(format.indexOf("italic") != -1) style |= Font.STYLE_ITALIC;
        if(format.indexOf("underline") != -1) style |= Font.STYLE_UNDERLINED;
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, textSize);
        lines = wrap(text, font, maxWidth);
        prefWidth = maxWidth;
        prefHeight = lines.length * font.getHeight();
    }

    /** Breaks text into lines no wider than width, at spaces and at each newline. */
    static String[] wrap(String text, Font font, int width){
        Vector lines = new Vector();
        int start = 0;
        // Because start may equal the length, a text ending in a newline gives a final empty line,
        // and an empty text gives one empty line.
        while(start <= text.length()){
            int end = text.indexOf('\n', start);
            if(end == -1) end = text.length();
            String line = "";
            int pos = start;
            while(pos < end){
                // Each word is cut just before the next space, so every word after the first keeps
                // its leading space; trim drops that space when the word starts a new line.
                // Example: if "the cat" fits but "the cat sat" does not, the lines are "the cat"
                // and "sat".
                int space = text.indexOf(' ', pos + 1);
                // A space past the newline is ignored, so each word stops at the end of its line.
                if(space == -1 || space > end) space = end;
                String word = text.substring(pos, space);
                // A break needs a non-empty line, so a single word wider than the width still goes
                // on a line alone.
                if(line.length() > 0 && font.stringWidth(line + word) > width){
                    lines.addElement(line);
                    word = word.trim();
                    line = "";
                }
                line += word;
                pos = space;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public void paintContent(int x, int y, int left, int right, Graphics g){
        int color = currentStyle != null ? currentStyle.getTextColor() : 0;
        String align = "left";
        if(docStyle != null){
            // A colour of -1 is unset: the focus colours are used only when focused and set. The
            // fill covers the content width and prefHeight.
            int fill = focused && docStyle.focusBackgroundColor != -1 ? docStyle.focusBackgroundColor : docStyle.backgroundColor;
            if(fill != -1){
                g.setColor(fill);
                g.fillRect(x, y, right - x, prefHeight);
            }
            if(docStyle.showFrame){
                g.setColor(docStyle.frameColor != -1 ? docStyle.frameColor : color);
                // The frame lies 2 pixels outside the content on every side.
                g.drawRect(x - 2, y - 2, right - x + 3, prefHeight + 3);
            }
            int textColor = focused && docStyle.focusColor != -1 ? docStyle.focusColor : docStyle.color;
            if(textColor != -1) color = textColor;
            align = docStyle.alignment;
        }
        g.setColor(color);
        g.setFont(font);
        for(int i = 0; i < lines.length; i++){
            int lineX = x;
            if("center".equals(align)) lineX = x + (right - x - font.stringWidth(lines[i])) / 2;
            else if("right".equals(align)) lineX = right - font.stringWidth(lines[i]);
            g.drawString(lines[i], lineX, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
