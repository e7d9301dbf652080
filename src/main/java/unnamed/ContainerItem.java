/*
 * Stacks child items top to bottom at full width and routes keys, focus and scrolling among them.
 * measure places the children; updateLayout then applies a first focus or a pending scroll,
 * because positions are known only after layout. Keys go first to the focused child. An unhandled
 * UP or DOWN moves focus to the next focusable item in view, or else scrolls half a view. With a
 * view height, targetOffset is clamped between 0 and viewHeight minus the content height, and
 * animate moves scrollOffset toward it. Without a view height, scroll requests go to the parent.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Items one below the other; focus moves among those that take it.
 * With a view height the container scrolls: the offset is 0 at the top and
 * negative further down. With stopAtEdge the scroll glides, tick by tick,
 * until it rests at its place; otherwise it jumps there.
 */
public class ContainerItem extends Screen {
    public ObjectList items = new ObjectList();
    /**
     * -1 means no child is focused.
     */
    public int focusedIndex = -1;
    public Screen focusedItem;
    public boolean focusPending;
    /**
     * The index kept by setFocusedIndex when it runs before layout; updateLayout scrolls to it.
     */
    public int pendingFocusIndex = -1;
    public boolean stopAtEdge;
    /**
     * A negative value means this container does not scroll itself: isShown is always true and
     * scrollToItem defers to the parent.
     */
    int viewHeight;
    private boolean focusFirst;
    private int scrollOffset;
    private int targetOffset;
    /**
     * The style the focused child had before swapStyle; it is reapplied when focus leaves that
     * child.
     */
    private Style previousStyle;

    public ContainerItem(String title, boolean focusFirst, Style style, int viewHeight){
        super(title, 0, 0, style);
        this.focusFirst = focusFirst;
        this.viewHeight = viewHeight;
        focusMode = 1;
    }

    public void addItem(Screen item){
        item.parent = this;
        item.visible = visible;
        items.add(item);
        relayout();
    }

    public Screen getItemAt(int index){
        return (Screen)items.get(index);
    }

    /**
     * Unfocuses the old child first: its style is restored and any focus inside a nested list is
     * cleared. An index out of range, such as -1, leaves nothing focused. Scrolling needs item
     * positions, so before layout the index is only recorded.
     */
    public void setFocusedIndex(int index){
        Screen old = focusedItem;
        if(old != null){
            old.focused = false;
            if(previousStyle != null) old.applyStyle(previousStyle);
            if(old instanceof ContainerItem) ((ContainerItem)old).setFocusedIndex(-1);
        }
        focusedItem = null;
        focusedIndex = -1;
        previousStyle = null;
        if(index >= 0 && index < items.size()){
            focusedIndex = index;
            focusedItem = getItemAt(index);
            // swapStyle(null, 0) applies the child's own focus style if it has one and returns the
            // style it replaces.
            previousStyle = focusedItem.swapStyle(null, 0);
            focusedItem.focused = true;
        }
        updateFocusRect();
        if(focusedItem != null){
            if(layoutValid){
                scrollToItem(index, focusedItem, 0);
            }else{
                focusPending = true;
                pendingFocusIndex = index;
            }
        }
        requestRepaint();
    }

    /** Focuses an item; a list entered from above starts at its first entry, from below at its last. */
    void focusItem(int index, int direction){
        setFocusedIndex(index);
        if(focusedItem instanceof ContainerItem){
            ContainerItem inner = (ContainerItem)focusedItem;
            // With no inner focus, nextFocusable starts from the matching end, so direction 1
            // picks the first focusable entry and -1 the last.
            inner.setFocusedIndex(inner.nextFocusable(direction));
            // The inner focus moved the child's focus rect, so the rect is recomputed and scrolled
            // into view again.
            updateFocusRect();
            scrollToItem(index, focusedItem, 0);
        }
    }

    /**
     * focusY is measured from this item's top: contentTop, plus the child's position, plus the
     * child's own focus offset. With no focus, the whole item counts as the focus rect.
     */
    private void updateFocusRect(){
        if(focusedItem != null){
            focusY = contentTop() + focusedItem.itemY + focusedItem.focusY;
            focusHeight = focusedItem.focusHeight;
        }else{
            focusY = 0;
            focusHeight = outerHeight;
        }
    }

    /**
     * True when any part of the item overlaps the view at the target offset. Example: viewHeight
     * 100 and targetOffset -50 show the items that overlap y 50 to 150.
     */
    private boolean isShown(Screen item){
        return viewHeight < 0 || (item.itemY < viewHeight - targetOffset
                && item.itemY + item.itemHeight > -targetOffset);
    }

    /**
     * Steps from the focused index in the given direction and skips items with focusMode 0 and
     * empty lists. With nothing focused, an item qualifies only if it is in view or its top lies
     * beyond the view's top in the direction of travel. Returns -1 when no item qualifies.
     */
    private int nextFocusable(int direction){
        int count = items.size();
        int i = focusedIndex;
        // Starting one step outside the list makes the first step land on index 0 or on count - 1.
        if(i == -1) i = direction > 0 ? -1 : count;
        for(i += direction; i >= 0 && i < count; i += direction){
            Screen item = getItemAt(i);
            boolean empty = item instanceof ContainerItem && ((ContainerItem)item).items.size() == 0;
            if(item.focusMode != 0 && !empty && (focusedIndex != -1 || isShown(item)
                    || (direction > 0 ? item.itemY > -targetOffset : item.itemY < -targetOffset))) return i;
        }
        return -1;
    }

