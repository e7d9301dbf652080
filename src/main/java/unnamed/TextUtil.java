/*
 * Small static helpers for testing text flags and for searching and replacing plain substrings
 * without regular expressions.
 */
package unnamed;

public class TextUtil {

    public static boolean parseFlag(String value, String trueText){
        // Null gives false, and surrounding spaces are ignored, so " Yes " matches "yes".
        return value != null && value.trim().equalsIgnoreCase(trueText);
    }

    public static String replaceAll(String text, String from, String to){
        StringBuffer result = new StringBuffer();
        int start = 0;
        int pos = text.indexOf(from);
        while(pos != -1){
            result.append(text.substring(start, pos)).append(to);
            // The search resumes after the match, so inserted text is never searched again; e.g.
            // replacing "a" with "aa" in "aa" gives "aaaa".
            start = pos + from.length();
            pos = text.indexOf(from, start);
        }
        return result.append(text.substring(start)).toString();
    }

    /**
     * Position of the last occurrence of part in text, -1 if none.
     */
    public static int indexOfText(String text, String part){
        int last = -1;
        int pos = text.indexOf(part);
        while(pos != -1){
            last = pos;
            // Stepping on by one finds overlapping matches; e.g. "aa" in "aaa" gives 1.
            pos = text.indexOf(part, pos + 1);
        }
        return last;
    }
}
