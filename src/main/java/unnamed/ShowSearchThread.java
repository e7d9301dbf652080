/*
 * Runnable whose run makes the DocView show its search screen.
 */
package unnamed;

import com.i3.DocView;

public class ShowSearchThread implements Runnable {
    private final DocView docView;

    public ShowSearchThread(DocView docView){
        this.docView = docView;
    }

    public void run(){
        docView.showSearch();
    }
}