    /** Scrolls so that the item's focused part is in view; a list asks its parent. */
    public void scrollToItem(int index, Screen item, int mode){
        if(viewHeight < 0){
            if(parent instanceof ContainerItem) ((ContainerItem)parent).scrollToItem(-1, this, mode);
            return;
        }
        // Example: viewHeight 100, offset 0, and a focus rect at 120 that is 30 high. Since 150 >
        // 100, the target becomes -50, which lines up the bottom. The top check runs last, so a
        // rect taller than the view is aligned by its top.
        int top = item.itemY + item.focusY;
        int target = targetOffset;
        if(top + item.focusHeight + target > viewHeight) target = viewHeight - top - item.focusHeight;
        if(top + target < 0) target = -top;
        scrollTo(target);
    }

    private void scrollTo(int target){
        // Clamps to the range min(0, viewHeight - prefHeight) to 0. Content 300 high in a
        // 100-pixel view allows -200 to 0; content shorter than the view stays at 0.
        target = Math.max(Math.min(0, viewHeight - prefHeight), Math.min(0, target));
        targetOffset = target;
        // Without stopAtEdge the scroll jumps at once; with it, animate glides scrollOffset toward
        // the target.
        if(!stopAtEdge) scrollOffset = target;
        requestRepaint();
    }

    public int getScrollOffset(){
        return scrollOffset;
    }

    public void setScrollOffset(int offset){
        scrollOffset = targetOffset = offset;
    }

    public boolean isScrolling(){
        return scrollOffset != targetOffset;
    }

    public void animate(long time, DirtyRegion region){
        int distance = targetOffset - scrollOffset;
        if(distance == 0) return;
        // Each tick moves half the remaining distance, at least 8 pixels and never past the
        // target. A distance of -40 goes in steps of 20, 10, 8 and 2. Each step marks the whole
        // item dirty.
        int step = Math.min(Math.abs(distance), Math.max(Math.abs(distance) / 2, 8));
        scrollOffset += distance > 0 ? step : -step;
        region.add(0, 0, itemWidth, itemHeight);
    }

    protected boolean handleKey(int keyCode, int type){
        Screen item = focusedItem;
        // The focused child may consume the key and move its own focus, as a nested list does, so
        // the rect is refreshed and scrolled into view.
        if(item != null && item.handleKey(keyCode, type)){
            updateFocusRect();
            if(focusedItem != null) scrollToItem(focusedIndex, focusedItem, 0);
            return true;
        }
        if(type != Canvas.UP && type != Canvas.DOWN) return false;
        int direction = type == Canvas.DOWN ? 1 : -1;
        int next = nextFocusable(direction);
        // The next focusable item is taken only if it is in view. Otherwise the container scrolls
        // half a view, at least 1 pixel, and drops focus if the focused item has left the view.
        if(next != -1 && isShown(getItemAt(next))){
            focusItem(next, direction);
            return true;
        }
        // Without its own view height the key is left to the parent.
        if(viewHeight < 0) return false;
        int old = targetOffset;
        scrollTo(targetOffset - direction * Math.max(viewHeight / 2, 1));
        if(focusedItem != null && !isShown(focusedItem)) setFocusedIndex(-1);
        // Returns false when clamping left the offset unchanged, so an outer handler can use the
        // key.
        return targetOffset != old;
    }

    protected boolean handleRelease(int keyCode, int type){
        return focusedItem != null && focusedItem.handleRelease(keyCode, type);
    }

    /**
     * Every child is laid out at the full width as both its minimum and maximum, at x 0, directly
     * below the previous child. prefHeight is the sum of their heights.
     */
    protected void measure(int minWidth, int maxWidth){
        int y = 0;
        int count = items.size();
        for(int i = 0; i < count; i++){
            Screen item = getItemAt(i);
            item.updateLayout(maxWidth, maxWidth);
            item.itemX = 0;
            item.itemY = y;
            item.itemWidth = item.outerWidth;
            item.itemHeight = item.outerHeight;
            y += item.itemHeight;
        }
        prefWidth = maxWidth;
        prefHeight = y;
    }

    protected void updateLayout(int minWidth, int maxWidth){
        super.updateLayout(minWidth, maxWidth);
        updateFocusRect();
        // focusFirst is used once: the first layout focuses the first focusable item that is in
        // view.
        if(focusFirst && focusedIndex == -1){
            focusFirst = false;
            int first = nextFocusable(1);
            if(first != -1 && isShown(getItemAt(first))) focusItem(first, 1);
        }
        if(focusPending){
            focusPending = false;
            if(pendingFocusIndex >= 0 && pendingFocusIndex < items.size()){
                scrollToItem(pendingFocusIndex, getItemAt(pendingFocusIndex), 0);
            }
        }
    }

    /**
     * Children are shifted by scrollOffset. Only children that are laid out and overlap the clip
     * are painted.
     */
    public void paintContent(int x, int y, int left, int right, Graphics g){
        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();
        int count = items.size();
        for(int i = 0; i < count; i++){
            Screen item = getItemAt(i);
            int top = y + scrollOffset + item.itemY;
            if(item.layoutValid && top < clipBottom && top + item.itemHeight > clipTop) item.paintItem(x + item.itemX, top, g);
        }
    }
}
