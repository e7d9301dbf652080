package unnamed;

class DeferredCall implements Runnable {
    private final String text;
    private final BookNavigator owner;
    DeferredCall(BookNavigator owner, String text){ this.owner = owner; this.text = text; }
    public void run(){ owner.gotoPath(text); }
}
