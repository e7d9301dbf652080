/*
 * A Runnable that, when run, sends the given BookNavigator to the stored path.
 */
package unnamed;

class DeferredCall implements Runnable {
    private final String path;
    private final BookNavigator owner;
    DeferredCall(BookNavigator owner, String path){ this.owner = owner; this.path = path; }
    public void run(){ owner.gotoPath(path); }
}
