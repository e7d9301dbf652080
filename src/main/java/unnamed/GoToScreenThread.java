/*
 * Calls the DocView's showGoTo when run, for use as a thread's task.
 */
package unnamed;

import com.i3.DocView;

public class GoToScreenThread implements Runnable {
    private final DocView docView;

    public GoToScreenThread(DocView docView){
        this.docView = docView;
    }

    public void run(){
        docView.showGoTo();
    }
}
