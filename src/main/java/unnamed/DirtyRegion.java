/*
 * Keeps one bounding rectangle of all areas added since the last reset. reset only clears the
 * flag, so the next add starts a fresh rectangle, and the getters return stale values until then.
 */
package unnamed;

/**
 * The area of the screen that needs painting: the union of the areas added.
 */
public class DirtyRegion {
    private int x1, y1, x2, y2;
    private boolean dirty;

    public void add(int x, int y, int width, int height){
        if(!dirty){
            x1 = x; y1 = y; x2 = x + width; y2 = y + height;
            dirty = true;
            return;
        }
        // Later areas widen the rectangle to cover both, including any gap between them.
        x1 = Math.min(x1, x); y1 = Math.min(y1, y);
        x2 = Math.max(x2, x + width); y2 = Math.max(y2, y + height);
    }

    public boolean isDirty(){ return dirty; }
    public int getX(){ return x1; }
    public int getY(){ return y1; }
    public int getWidth(){ return x2 - x1; }
    public int getHeight(){ return y2 - y1; }

    public void reset(){
        dirty = false;
    }
}
