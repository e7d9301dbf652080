package unnamed;

import com.i3.DocView;

/**
 * Fills the GoTo lists below the one at index; lookup numbers the request.
 */
public class ChoiceUpdateThread implements Runnable {
    private final DocView docView;
    private final int index;
    private final int lookup;

    public ChoiceUpdateThread(DocView docView, int index, int lookup){
        this.docView = docView;
        this.index = index;
        this.lookup = lookup;
    }

    /**
     * All the work is DocView.updateChoices; this class only carries its arguments.
     */
    public void run(){
        docView.updateChoices(index, lookup);
    }
}
