/*
 * Returns the stored value as-is unless grayscale. In grayscale, -1 stays -1, indices 0, 3 and 5
 * give white and every other index gives black. getCachedColor boxes the result on first use;
 * toString prints it in hex.
 */
package unnamed;

public class PaletteColor {
    private int colorIndex;
    private boolean grayscale;
    private transient Integer cachedColor;

    public PaletteColor(int index){ this(index, false); }
    public PaletteColor(int index, boolean gray){ colorIndex = index; grayscale = gray; }

    public PaletteColor(){}
    public Integer getCachedColor(){
        if(cachedColor == null) cachedColor = new Integer(getColor());
        return cachedColor;
    }

    public int getColor(){
        if(!grayscale) return colorIndex;
        if(colorIndex == -1) return -1;
        switch(colorIndex){
            case 0: return 0xFFFFFF;
            case 1: return 0x000000;
            case 3: return 0xFFFFFF;
            case 5: return 0xFFFFFF;
        }
        return 0x000000;
    }

    public String toString(){
        try { return Integer.toHexString(getColor()); }
        catch(IllegalStateException ex){ return super.toString(); }
    }
}
