package unnamed;

/**
 * Shows the page whose start tag gotoNextPage has just read.
 */
public class GotoNextTask implements Runnable {
    private final BookNavigator navigator;

    public GotoNextTask(BookNavigator navigator){
        this.navigator = navigator;
    }

    /**
     * Does no reading itself; the start tag must already be read.
     */
    public void run(){
        navigator.showPage();
    }
}
