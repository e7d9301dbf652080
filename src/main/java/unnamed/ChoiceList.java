package unnamed;

import com.i3.DocView;

/**
 * A list of index entries. Given the DocView it is a GoTo list: a new
 * selection fills the lists below it. Otherwise a selection sends the
 * list's command to its listener.
 */
public class ChoiceList extends ChoiceGroup {
    private final DocView docView;
    private DocHost host;

    public ChoiceList(String label, int listType, DocView docView, Style style){
        super(label, listType, style);
        this.docView = docView;
    }

    public void setItemListener(DocHost listener){
        super.setItemListener(listener);
        host = listener;
    }

    public void commitSelection(){
        if(docView != null){
            // Needs a single-choice list with entries; otherwise getSelectedIndex returns -1.
            IndexEntry entry = (IndexEntry)getItem(getSelectedIndex());
            // Only levels above the last fill a lower list. With indexChoiceLevels 3, levels 0 and
            // 1 do and level 2 does not.
            if(entry.level < docView.config.indexChoiceLevels - 1){
                // Raised first, so each update carries a fresh number.
                docView.currentIndex++;
                docView.startChoiceUpdate(entry.level, docView.currentIndex);
            }
        }else if(host != null && itemCommand != null){
            host.handleCommand(itemCommand, this);
        }
    }
}
