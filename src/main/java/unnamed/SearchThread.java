package unnamed;

import com.i3.DocView;

/**
 * Searches the scope picked in the search list for the search text; go
 * starts at the scope, otherwise it goes on after the last 25 matches.
 */
public class SearchThread implements Runnable {
    private final DocView docView;
    private final boolean go;

    public SearchThread(DocView docView, boolean go){
        this.docView = docView;
        this.go = go;
    }

    public void run(){
        ChoiceList scope = docView.searchChoice;
        // The selected scope must be an IndexEntry; its read path is searched.
        IndexEntry entry = (IndexEntry)scope.getItem(scope.getSelectedIndex());
        // go passes through: true starts at the scope, false continues.
        docView.config.search(entry.read, docView.searchText.getText(), go);
    }
}
