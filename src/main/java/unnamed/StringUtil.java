package unnamed;

import java.util.Vector;

public class StringUtil {

    public static boolean isEmpty(String text){
        return text == null || text.length() == 0;
    }

    public static void sleep(int ms){
        try{
            Thread.sleep(ms);
        }catch(InterruptedException ie){
        }
    }

    /**
     * Splits text at each delimiter into at most max parts; the last part
     * keeps the rest of the text.
     */
    public static String[] split(String text, String delimiter, short max){
        Vector parts = new Vector();
        int start = 0;
        int pos = text.indexOf(delimiter);
        // A max of 1 or less gives the whole text as one part; split("a,b,c", ",", 2) gives "a"
        // and "b,c".
        while(pos != -1 && parts.size() < max - 1){
            parts.addElement(text.substring(start, pos));
            start = pos + delimiter.length();
            pos = text.indexOf(delimiter, start);
        }
        // The rest is always added, so empty text gives one empty part.
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
