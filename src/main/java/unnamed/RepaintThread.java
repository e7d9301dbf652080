/*
 * A background loop that ticks the current ScreenCanvas and every registered Screen, gathers their
 * changes into one DirtyRegion and repaints that rectangle. It sleeps 100 ms, drops to 300 ms
 * after a pass with no current screen, and returns to 100 ms only after a repaint. The registry is
 * static and shared through register and unregister. repaintPending clears App.currentScreen once
 * that screen is no longer displayed, and with no screen it triggers one App.restoreScreen.
 */
package unnamed;

public class RepaintThread extends Thread {
    protected static boolean repaintPending;
    private static ObjectList itemRegistry;

    public void run() {
        DirtyRegion region = new DirtyRegion();
        long sleepMs = 100L;
        while(true){
            try{
                Thread.sleep(sleepMs);
                ScreenCanvas screen = App.currentScreen;
                if(screen != null){
                    long now = System.currentTimeMillis();
                    // Ticking stops after 180000 ms, three minutes, without activity on the
                    // screen.
                    if(now - screen.lastActivityTime < 3 * 60 * 1000L){
                        screen.tick(now, region);
                        if(itemRegistry != null){
                            Object[] arr = itemRegistry.toArray();
                            for(int i=0;i<arr.length;i++){
                                Screen item = (Screen)arr[i];
                                // Iteration stops at the first null entry.
                                if(item == null) break;
                                item.animate(now, region);
                            }
                        }
                        // Only a pass that dirtied something repaints, resets the region and
                        // restores the short sleep.
                        if(region.isDirty()){
                            screen.repaint(region.getX(), region.getY(), region.getWidth(), region.getHeight());
                            region.reset();
                            sleepMs = 100L;
                        }
                    }
                    boolean disappeared = repaintPending && App.display.getCurrent() != screen;
                    if(disappeared) App.currentScreen = null;
                } else {
                    if(repaintPending){
                        App.restoreScreen();
                        repaintPending = false;
                    }
                    sleepMs = 300L; // idle backoff
                }
            } catch(InterruptedException ie){
            } catch(Throwable t){
            }
        }
    }
    /**
     * Registers an item with the repaint thread so timed animations get processed.
     */
    public static void register(Screen item){
        // Created on first registration; an item already present is not added again.
        if(itemRegistry == null) itemRegistry = new ObjectList();
        if(!itemRegistry.contains(item)) itemRegistry.add(item);
    }

    /**
     * Remove an item from the timed animations repaint cycle.
     */
    public static void unregister(Screen item){
        if(itemRegistry != null) itemRegistry.remove(item);
    }
}
