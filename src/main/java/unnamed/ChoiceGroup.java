/*
 * A list of ChoiceItem entries that runs in one of four modes fixed at construction: exclusive,
 * multiple, popup or implicit. Single-choice lists track their choice in selectedIndex. Multiple
 * lists keep it in each item's selected flag and give each item a Mark or Unmark command. A popup
 * list paints only a PopupItem face showing the chosen text while closed. openPopup and closePopup
 * flip popupClosed, save and restore the parent's scroll offset and invalidate layout, so that
 * measure and updateLayout switch between the face height and the full list height. Key, release
 * and command handlers turn FIRE, digit keys and the select, mark and unmark commands into
 * setSelectedIndex, commitSelection and popup toggling, and pass other commands to the saved
 * listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

public class ChoiceGroup extends ContainerItem implements DocHost {

    /**
     * Shared by every group. setItemSelected gives each item of a multiple list exactly one of
     * these two commands, and processCommand treats markCommand like select.
     */
    public static final Command markCommand = new Command("Mark", Command.ITEM, 9);
    public static final Command unmarkCommand = new Command("Unmark", Command.ITEM, 10);

    protected int listType;

    /**
     * Static, so it is drawn once, in the colours of the first instance that asks, and then reused
     * by all groups.
     */
    private static Image arrowImage;

    private boolean multipleChoice;
    private boolean implicitList;
    private boolean hasPopup;
    private int lineColor = 0x000000;
    private int fillColor = 0xFFFFFF;
    /**
     * Set by setCommand; implicit lists fire it instead of Commands.select, and processCommand
     * accepts it like select.
     */
    private Command defaultCommand; // cached default command

    /**
     * Full height of the opened list including vertical margins and a label placed above it;
     * computed in measure and copied into outerHeight by openPopup.
     */
    private int listOuterHeight;
    private boolean popupClosed;
    /**
     * Parent's scroll offset when the popup opened, put back when it closes.
     */
    private int savedScrollOffset;
    /**
     * Used only by single-choice lists; getSelectedIndex returns -1 for multiple lists whatever
     * this holds.
     */
    private int selectedIndex;
    /**
     * Guards setStyle so that its popup branch adds a select or default command at most once.
     */
    private boolean selectCommandAdded;
    /**
     * List size recorded by measure while the popup is open, before prefHeight is replaced by the
     * face height; updateLayout uses it to grow the outer size.
     */
    private int listWidth;
    private int listHeight;

    /**
     * Receives the commands that processCommand does not handle itself; filled by setItemListener
     * or captured once by setCommand.
     */
    private DocHost listener;
    private PopupItem popupFace;

    /**
     * Builds an empty group.
     */
    public ChoiceGroup(String label, int listType, Style style) {
        this(label, listType, new String[0], null, style, false);
    }

    /**
     * Wraps each label, with the image at the same index if images is given, into a ChoiceItem
     * before delegating.
     */
    public ChoiceGroup(String label, int listType, String[] labels,
                       Image[] images, Style style, boolean allowImplicit) {
        this(label, listType, createItems(labels, images, listType, style), style, allowImplicit);
    }

    public ChoiceGroup(String title, int listType, ChoiceItem[] items, Style style, boolean allowImplicit) {
        super(title, false, style, -1);
        // Any listType other than the four Choice constants throws, and IMPLICIT also throws
        // unless allowImplicit is true.
        switch(listType){
            case Choice.EXCLUSIVE:
                break;
            case Choice.MULTIPLE:
                multipleChoice = true;
                break;
            case Choice.POPUP:
                hasPopup = true;
                popupClosed = true;
                // The face stands in for the whole list while the popup is closed and is painted
                // in place of the items.
                popupFace = new PopupItem(null, null, style);
                popupFace.setLayout(8);
                popupFace.setAppearance(Item.BUTTON);
                popupFace.parent = this;
                break;
            case Choice.IMPLICIT:
                if(!allowImplicit) throw new IllegalArgumentException();
                implicitList = true;
                focusPending = true;
                break;
            default:
                throw new IllegalArgumentException();
        }
        this.listType = listType;
        if (items != null) {
            // Items go through append one at a time so that the selection, mark-command and
            // popup-text bookkeeping runs for each one.
            for(int i=0;i<items.length;i++) append(items[i]);
        }
    }
    /**
     * A null labels array throws NullPointerException, and a non-null images array shorter than
     * labels throws ArrayIndexOutOfBoundsException.
     */
    protected static ChoiceItem[] createItems(String[] labels,
                                                             Image[] images,
                                                             int listType, Style style) {
        ChoiceItem[] array = new ChoiceItem[labels.length];
        for(int i=0;i<labels.length;i++) {
            Image image = null;
            if (images != null) image = images[i];
            array[i] = new ChoiceItem(labels[i],
                                                     image, listType, style);
        }
        return array;
    }

    /**
     * Draws a 9 by 12 image: a top rule, a three-pixel shaft from y 3 down, and bars at y 7 and 8
     * that narrow downward to form an arrow head.
     */
    protected Image getArrowImage() {
        if (arrowImage == null) {
            Image image = Image.createImage(9, 12);
            Graphics g = image.getGraphics();
            g.setColor(fillColor);
            g.fillRect(0, 0, 10, 13);
            g.setColor(lineColor);
            g.drawLine(0, 0, 9, 0);
            g.drawLine(3, 3, 3, 9);
            g.drawLine(4, 3, 4, 10);
            g.drawLine(5, 3, 5, 9);
            g.drawLine(2, 8, 6, 8);
            g.drawLine(1, 7, 7, 7);
            arrowImage = image;
        }
        return arrowImage;
    }

    public ChoiceItem getItem(int index) {
        return (ChoiceItem) items.get(index);
    }
    /**
     * Passes the group's listType, so new items match the list mode.
     */
    public int append(String label, Image image, Style style) {
        return append(new ChoiceItem(label, image, listType, style), style);
    }
    public int append(ChoiceItem item){
        return append(item, null);
    }
    /**
     * Returns the new item's index, which is always the last position. In an exclusive list a
     * newly added selected item clears the earlier selection: with item 0 selected, appending a
     * selected item at 1 deselects item 0 and sets selectedIndex to 1.
     */
    public int append(ChoiceItem item, Style style) {
        addItem(item);
        // The style is applied after addItem, so it overrides whatever addItem set up.
        if (style != null) item.applyStyle(style);
        int index = items.size() - 1;
        if ((listType == Choice.EXCLUSIVE) && (item.selected)) {
            if ((selectedIndex != -1) && (selectedIndex != index)) {
                ChoiceItem selectedItem = (ChoiceItem) getItemAt(selectedIndex);
                selectedItem.setSelected(false);
            }
            selectedIndex = index;
        }
        // Multiple lists attach Mark or Unmark to match the item's current state and register the
        // group as the item's listener.
        if (multipleChoice) {
            setItemSelected(item, item.selected);
            item.setItemListener(this);
        }
        // A closed popup with no selection shows this item's text on its face.
        if ((hasPopup) && (popupClosed) &&
                (selectedIndex == -1)) {
            popupFace.setText(item.text);
            selectedIndex = 0;
        }
        return index;
    }

    /**
     * Returns -1 for multiple lists and empty lists. Implicit lists report the focused item when
     * there is one; otherwise the result is selectedIndex.
     */
    public int getSelectedIndex() {
        if ((multipleChoice) || (items.size() == 0)) {
            return -1;
        }
        if ((implicitList) && (focusedIndex != -1)) {
            return focusedIndex;
        }
        return selectedIndex;
    }

    /**
     * In multiple lists this sets or clears the item at index. In single-choice lists a request to
     * deselect is ignored; otherwise the old item is cleared and the new one marked. The new item
     * is scrolled into view at once if layout is valid, or left to focusPending and
     * pendingFocusIndex if it is not.
     */
    public void setSelectedIndex(int index, boolean selected) {
        if (multipleChoice) {
            ChoiceItem item = (ChoiceItem) items.get(index);
            setItemSelected(item, selected);
        } else {
            if (selected == false) return;
            if (selectedIndex != -1) {
                ChoiceItem oldSelected = (ChoiceItem) items.get(selectedIndex);
                oldSelected.setSelected(false);
            }
            ChoiceItem newSelected = (ChoiceItem) items.get(index);
            newSelected.setSelected(true);
            selectedIndex = index;
            if(visible){
                if(layoutValid) scrollToItem(index, newSelected, 0);
                else {
                    focusPending = true;
                    pendingFocusIndex = index;
                }
            }
            // Keeps the closed popup's face text in step with the choice.
            if (hasPopup) popupFace.setText(newSelected.getText());
        }
        // Layout is invalidated and a repaint requested only when layout was valid, so several
        // calls before the next relayout ask for a single repaint.
        if(layoutValid){
            layoutValid = false;
            requestRepaint();
        }
    }
    protected void closePopupIfOpen() {
        if ((hasPopup) && (!popupClosed)) {
            closePopup();
        }
    }

    /**
     * With an icon, the container paints normally. A closed popup paints only its face, first
     * relaying it out to the available width when that is narrower than the face's preferred
     * width.
     */
    public void paintContent(int x, int y, int left, int right, Graphics graphics) {
        if (icon != null) {
            super.paintContent(x, y, left, right, graphics);
            return;
        }
        if ((hasPopup) && (popupClosed)) {
            if (right - left < popupFace.prefWidth) {
                popupFace.updateLayout(right - left, right - left);
            }
            popupFace.paintContent(x, y, left, right, graphics);
        } else {
            super.paintContent(x, y, left, right, graphics);
        }
    }

    /**
     * While the popup is open, the outer size grows by the list size minus the face size left by
     * measure. For example, a 120-pixel list and a 20-pixel face add 100 to outerHeight.
     */
    protected void updateLayout(int minWidth, int maxWidth) {
        super.updateLayout(minWidth, maxWidth);
        if (icon != null) {
            return;
        }
        if ((hasPopup) && (!popupClosed)) {
            outerWidth += listWidth - prefWidth;
            outerHeight += listHeight - prefHeight;
        }
    }

    /**
     * For popups, the face gets the arrow icon the first time. When closed, the face falls back to
     * item 0's text and is laid out with the horizontal margins, borders and padding added to both
     * widths. When open, the list size is stored. In both states prefHeight ends as the face
     * height.
     */
    protected void measure(int minWidth, int maxWidth) {
        super.measure(minWidth, maxWidth);
        if (icon != null) {
            return;
        }
        if (hasPopup) {
            if (popupFace.icon == null) {
                popupFace.setIcon(getArrowImage());
            }
            if (popupClosed) {
                if ((popupFace.getText() == null) &&
                        (items.size() > 0)) {
                    ChoiceItem item = (ChoiceItem) items.get(0);
                    popupFace.setText(item.getText());
                }
                if (!popupFace.layoutValid) {
                    minWidth += marginLeft + borderWidth + paddingLeft + paddingRight + borderWidth + marginRight;
                    maxWidth += marginLeft + borderWidth + paddingLeft + paddingRight + borderWidth + marginRight;
                    popupFace.updateLayout(minWidth, maxWidth);
                }
                focusX = -9999;
            } else {
                listWidth = prefWidth;
                listHeight = prefHeight;
            }
            listOuterHeight = (prefHeight + marginTop + marginBottom);
            // A label above the list adds its height plus the gap, while an inline label adds
            // nothing.
            if ((!labelInline) && (labelItem != null)) {
                listOuterHeight += labelItem.itemHeight + labelGap;
            }
            prefHeight = popupFace.prefHeight;
        }
    }

    /**
     * The saved scroll offset is restored only when the parent is a ContainerItem, the same
     * condition under which openPopup saved it.
     */
    private void closePopup() {
        popupClosed = true;
        if ((parent instanceof ContainerItem)) {
            ((ContainerItem) parent).setScrollOffset(savedScrollOffset);
            focusX = -9999;
        }
        layoutValid = false;
    }

    /**
     * Does nothing when already open. Otherwise it focuses the selected item and takes the focus
     * rectangle from that item's bounds when it is laid out, or from the group's top with height
     * itemHeight plus 20 when it is not. outerHeight jumps to the full list height before
     * relayout.
     */
    private void openPopup() {
        if (!popupClosed) {
            return;
        }
        if ((parent instanceof ContainerItem)) {
            savedScrollOffset = ((ContainerItem) parent).getScrollOffset();
        }
        popupClosed = false;
        setFocusedIndex(selectedIndex);
        if (selectedIndex != -1) {
            Screen item = (Screen) items.get(selectedIndex);
            if (item.layoutValid) {
              focusX = item.itemX;
              focusY = item.itemY;
              focusHeight = item.itemHeight;
              focusWidth = item.itemWidth;
            } else {
              focusX = 0;
              focusY = 0;
              focusHeight = (itemHeight + 20);
              focusWidth = itemWidth;
            }
        }
        layoutValid = false;
        outerHeight = listOuterHeight;
    }

    /**
     * An empty list defers entirely to the container. While a popup is closed, the container's own
     * key handling is skipped and the checks below run directly.
     */
    protected boolean handleKey(int keyCode, int type) {
         if (items.size() == 0) {
            return super.handleKey(keyCode, type);
        }
        boolean handled = false;
        if ((!hasPopup) || (!popupClosed)) {
            handled = super.handleKey(keyCode, type);
        }
        if (!handled) {
            ChoiceItem item = (ChoiceItem) focusedItem;
            // FIRE on a closed popup, other than key 5, only reports a state change and consumes
            // the key.
            if ((hasPopup) && (popupClosed) && (type == Canvas.FIRE)) {
                if (keyCode != Canvas.KEY_NUM5) {
                    notifyStateChanged();
                    return true;
                }
            }
            // FIRE on a focused item toggles it in multiple lists or selects it otherwise;
            // non-implicit lists then commit.
            if ((type == Canvas.FIRE) && (keyCode != Canvas.KEY_NUM5) && (item != null)) {
                item.notifyStateChanged();
                if (multipleChoice) {
                    setItemSelected(item, !item.selected);
                } else {
                    setSelectedIndex(focusedIndex, true);
                }
                if(listType != Choice.IMPLICIT) commitSelection();
                return true;
            }
            // Digit keys map to item indices: KEY_NUM3 minus KEY_NUM1 gives index 2. The key acts
            // only when the list has at least three items, the list is not a closed popup, and the
            // item's focusMode is not 0.
            if ((keyCode >= Canvas.KEY_NUM1) && (keyCode <= Canvas.KEY_NUM9)) {
                int index = keyCode - Canvas.KEY_NUM1;
                if (index < items.size()) {
                    item = getItem(index);
                    if (((!hasPopup) || (!popupClosed)) && (item.focusMode != 0)) {
                        setSelectedIndex(index, true);
                        if (hasPopup) {
                            closePopup();
                        }
                        if (implicitList) {
                            ScreenCanvas scr = getCanvas();
                            if (scr != null) {
                                Command cmd = defaultCommand != null ? defaultCommand : Commands.select;
                                scr.fireCommand(cmd);
                            }
                        } else {
                            commitSelection();
                        }
                        notifyStateChanged();
                        return true;
                    }
                }
            }
            // Any other unhandled key while the popup is open closes it and is consumed.
            if ((hasPopup) && (!popupClosed)) {
                closePopup();
                return true;
            }
        }
        return handled;
    }

    /**
     * Multiple lists swap commands so that selected items offer Unmark and unselected ones offer
     * Mark.
     */
    protected void setItemSelected(ChoiceItem item, boolean selected) {
        item.setSelected(selected);
        if (multipleChoice) {
            if (selected) {
                item.removeCommand(markCommand);
                item.setCommand(unmarkCommand);
            } else {
                item.removeCommand(unmarkCommand);
                item.setCommand(markCommand);
            }
        }
    }

    /**
     * Only a FIRE release that is not key 5 is handled here. A pressed item in an implicit list
     * fires the default or select command and stops there when a canvas exists. A popup toggles
     * open or closed, clearing the pressed state before opening.
     */
    protected boolean handleRelease(int keyCode, int type) {
        if ((type != Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
            return super.handleRelease(keyCode, type);
        }
        ChoiceItem item = (ChoiceItem) focusedItem;
        if ((item != null) && (item.pressed)) {
            item.clearPressed();
            if (implicitList) {
                ScreenCanvas canvas = getCanvas();
                if (canvas != null) {
                    Command command = (defaultCommand != null) ? defaultCommand : Commands.select;
                    canvas.fireCommand(command);
                    return true;
                }
            }
        }
        if (hasPopup) {
            if (popupClosed) {
                clearPressed();
                openPopup();
            } else {
                closePopup();
            }
            return true;
        }
        return super.handleRelease(keyCode, type);
    }

    /**
     * Removes the previous default command (markCommand in multiple lists; select and the old
     * default otherwise) before adding the new one. The existing commandListener is kept in
     * listener the first time, unless it is this group; this group then becomes the
     * commandListener.
     */
    public void setCommand(Command command) {
        if(listType == Choice.MULTIPLE) removeCommand(markCommand);
        else {
            removeCommand(Commands.select);
            if(defaultCommand != null) removeCommand(defaultCommand);
        }
        if(listener == null && commandListener != this) listener = commandListener;
        addCommand(command);
        defaultCommand = command;
        itemCommand = command;
        commandListener = this;
    }
    /**
     * For a popup, the style goes to the face when closed; when open, the popup is marked closed
     * and relaid out after the canvas is told the item changed. Non-popup groups use the inherited
     * behaviour.
     */
    public void setLabel(Style style) {
        if (hasPopup) {
            boolean justClosed = false;
            if (popupClosed) {
                popupFace.applyStyle(style);
            } else {
                popupClosed = true;
                justClosed = true;
            }
            applyStyle(style);
            ScreenCanvas scr = getCanvas();
            if (scr != null) scr.itemChanged(this);
            if(justClosed) relayout();
        } else super.setLabel(style);
    }
    /**
     * A closed popup prefers focusStyle when set, applies the style to both face and group,
     * invalidates, and returns the style that was current before.
     */
    protected Style swapStyle(Style style, int mode) {
        if ((hasPopup) && (popupClosed)) {
          if (focusStyle != null) style = focusStyle;
          Style previous = currentStyle;
          popupFace.applyStyle(style);
          applyStyle(style);
          invalidate();
          return previous;
        }
        return super.swapStyle(style, mode);
    }
    /**
     * The face receives the same style as the group.
     */
    public void setStyle(Style style, boolean deep) {
        super.setStyle(style, deep);
        if ((hasPopup) && (popupFace != null)) {
            popupFace.applyStyle(style);
        }
        if ((hasPopup) && (popupFace.icon == null) &&
                (!selectCommandAdded) &&
                (listType == Choice.EXCLUSIVE) &&
                (icon == null)) {
            if (defaultCommand != null) addCommand(defaultCommand);
            else addCommand(Commands.select);
            selectCommandAdded = true;
        }
        // Exclusive lists without an icon get the select command, and the group always ends as its
        // own command listener.
        if((listType == Choice.EXCLUSIVE) && (icon == null)) addCommand(Commands.select);
        commandListener = this;
    }
    /**
     * Commands from other sources are ignored.
     */
    public void handleCommand(Command command, Screen source) {
        if (source == this) processCommand(command);
    }
    /**
     * Select, mark or the default command selects the focused item. It commits unless the list is
     * implicit or a popup is open, and toggles a popup with a repaint. The return value is false
     * only for implicit lists. Without a focused item, a closed popup just opens.
     */
    protected boolean processCommand(Command command) {
        if ((command == Commands.select) || (command == markCommand) || (command == defaultCommand)) {
            if (focusedIndex != -1) {
                setSelectedIndex(focusedIndex, true);
                if(listType != Choice.IMPLICIT) {
                    if ((!hasPopup) || (popupClosed)) {
                      commitSelection();
                    }
                }
                if (hasPopup) {
                    if (popupClosed) {
                      openPopup();
                    } else {
                      closePopup();
                    }
                    requestRepaint();
                }
                return !implicitList;
            }
            if ((hasPopup) && (popupClosed)) {
                openPopup();
                return true;
            }
        } else if (command == unmarkCommand) {
            if (focusedIndex != -1) {
                setSelectedIndex(focusedIndex, false);
                if(listType != Choice.IMPLICIT) {
                    if ((!hasPopup) || (popupClosed)) commitSelection();
                }
                return true;
            }
        } else if (listener != null) {
          listener.handleCommand(command, this);
          return true;
        }
        return super.processCommand(command);
    }
    /**
     * Replaces the listener that setCommand would otherwise capture.
     */
    public void setItemListener(DocHost listener) {
        this.listener = listener;
    }
}
