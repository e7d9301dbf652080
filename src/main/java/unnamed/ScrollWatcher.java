/*
 * A scrolling form that turns key presses at the ends of its content into page moves on its
 * BookNavigator while watching is true. The first press at an edge only arms topReached or
 * bottomReached; the next one calls goUp or gotoNextPage. After a move the flag is set to
 * stopAtEdge, so when stopAtEdge is true every later press at that edge moves at once. docView is
 * static, so the last constructed instance sets it for all, and edge checks run only while this
 * form is that DocView's currentForm.
 */
package unnamed;

import com.i3.DocView;
import javax.microedition.lcdui.Canvas;

public class ScrollWatcher extends ScrollForm {
    private static DocView docView;
    private BookNavigator owner;
    public boolean watching = false;
    public static Background defaultSkin = null;
    
    boolean topReached = false;
    boolean bottomReached = false;

    public ScrollWatcher(String title, DocView dv, BookNavigator owner, boolean watching, Style style) {
        super(title, null, style);
        // The first style seen supplies the shared skin that updateBackground restores.
        if(null == defaultSkin){
            defaultSkin = style.background;
        }
        docView = dv;
        this.owner = owner;
        this.watching = watching;
    }

    public void setScrollMode(int index) {
        // Index 0 turns on stopAtEdge; any other index turns it off.
        if (0 == index) content.stopAtEdge = true;
        else content.stopAtEdge = false;
    }

    public void updateBackground(int index) {
        // Index 0 restores the shared default skin; any other index removes the background.
        if (0 == index) formStyle.background = defaultSkin;
        else{
            formStyle.background = null;
        }
    }

    public boolean checkTop(){
        if(null != owner && watching){
            int scrollpos = content.getScrollOffset();
            // The check needs scroll offset 0 and no scroll in progress.
            if(scrollpos == 0 && !content.isScrolling()){
                if(topReached) {
                    topReached = content.stopAtEdge;
                    owner.goUp();
                } else {
                    topReached = true;
                }
            }
        }
        return true;
    }
    public boolean checkBottom(){
        if(null != owner && watching){
            int totalsize = content.itemHeight;
            int windowsize = getHeight();
            int scrollpos = content.getScrollOffset();
            int endpos = totalsize - windowsize;
            // Scrolling down makes the offset negative: with content 500 high and a window of 300,
            // endpos is 200, so the bottom counts as reached once the offset is -200 or less.
            if(endpos + scrollpos <= 0 && !content.isScrolling()){
                if(bottomReached) {
                    bottomReached = content.stopAtEdge;
                    owner.gotoNextPage();
                } else {
                    bottomReached = true;
                }
            }
        }
        return true;
    }
    protected boolean handleKey(int keyCode, int type) {
        boolean handled = super.handleKey(keyCode, type);
        if(null != docView && docView.currentForm == this){
            if(type == Canvas.UP) checkTop();
            if(type == Canvas.DOWN) checkBottom();
        }
        return handled;
    }
    /**
     * Repeats go through the same path, so holding a key at an edge can also trigger the page
     * move.
     */
    protected boolean handleKeyRepeat(int keyCode, int type) {
        return handleKey(keyCode, type);
    }
    public void setOwner(BookNavigator owner) {
        this.owner = owner;
    }
}
