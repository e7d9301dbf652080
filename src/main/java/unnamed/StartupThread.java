/*
 * Runnable whose run makes the DocView load its startup screens, wherever it is run.
 */
package unnamed;

import com.i3.DocView;

public class StartupThread implements Runnable {
    private final DocView docView;

    public StartupThread(DocView docView){
        this.docView = docView;
    }

    public void run(){
        docView.loadStartupScreens();
    }
}
