/*
 * Waits through StringUtil.sleep, then saves the DocView's settings and refreshes its config,
 * blocking whichever thread runs it.
 */
package unnamed;

import com.i3.DocView;

public class DelayedRefresh implements Runnable {
    private final DocView docView;
    public DelayedRefresh(DocView dv){ docView = dv; }
    public void run(){
        StringUtil.sleep(1300);
        docView.saveSettings();
        docView.config.refresh();
    }
}
