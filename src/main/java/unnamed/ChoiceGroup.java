package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChoiceGroup extends ContainerItem implements DocHost {

    public static final Command markCommand = new Command("Mark", Command.ITEM, 9);
    public static final Command unmarkCommand = new Command("Unmark", Command.ITEM, 10);

    protected int listType;

    private static Image checkImage;

    private boolean radioMode;
    private boolean implicitList;
    private boolean hasInnerList;
    private int lineColor = 0x000000;
    private int fillColor = 0xFFFFFF;
    private Command defaultCommand; // cached default command

    private int savedTop;
    private boolean innerExpanded;
    private int savedIndex;
    private int selectedIndex;
    private boolean dirtyFlag;
    private int innerX;
    private int innerY;

    private DocHost listener;
    private PopupItem innerList;

    public ChoiceGroup(String label, int listType, Style style) {
        this(label, listType, new String[0], null, style, false);
    }

    public ChoiceGroup(String label, int listType, String[] labels,
                       Image[] images, Style style, boolean allowImplicit) {
        this(label, listType, createItems(labels, images, listType, style), style, allowImplicit);
    }

    public ChoiceGroup(String title, int listType, ChoiceItem[] items, Style style, boolean allowImplicit) {
        super(title, false, style, -1);
        switch(listType){
            case Choice.EXCLUSIVE:
                break;
            case Choice.MULTIPLE:
                radioMode = true;
                break;
            case Choice.POPUP:
                hasInnerList = true;
                innerExpanded = true;
                innerList = new PopupItem(null, null, style);
                innerList.setLayout(8);
                innerList.setAppearance(2);
                innerList.parent = this;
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
            for(int i=0;i<items.length;i++) append(items[i]);
        }
    }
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

    protected Image getCheckImage() {
        if (checkImage == null) {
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
            checkImage = image;
        }
        return checkImage;
    }

    public ChoiceItem getItem(int index) {
        return (ChoiceItem) items.get(index);
    }
    public int append(String label, Image image, Style style) {
        return append(new ChoiceItem(label, image, listType, style), style);
    }
    public int append(ChoiceItem item){
        return append(item, null);
    }
    public int append(ChoiceItem item, Style style) {
        addItem((Screen) item);
        if (style != null) item.applyStyle(style);
        int index = items.size() - 1;
        if ((listType == 1) && (item.selected)) {
            if ((selectedIndex != -1) && (selectedIndex != index)) {
                ChoiceItem selectedItem = (ChoiceItem) getItemAt(selectedIndex);
                selectedItem.setSelected(false);
            }
            selectedIndex = index;
        }
        if (radioMode) {
            setItemSelected(item, item.selected);
            item.setItemListener((DocHost) this);
        }
        if ((hasInnerList) && (innerExpanded) &&
                (selectedIndex == -1)) {
            innerList.setText(item.text);
            selectedIndex = 0;
        }
        return index;
    }

    public int getSelectedIndex() {
        if ((radioMode) || (items.size() == 0)) {
            return -1;
        }
        if ((implicitList) && (focusedIndex != -1)) {
            return focusedIndex;
        }
        return selectedIndex;
    }

    public void setSelectedIndex(int index, boolean selected) {
        if (radioMode) {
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
            if (hasInnerList) innerList.setText(newSelected.getText());
        }
        if(layoutValid){
            layoutValid = false;
            requestRepaint();
        }
    }
    protected void updateInner() {
        if ((hasInnerList) && (!innerExpanded)) {
            expandInner();
        }
    }

    public void paintContent(int x, int y, int left, int right, Graphics graphics) {
        if (icon != null) {
            super.paintContent(x, y, left, right, graphics);
            return;
        }
        if ((hasInnerList) && (innerExpanded)) {
            if (right - left < innerList.prefWidth) {
                innerList.updateLayout(right - left, right - left);
            }
            innerList.paintContent(x, y, left, right, graphics);
        } else {
            super.paintContent(x, y, left, right, graphics);
        }
    }

    protected void updateLayout(int minWidth, int maxWidth) {
        super.updateLayout(minWidth, maxWidth);
        if (icon != null) {
            return;
        }
        if ((hasInnerList) && (!innerExpanded)) {
            outerWidth += innerX - prefWidth;
            outerHeight += innerY - prefHeight;
        }
    }

    protected void measure(int minWidth, int maxWidth) {
        super.measure(minWidth, maxWidth);
        if (icon != null) {
            return;
        }
        if (hasInnerList) {
            if (innerList.icon == null) {
                innerList.setIcon(getCheckImage());
            }
            if (innerExpanded) {
                if ((innerList.getText() == null) &&
                        (items.size() > 0)) {
                    ChoiceItem item = (ChoiceItem) items.get(0);
                    innerList.setText(item.getText());
                }
                if (!((PopupItem) innerList).layoutValid) {
                    minWidth += marginLeft + borderWidth + paddingLeft + paddingRight + borderWidth + marginRight;
                    maxWidth += marginLeft + borderWidth + paddingLeft + paddingRight + borderWidth + marginRight;
                    innerList.updateLayout(minWidth, maxWidth);
                }
                focusX = -9999;
            } else {
                innerX = prefWidth;
                innerY = prefHeight;
            }
            savedTop = (prefHeight + marginTop + marginBottom);
            if ((!labelInline) && (labelItem != null)) {
                savedTop += labelItem.itemHeight + labelGap;
            }
            prefHeight = innerList.prefHeight;
        }
    }

    private void expandInner() {
        innerExpanded = true;
        if ((parent instanceof ContainerItem)) {
            ((ContainerItem) parent).setScrollOffset(savedIndex);
            focusX = -9999;
        }
        layoutValid = false;
    }

    private void collapseInner() {
        if (!innerExpanded) {
            return;
        }
        if ((parent instanceof ContainerItem)) {
            savedIndex = ((ContainerItem) parent).getScrollOffset();
        }
        innerExpanded = false;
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
        outerHeight = savedTop;
    }

    protected boolean handleKey(int keyCode, int type) {
         if (items.size() == 0) {
            return super.handleKey(keyCode, type);
        }
        boolean b = false;
        if ((!hasInnerList) || (!innerExpanded)) {
            b = super.handleKey(keyCode, type);
        }
        if (!b) {
            ChoiceItem item = (ChoiceItem) focusedItem;
            if ((hasInnerList) && (innerExpanded) && (type == 8)) {
                if (keyCode != 53) {
                    notifyStateChanged();
                    return true;
                }
            }
            if ((type == 8) && (keyCode != 53) && (item != null)) {
                item.notifyStateChanged();
                if (radioMode) {
                    setItemSelected(item, !item.selected);
                } else {
                    setSelectedIndex(focusedIndex, true);
                }
                if(listType != Choice.IMPLICIT) commitSelection();
                return true;
            }
            if ((keyCode >= 49) && (keyCode <= 57)) {
                int index = keyCode - 49;
                if (index < items.size()) {
                    item = getItem(index);
                    if (((!hasInnerList) || (!innerExpanded)) && (item.focusMode != 0)) {
                        setSelectedIndex(index, true);
                        if (hasInnerList) {
                            expandInner();
                        }
                        if (implicitList) {
                            ScreenCanvas scr = ((Screen) this).getCanvas();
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
            if ((hasInnerList) && (!innerExpanded)) {
                expandInner();
                return true;
            }
        }
        return b;
    }

    protected void setItemSelected(ChoiceItem item, boolean selected) {
        item.setSelected(selected);
        if (radioMode) {
            if (selected) {
                item.removeCommand(markCommand);
                item.setCommand(unmarkCommand);
            } else {
                item.removeCommand(unmarkCommand);
                item.setCommand(markCommand);
            }
        }
    }

    protected boolean handleRelease(int keyCode, int type) {
        if ((type != 8) || (keyCode == 53)) {
            return super.handleRelease(keyCode, type);
        }
        ChoiceItem item = (ChoiceItem) focusedItem;
        if ((item != null) && (item.pressed)) {
            item.clearPressed();
            if (implicitList) {
                ScreenCanvas canvas = ((Screen) this).getCanvas();
                if (canvas != null) {
                    Object command = (defaultCommand != null) ? defaultCommand : Commands.select;
                    canvas.fireCommand((Command) command);
                    return true;
                }
            }
        }
        if (hasInnerList) {
            if (innerExpanded) {
                clearPressed();
                collapseInner();
            } else {
                expandInner();
            }
            return true;
        }
        return super.handleRelease(keyCode, type);
    }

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
    public void setLabel(Style style) {
        if (hasInnerList) {
            boolean b = false;
            if (innerExpanded) {
                innerList.applyStyle(style);
            } else {
                innerExpanded = true;
                b = true;
            }
            applyStyle(style);
            ScreenCanvas scr = ((Screen) this).getCanvas();
            if (scr != null) scr.itemChanged(this);
            if(b) relayout();
        } else super.setLabel(style);
    }
    protected Style swapStyle(Style style, int mode) {
        if ((hasInnerList) && (innerExpanded)) {
          if (focusStyle != null) style = focusStyle;
          Style previous = currentStyle;
          innerList.applyStyle(style);
          applyStyle(style);
          invalidate();
          return previous;
        }
        return super.swapStyle(style, mode);
    }
    public void setStyle(Style style, boolean deep) {
        super.setStyle(style, deep);
        if ((hasInnerList) && (innerList != null)) {
            innerList.applyStyle(style);
        }
        if ((hasInnerList) && (innerList.icon == null) &&
                (!dirtyFlag) &&
                (listType == Choice.EXCLUSIVE) &&
                (icon == null)) {
            if (defaultCommand != null) addCommand(defaultCommand);
            else addCommand(Commands.select);
            dirtyFlag = true;
        }
        if((listType != Choice.MULTIPLE) && (listType == Choice.EXCLUSIVE) && (icon == null)) addCommand(Commands.select);
        commandListener = this;
    }
    public void handleCommand(Command command, Screen source) {
        if (source == this) processCommand(command);
    }
    protected boolean processCommand(Command command) {
        if ((command == Commands.select) || (command == markCommand) || (command == defaultCommand)) {
            if (focusedIndex != -1) {
                setSelectedIndex(focusedIndex, true);
                if(listType != Choice.IMPLICIT) {
                    if ((!hasInnerList) || (innerExpanded)) {
                      commitSelection();
                    }
                }
                if (hasInnerList) {
                    if (innerExpanded) {
                      collapseInner();
                    } else {
                      expandInner();
                    }
                    requestRepaint();
                }
                return !implicitList;
            }
            if ((hasInnerList) && (innerExpanded)) {
                collapseInner();
                return true;
            }
        } else if (command == unmarkCommand) {
            if (focusedIndex != -1) {
                setSelectedIndex(focusedIndex, false);
                if(listType != Choice.IMPLICIT) {
                    if ((!hasInnerList) || (innerExpanded)) commitSelection();
                }
                return true;
            }
        } else if (listener != null) {
          listener.handleCommand(command, this);
          return true;
        }
        return super.processCommand(command);
    }
    public void setItemListener(DocHost listener) {
        this.listener = listener;
    }
}
