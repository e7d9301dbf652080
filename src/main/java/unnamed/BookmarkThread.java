package unnamed;

import com.i3.DocView;

/**
 * Saves the reading place as the bookmark, lets the message be read, then
 * ends the busy state so that the loading screen returns to the page.
 */
public class BookmarkThread implements Runnable {
    private final DocView docView;

    public BookmarkThread(DocView docView){
        this.docView = docView;
    }

    public void run(){
        docView.config.backupSavedPath();
        // The pause keeps the busy state, and its message, up long enough to read.
        StringUtil.sleep(1500);
        // Cleared last, so the loading screen returns only after the save has run.
        docView.busy = false;
    }
}
