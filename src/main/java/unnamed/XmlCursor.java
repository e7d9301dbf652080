/*
 * Wraps a kxml2 pull parser so that event queries never throw XmlPullParserException. The first
 * parse failure sets the ended flag, and from then on getEventType and next report END_DOCUMENT
 * and getName returns null. The attribute lookup by name and the attribute count answer only at a
 * start tag, giving null or zero elsewhere.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull cursor over kxml2: 1 end of document, 2 start tag, 3 end tag, 4 text.
 * A parse error ends the document.
 */
public class XmlCursor {
    private final KXmlParser parser = new KXmlParser();
    private boolean ended = false;

    public XmlCursor(Reader reader) throws IOException {
        try{
            parser.setInput(reader);
        }catch(XmlPullParserException e){
            // A setup failure is rethrown as IOException that carries only the parser's message.
            throw new IOException(e.getMessage());
        }
    }

    public int getEventType(){
        if(ended) return XmlPullParser.END_DOCUMENT;
        try{
            return parser.getEventType();
        }catch(XmlPullParserException e){
            ended = true;
            return XmlPullParser.END_DOCUMENT;
        }
    }

    public int next(){
        // Once ended, next no longer advances, so repeated calls keep returning END_DOCUMENT.
        if(getEventType() == XmlPullParser.END_DOCUMENT) return XmlPullParser.END_DOCUMENT;
        try{
            return parser.next();
        }catch(Exception e){
            e.printStackTrace();
            ended = true;
            return XmlPullParser.END_DOCUMENT;
        }
    }

    public String getName(){
        return ended ? null : parser.getName();
    }

    private boolean atStartTag(){
        return getEventType() == XmlPullParser.START_TAG;
    }

    public String getAttribute(String name){
        return atStartTag() ? parser.getAttributeValue(null, name) : null;
    }

    public int getAttributeCount(){
        return atStartTag() ? parser.getAttributeCount() : 0;
    }

    public String getAttributeName(int index){
        // There is no start-tag check here; index must be below getAttributeCount.
        return parser.getAttributeName(index);
    }

    public String getAttributeValue(int index){
        return parser.getAttributeValue(index);
    }

    public boolean isSpace(){
        try{
            // In the XmlPull API, isWhitespace throws outside text events, so the event test must
            // come first to short-circuit.
            return getEventType() == XmlPullParser.TEXT && parser.isWhitespace();
        }catch(XmlPullParserException e){
            return false;
        }
    }

    public String getText(){
        return parser.getText();
    }
}
