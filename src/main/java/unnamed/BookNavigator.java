package unnamed;

import com.i3.DocView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The BookNavigator object does all the heavy lifting
 * reading xml files and providing methods for navigating through
 * documents.
 *
 * Parser event types used below: 1 end of document, 2 start tag,
 * 3 end tag, 4 text.
 */
public class BookNavigator
{
	String savedPath = null; // saved location
	String savedBackPath = null; // saved location 

	public boolean bookmarked = false;
	int navMode = 0;

	// state of current reader
	Hashtable attributeCache = new Hashtable();
	String bookPath = "/book.xml";
	InputStream currentStream = null;
	Reader currentReader = null;
	XmlCursor xmlCursor = null;

	// cursor stack
	Stack streamStack = new Stack();
	Stack readerStack = new Stack();
	Stack cursorStack = new Stack();

	// config items
	public String startTag = null;
	public String rootTag = null;
	public String readTag = null;
	public String indexTag = null;
	int searchChoiceLevels = 0;
	public int indexChoiceLevels = 0;
	public String bookmarkCommandText = null;
	public String menuCommandText = null;
	public String bookmarkSavedText = null;

	// persistence container
	DocView docView;
	// search interation
	boolean searching = false;
	boolean searchRunning = false;

	int searchBaseDepth = 0;
	String nextSearchPath = "";
	String lastSearchPath = "";

	// element stack
	String matchName = "";
	String matchValue = "";
	boolean matchFound = false;

	Stack tagStack = new Stack();
	Stack tagCountStack = new Stack();
	Stack savedStateStack = new Stack();

	int tagCountLevel = -1;
	String currentPath = "";
	public String[] indexLevelLabels;

	// heading on page
	String heading = null;
	String headingAttr1 = null;
	String headingAttr2 = null;
	String headingAttr3 = null;
	String heading1Text = null;
	String heading2Text = null;
	String heading3Text = null;
	String headingTextAttr = null;
	String titlePrefix = null;
	boolean focusItems = false;

	// tag counter 
	TagCounter currentTag = new TagCounter(this);
	String lastTagName = "";

	// current page info
	String pageOnTag = null; // tag of page toplevel element
	String readBlock = null;
	String currentPageName = "";
	String pageOnValue = "";

	// index items
	int maxDepth = 1000;

	// book marking
	String currentLocation = null;
	MenuCommand pendingItem = null;
	String bookmarkPath = null;

	public boolean indexReady = true;

	/**
	 * book utility
	 */
	public BookNavigator(DocView doc)
	{	// store doc view
		docView = doc;
		// settings for library
		if (null == startTag) {
			// book.xml file contains the root element from 
			// the source xml library file with attributes and
			// customized text to display on the UI.  settings
			// are uses throughout the UI
			// read the file back from the resource file to obtain
			// values and store them in the object.

			// open book.xml file
			pushResource(bookPath, false);
			// get config items
			startTag = xmlCursor.getAttribute("startAtTag");
			rootTag = xmlCursor.getAttribute("rootTag");
			readTag = xmlCursor.getAttribute("readTag");
			indexTag = xmlCursor.getAttribute("indexTag");
			String showGoTo = xmlCursor.getAttribute("showGoto");
			if (!StringUtil.isEmpty(showGoTo)) {
				docView.canGoTo = TextUtil.parseFlag(showGoTo, "true");
			}
			// general setup
			String lName = xmlCursor.getAttribute("indexChoiceLevelLabel");
			if (null != lName) {
				// On a parse failure the setting keeps its default.
				try { indexLevelLabels = StringUtil.split(lName, ",", (short) 1000); }
				catch(NullPointerException ne) { }
				catch(Exception e) { }
			}
			String searchLevels = xmlCursor.getAttribute("searchChoiceLevels");
			if (null != searchLevels) {
				try { searchChoiceLevels = Integer.parseInt(searchLevels); }
				catch(NullPointerException ne) { }
				catch(Exception e) { }
			}
			String scLevels = xmlCursor.getAttribute("indexChoiceLevels");
			if (null != scLevels) {
				try { indexChoiceLevels = Integer.parseInt(scLevels); }
				catch(NullPointerException ne) { }
				catch(Exception e) { }
			}
			// menu commands		
			menuCommandText = xmlCursor.getAttribute("menuCommandText");
			if (null == menuCommandText) { menuCommandText = "Menu"; }
			bookmarkCommandText = xmlCursor.getAttribute("bookmarkCommandText");
			if (null == bookmarkCommandText) { bookmarkCommandText = "Bookmark"; }
			bookmarkSavedText = xmlCursor.getAttribute("bookmarkSavedText");
			if (null == bookmarkSavedText) { bookmarkSavedText = "Bookmark Saved";	}
		}
		String debug = xmlCursor.getAttribute("debug");
		if (null != debug) {
			docView.skipDelays = debug.equals("true"); 
		}	
		// Both records are read before popStream closes the config stream.
		savedBackPath = readRecord(2); 
		savedPath = readRecord(1); 
		// close config file
		popStream();
	}

	/**
	 * goto root 
	 */
	public void gotoRoot()
	{	loadPageAsync(rootTag);
	}

	/**
	 * go to start
	 */
	public void gotoStart()
	{	gotoPath(startTag);
	}

	/**
	 * go to saved path
	 */
	public void gotoSavedPath()
	{	if (!StringUtil.isEmpty(savedPath)) {
			// Only values shaped like buildPath output (starting "/" and ending "]") are used;
			// anything else falls back to readTag.
			if (!savedPath.startsWith("/") || !savedPath.endsWith("]")) {
				savedPath = readTag;
			}
			loadPageAsync(savedPath); 
		}
		else {
			loadPageAsync(readTag);
		}
	}

	/**
	 * go to saved back path
	 */
	public void gotoSavedBackPath()
	{	if (!StringUtil.isEmpty(savedBackPath)) {
			if (!savedBackPath.startsWith("/") || !savedBackPath.endsWith("]")) {
				savedBackPath = readTag;
			}
			loadPageAsync(savedBackPath); 
		}
		else {
			loadPageAsync(readTag);
		}
	}

	/**
	 * search utility
	 * note: strips accents and apostrophes so that
	 * searches can compare plain text
	 */
	String stripAccents(String s)
	{	s = s.replace('à', 'a');
		s = s.replace('á', 'a');
		s = s.replace('â', 'a');
		s = s.replace('ã', 'a');
		s = s.replace('ä', 'a');
		s = s.replace('å', 'a');
		s = s.replace('è', 'e');
		s = s.replace('é', 'e');
		s = s.replace('ê', 'e');
		s = s.replace('ë', 'e');
		s = s.replace('ì', 'i');
		s = s.replace('í', 'i');
		s = s.replace('î', 'i');
		s = s.replace('ï', 'i');
		s = s.replace('ò', 'o');
		s = s.replace('ó', 'o');
		s = s.replace('ô', 'o');
		s = s.replace('õ', 'o');
		s = s.replace('ö', 'o');
		s = s.replace('ù', 'u');
		s = s.replace('ú', 'u');
		s = s.replace('û', 'u');
		s = s.replace('ü', 'u');
		s = s.replace('ý', 'y');
		s = s.replace('ÿ', 'y');
		// Apostrophes are removed too, so "l'été" compares as "lete".
		s = TextUtil.replaceAll(s, "'", "");
		return s;
	}
	
	/**
	 * search text in a path
	 */
	public void search(String path, String searchFor, boolean fromStart)
	{	String searchText = stripAccents(searchFor.toLowerCase().trim());
		int searchLen = searchText.length();
		if (fromStart) {
			// start search from given path
			restartAt(path);
			readAttributes(false, false);
			searchBaseDepth = tagStack.size();

		} 
		else {
			// continue search from last point
			String current = buildPath(false);
			if (!nextSearchPath.equals(current)) {
				restartAt(nextSearchPath);
			}
		}
		navMode = 1;
		searching = true;
		searchRunning = true;
		try {
			int tickCount = 0;
			int inc = 0;
			int searchCount = 0;
			Date start = new Date();
			// Only the subtree below the starting element is searched, and the loop stops after 25
			// hits so the results can be paged.
			while (tagStack.size() >= searchBaseDepth && searchCount < 25) {
				nextToken(true, true); 
				// Every 61 tokens the cancel flag set by resetState is checked and the status
				// refreshed. The title gains a dot at the 5th, 10th and 15th refresh, and then the
				// count starts again.
				if (++tickCount > 60) {
					if (!searching) { break; }
					tickCount = 0;
					if (++inc == 5) {
						docView.setFormTitle("Searching .");
					}
					else if (inc == 10) {
						docView.setFormTitle("Searching ..");
					}
					else if (inc == 15) {
						docView.setFormTitle("Searching ...");
						inc = 0;
					}
					// show searching status
					String status = "Found: " + searchCount + "\n";
					status += "In: " + buildLocation();
					docView.setSearchText(status);
				}
				// check text content for the search text
				if (4 == xmlCursor.getEventType()) {
	            	String text = xmlCursor.getText().trim(); 
            		// Text shorter than the search text cannot contain it. Both sides pass through
            		// stripAccents and lower case, so they compare in the same form.
            		if (text.length() >= searchLen) {
	            		String find = stripAccents(text.toLowerCase());
	                	if (-1 != find.indexOf(searchText)) {
	                		// show search items
                        	String lPath = buildPath(false);
                        	// "[f]" makes the opened link stop at this element, see seekPath.
                        	String fLPath = lPath + "[f]";
                        	++searchCount;
							lastSearchPath = buildLocation();
                        	MenuCommand createCommand = docView.createCommand("GoTo", fLPath);
                        	docView.showLink(lastSearchPath, createCommand, "I3_SEARCH_ITEM", false);
	                	}
	            	}
				}
			}
			// show next 25 item 
			if (searchCount == 25) {
				String text = "Next 25";
				// search items
				MenuCommand nextCommand = docView.createCommand(text, "searchNext");
				docView.showLink(text, nextCommand, "I3_SEARCH_ITEM", false);
				lastSearchPath = buildLocation();
				nextSearchPath = buildPath(false);
			}
			else {
				// stop search
				nextSearchPath = "";
			}
			// complete
			Date end = new Date();
			long total = (end.getTime()-start.getTime())/1000;
			// show done
			docView.setFormTitle("Search Complete.");
			String status = "Found: " + searchCount + " for '" + searchFor + "'\n";
			status += "In: " + total + " sec";
			docView.setSearchText(status);
		}
		catch(Exception e) { }
		// Cleared on every exit, including exceptions, because resetState waits for this flag to
		// drop.
		searchRunning = false;
	}

	/**
	 * set last saved location
	 */
	public void setSavedPath(String path)
	{	savedPath = path; 
		writeRecord(1, path); 
	}

	/**
	 * set backup saved path
	 */
	public void backupSavedPath()
	{	savedBackPath = savedPath; 
		setSavedBackPath(savedPath);
	}

	/**
	 * set last back saved location
	 */
	public void setSavedBackPath(String path)
	{	savedPath = path;
		writeRecord(2, path);
	}

	/**
	 * pop all streams from the stack
	 */
	public void popAllStreams()
	{	while(streamStack.size() > 0) {
			popStream();
		}
	}

	/**
	 * load the formatting.xml to determine how to item are displayed
	 */
	public void loadFormatting()
	{	try {
			// open formatting.xmlfile
			currentStream = this.getClass().getResourceAsStream("/formatting.xml");
			try {
				currentReader = new InputStreamReader(currentStream, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// ow well garbled is better than nothing!
				currentReader = new InputStreamReader(currentStream);
			}
			try {
				xmlCursor = new XmlCursor(currentReader);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			// read until end of document
			while(xmlCursor.getEventType() != 1) {
				xmlCursor.next();
				// check if format tag
				String eleName = xmlCursor.getName();
				if (null != eleName) { 
					if (xmlCursor.getEventType() == 2 && eleName.equals("FORMAT")) {
						// obtain existing settings and store optional ones
						int color = -1;
						int frameColor = -1;
						int focusColor = -1;
						int backgroundColor = -1;
						int focusBackgroundColor = -1;
						boolean showFrame = false;
						if (xmlCursor.getAttributeCount() > 0) {
							// obtain attrs for tag section
							String tags = xmlCursor.getAttribute("tags");
							String align = xmlCursor.getAttribute("aligh");
							String format = xmlCursor.getAttribute("format");
							String c = xmlCursor.getAttribute("color");
							String fc = xmlCursor.getAttribute("focusColor");
							String bc = xmlCursor.getAttribute("backgroundColor");
							String fbc = xmlCursor.getAttribute("focusBackgroundColor");
							String frc = xmlCursor.getAttribute("frameColor");
							String sf = xmlCursor.getAttribute("showFrame");
							// parse attrs
							if (StringUtil.isEmpty(align)) {
								align = "left";
							}
							// format colors
							try {
								if (null != c) {
									c = TextUtil.replaceAll(c, "#", "");
									// Hex is parsed as long and then cast, so eight-digit values
									// such as "FF000000" still fit an int. "#FF0000" gives
									// 16711680. Colors stay -1 when absent or unparsable.
									color = (int)Long.parseLong(c, 16);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							try {
								if (null != frc) {
									frc = TextUtil.replaceAll(frc, "#", "");
									frameColor = (int)Long.parseLong(frc, 16);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							try {
								if (null != fc) {
									fc = TextUtil.replaceAll(fc, "#", "");
									focusColor = (int)Long.parseLong(fc, 16);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							try {
								if (null != bc) {
									bc = TextUtil.replaceAll(bc, "#", "");
									backgroundColor = (int)Long.parseLong(bc, 16);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							try {
								if (null != fbc) {
									fbc = TextUtil.replaceAll(fbc, "#", "");
									focusBackgroundColor = (int)Long.parseLong(fbc, 16);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if (null != sf && sf.equals("true")) {
								showFrame = true;
							}
							// tag list
							String [] tList = StringUtil.split(tags, ",", (short) 1000);
							// add to list
							int tIdx = 0;
							int tLen = tList.length;
							while(tIdx < tLen) {
								docView.addStyle(tList[tIdx], align, format, color, focusColor, backgroundColor, 
										focusBackgroundColor, frameColor, showFrame);
								++tIdx;
							}
						}
					}
				}
			}
			// close formatting.xml file
			try { 
				xmlCursor = null;
				currentReader.close(); 
				currentReader = null; 
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * pop stream from the stack
	 */
	public void popStream()
	{	// get previous stream
		// The three stacks are pushed and popped together, so their entries stay aligned. When the
		// last entry is popped, the current fields keep the popped values.
		if (streamStack.size() > 0) { 
			InputStream ipS = (InputStream) streamStack.pop();
			Reader r = (Reader) readerStack.pop();
			XmlCursor cursor = (XmlCursor) cursorStack.pop();
			try { 
				// close old stream
				if (null != ipS) { 
					ipS.close(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// get new values
			if (streamStack.size() > 0) { 
				currentStream = (InputStream) streamStack.peek();
				currentReader = (Reader) readerStack.peek();
				xmlCursor = (XmlCursor) cursorStack.peek();
			}
		}
	}

	/**
	 * push stream onto the stack
	 */
	public void pushResource(String resPath, boolean reset)
	{	currentStream = this.getClass().getResourceAsStream(resPath);
		streamStack.push(currentStream);
		try {
			currentReader = new InputStreamReader(currentStream, "utf-8");
		} catch (Exception e1) {
			e1.printStackTrace();
			// ow well garbled is better than nothing!
			currentReader = new InputStreamReader(currentStream);
		}
		readerStack.push(currentReader);
		try {
			xmlCursor = new XmlCursor(currentReader);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		cursorStack.push(xmlCursor);
		// move to the first start tag
		while(xmlCursor.getEventType() != 2) {
			xmlCursor.next();
		}
		// reset starts the path at the root element with sibling count 1, as buildPath expects for
		// the first segment.
		if (reset) {
			tagStack.removeAllElements(); // tag stack
			String tagName = xmlCursor.getName();
			tagStack.push(tagName); // load first tag 
			tagCountStack.removeAllElements(); // tag count
			TagCounter sTC = new TagCounter(this);
			sTC.count = 1;
			tagCountStack.push(sTC);
			currentTag = new TagCounter(this);
		}
	}

	/*
	 * given a path return the name
	 */
	public String tagNameOf(String path)
	{	// remove terminal slash
		if (path.endsWith("/")) {
			path = path.substring(0, path.length()-1);
		}
		// remove attributes from tag name
 		int posSlash = TextUtil.indexOfText(path, "/");
 		posSlash = posSlash+1;
		if (-1 != posSlash) {
			int posLen = path.length();
			path = path.substring(posSlash, posLen);
		}
		int posEnd = TextUtil.indexOfText(path, "[");
		if (-1 != posEnd) {
			path = path.substring(0, posEnd);
		}
		// return value
		return path;
	}

	/**
	 * seek to the given location in this document
	 * can use an extended XPATH value of the form 
	 * "/TAGNAME[attrname1='attrvalue1']/TAGNAME[attrname2='attrvalue2']
	 * to find a specific tag with those attributes wihin a path.
	 */
	public boolean seekPath(String readPath)
	{	// check if seek path
		navMode = 0; // seek mode
		boolean inNode = true;
		boolean found = false;
		boolean foundAttr = false;
		boolean endCount = false;
		int levelStart = tagStack.size();
		int endVal = 0; // saved count val
		if (readPath.endsWith("/")) {
			readPath = readPath.substring(0, readPath.length()-1);
		}
		// count name of tag includes attribute values eg: tagname[attr=val]
		String tagName = readPath;
		int posSlash = readPath.indexOf("/");
		if (-1 != posSlash) {
			if (0 == posSlash) {
				// absolute addressing
				readPath = readPath.substring(1, readPath.length());
				posSlash = readPath.indexOf("/");
			}
			if (-1 != posSlash) {
				// path remainder
				tagName = readPath.substring(0, posSlash);
				readPath = readPath.substring(posSlash, readPath.length());
			}
			else {
				tagName = readPath;
			}
		}	
		// aditional attr checks
		Vector attrNames = null;
		Vector attrVals = null;
		// initialize Vectors if not null
		if (tagName.indexOf("[") != -1) {
			// null all attr items
			int idx = 0;
			attrNames = new Vector();
			attrVals =  new Vector();
			// split on [ character
			String [] attrParts = StringUtil.split(tagName, "[", (short) 1000);
			int len = attrParts.length;
			tagName = attrParts[0];
			// parse attributelist
			idx=1;
			while (idx < len) {
				// remove [, ] and @ then load attributes
				String attrLine = attrParts[idx];
				attrLine = TextUtil.replaceAll(attrLine, "[", "");
				attrLine = TextUtil.replaceAll(attrLine, "]", "");
				attrLine = TextUtil.replaceAll(attrLine, "@", "");
                // split name and value
                String [] bits = StringUtil.split(attrLine, "=", (short) 1000);
                String aName = bits[0];
                char aChr = aName.charAt(0);
                // A trailing "[f]" segment stops the seek at once, which leaves the cursor where
                // it is. The first attribute parsed for this tag becomes the match that
                // readAttributes flags in navMode 1, so "[f]" needs at least one attribute segment
                // before it, as in "ch[tagCount='3'][f]".
                if (aChr == 'f' && aName.equals("f")) {
                	matchName = (String) attrNames.elementAt(0);
                	matchValue = (String) attrVals.elementAt(0);
                	// return immediately
                	return true;
                }
                else {
	                String aVal = bits[1];
					aVal = TextUtil.replaceAll(aVal, "'", "");
					// A tagCount attribute selects by sibling position rather than by an attribute
					// value. It is still added to attrNames, so an "[f]" after it matches on
					// tagCount.
					if (aName.equals("tagCount")) {
	                	// using count value
	                	endVal = Integer.parseInt(aVal);
	                	endCount = true;
					}
	                // store values
	                attrNames.addElement(aName);
	                attrVals.addElement(aVal);
                }
				++idx;
			} 
		}
		// eg: ro/*/ce
		boolean wildCard = false;
		if ('*' == tagName.charAt(0)) {
			// read tag
			wildCard = true;
		}
		// search for the correct child and check tag/attr values
		String toTag = xmlCursor.getName();
		while(inNode) {
			// move to new element start
			while(tagStack.size() > levelStart) { toTag = nextToken(false, true); }
			while(xmlCursor.getEventType() != 2) { toTag = nextToken(false, true); }
			// found value of count 
			if (endCount) {
				int curTagCount = currentTagCount();
				// Matches only a child at the starting level whose sibling position equals the
				// requested count.
				if ((tagStack.size() == levelStart)
					&& (endVal == curTagCount)) {
					found = true; // found tagCount node name
				}
			}
			else {
				if (!wildCard) {
					// match tagname  first
					while(((null == toTag) || !toTag.equals(tagName)) 
							&& (xmlCursor.getEventType() != 1)) {
						toTag = nextToken(false, true);
					}
				}
				else {
					toTag = nextToken(false, true);
					while(null == toTag) { toTag = nextToken(false, true); }
				}
				// check if moved to end of document
				if (xmlCursor.getEventType() == 1) {
					// end of inner loop / path not found.
					return false;
				}
				// search for matching attr values if not null
				if (null != attrNames) {
					int aIdx = 0;
					int aLen = attrNames.size();
					while(aIdx < aLen) {
						String aName = (String)attrNames.elementAt(aIdx);
						String aVal = (String)attrVals.elementAt(aIdx);
						String foundAval = xmlCursor.getAttribute(aName);
						if ((null != foundAval) && foundAval.equals(aVal)) {
							foundAttr = true;
						}
						else {
							foundAttr = false;
							break; // exit loop
						}
						++aIdx;
					}
					found = foundAttr;
				}
				else {
					// no attr for this tag name match
					found = true;
				}
			}
			// check if found is true
			if (found) {
				// exit loop
				break;
			}
			toTag = nextToken(false, false);
		}
		// Only the first segment is consumed here; the remainder, still starting with "/", is
		// sought recursively from the element just matched.
		if (-1 != posSlash) {
			if (found) {
				// store info in current tag and read to end tag
				readAttributes(false, true);
				// read to end of element
				nextToken(true, true);
			}
			// recurse for extended path, read tag
			return seekPath(readPath);
		}
		// return result
		return true;
	}

	/**
	 * get current tag count in value
	 */
	public int currentTagCount()
	{	TagCounter aTC = (TagCounter) tagCountStack.peek();
		return aTC.count;
	}

	/**
	 * read next token from the current page
	 * returns the name of the tag evaluated
	 */
	public String nextToken(boolean readPageOn, boolean updatePath)
	{	// read to the next start tag, end tag, text or end of document
		xmlCursor.next();
		while(xmlCursor.isSpace()) {
			xmlCursor.next();
		}
		while(xmlCursor.getEventType() != 2 
						&& xmlCursor.getEventType() != 3
						&& xmlCursor.getEventType() != 4
						&& xmlCursor.getEventType() != 1) {
			xmlCursor.next();
		}
		// get tag name at current level
		String token = xmlCursor.getName();
		if (xmlCursor.getEventType() == 2) {
			// check if "_" included
			if ((token.charAt(0) == '_') && token.equals("_")) {
				if (!readPageOn) {
					token = nextToken(readPageOn, updatePath);
				}
				else {
					String readPage = xmlCursor.getAttribute("_"); 
					if (null != readPage) {
						// recurse new page
						pushResource(readPage, false);
						token = nextToken(readPageOn, updatePath);
					}
				}
			}
			else {
				if (updatePath) {
					// store attributes
					readAttributes(false, false);
				}
				// increase tag count by one
				tagStack.push(token);
				// The counter for this level is bumped and then pushed, so the new element's entry
				// on tagCountStack holds its 1-based position among its siblings; a fresh counter
				// starts for its children. Example: the third <ch> under <book> is pushed with
				// count 3.
				currentTag.count++;
				tagCountStack.push(currentTag);
				currentTag = new TagCounter(this);
			}
		}
		else if (xmlCursor.getEventType() == 3) {
			// pop the tag if it closes the current element
			if (token.equals(tagStack.peek())) {
				lastTagName = (String) tagStack.pop();
				// Closing an element restores its own counter, so the next sibling start tag
				// continues from that count instead of restarting at 1. End tags that do not match
				// the top of tagStack leave both stacks untouched.
				currentTag = (TagCounter) tagCountStack.pop();
			}
		}
		else if (xmlCursor.getEventType() == 1) {
			// continue in the previous stream at end of document
			if (cursorStack.size() > 0) {
				// pop stream
				popStream();
				xmlCursor.next();
				xmlCursor.next();
				token = xmlCursor.getName();
			}
		}
		// return
		return token;
	}

	/**
	 * get current path
	 */
	public String buildPath(boolean forBookmark)
	{	String tempPath = "";
		TagCounter aTC;
		int idx = 0;
		int len = tagStack.size();
		while(idx < len) {
			aTC = (TagCounter) tagCountStack.elementAt(idx);
			// Produces the form seekPath reads back, one segment per open element. Example:
			// tagStack [book, ch] with counts [1, 3] gives "/book[tagCount='1']/ch[tagCount='3']".
			tempPath += "/" + tagStack.elementAt(idx);
			tempPath += "[tagCount='" + aTC.count + "']";
			++idx; // count next
		}
		// For a bookmark, the last closed tag is appended with the count of the current level's
		// counter.
		if (forBookmark) {
			tempPath += "/" + lastTagName;
			tempPath += "[tagCount='" + currentTag.count + "']";
		}
		return tempPath;
	}

	/**
	 * reset state of document
	 */
	public void resetState()
	{	// obtain state of current object
		maxDepth = 1000;
		bookmarkPath = null;
		currentLocation = null;
		pendingItem = null;
		currentPageName = "";
		pageOnValue = "";
		readBlock = null;
		heading = null;
		heading1Text = null;
		heading2Text = null;
		heading3Text = null;
		headingAttr1 = null;
		headingAttr2 = null;
		headingAttr3 = null;
		headingTextAttr = null;
		titlePrefix = null;
		focusItems = false;
		bookmarked = false;
		matchName = null;
		matchValue = null;
		matchFound = false;
		// termniate search in progress
		if (searchRunning) {
			searching = false;
			// Waits until the running search sees searching == false and returns. This happens on
			// its next status tick, within 61 tokens.
			while(searchRunning) {
				StringUtil.sleep(200);
			}
		}
	}

	/**
	 * load a given set of parameters into the current reader class
	 */
	public void loadPageAsync(String path)
	{	// create deferred call object
		DeferredCall deferred = new DeferredCall(this, path);
		// start thread for cascade processing
		Thread thread = new Thread(deferred);
		// Each call runs on its own new thread, so the caller returns before the page is loaded.
		thread.start();
	}

	/**
	 * Goto the the given location in this document
	 */
	public void gotoPath(String tagPath)
	{	// check if seek path
		navMode = 0; // normal mode
		resetState();
		popAllStreams();
		pushResource(bookPath, true);
		if (!seekPath(tagPath)) {
			// A missing path falls back to the root once; if the root itself is missing, the error
			// is shown instead of recursing again.
			if (rootTag.equals(tagPath)) {
				// default path not found, show error
				String errMsg = "Document Error: please report this error to Sample Press";
				docView.showLoading(errMsg, false);
				return;
			}
			// recurse up to root
			gotoPath(rootTag);
			return;
		}
		// set menu vars
		readAttributes(false, true);
		if (!StringUtil.isEmpty(pageOnValue)) {
			currentPageName = pageOnValue;
		}
		else {
			currentPageName = tagNameOf(buildPath(false));
			pageOnTag = currentPageName;
		} 
		String menuOnly = xmlCursor.getAttribute("menuOnly");
		if (null != menuOnly) {
			// menuOnly pages show only their direct children.
			maxDepth = tagStack.size() + 1;
		}
		else {
			maxDepth = 1000;
		}
		// show load the page
		showPage();
	}

	/**
	 * check if at the end of a page level and read to the end
	 */
	public boolean atPageEnd(boolean setAtStartElement)
	{	// read until a tag name is available
		String tagName = xmlCursor.getName();
		while(null == tagName) { tagName = nextToken(true, true); }
		String find = readBlock;
		if (null == find) { find = pageOnTag; }
		// The page element is the readBlock tag when one was set, otherwise pageOnTag.
		if (tagName.equals(find)) {
			if (xmlCursor.getEventType() == 3) {
				return false; // at end of page tag
			}
		}
		return true;
	}

	/**
	 * goto level up
	 */
	public boolean goUp()
	{	// success
		// atPageEnd is false only when the cursor sits on the closing tag of the page element, and
		// in that case nothing is done.
		if (!atPageEnd(false)) { 
			return false; 
		} 
		// go to the bookmark if it exists
		if (null != bookmarkPath) {
			docView.showLoading(null, true);
			loadPageAsync(bookmarkPath);
			// success
			return true;
		}
		if (tagCountLevel > 1) {
			tagCountLevel -= 1;
			currentPath = currentPath.substring(0, currentPath.lastIndexOf('/'));
			String path = currentPath + "/*[tagCount='" + tagCountLevel + "']";
			docView.showLoading(null, true);
			loadPageAsync(path);
			// success
			return true;
		}
		// at top level never goUp
		return false;
	}

	/**
	 * goto next page
	 */
	public void gotoNextPage()
	{	if (!atPageEnd(true)) {
			return;
		}
		pendingItem = null; // pending
		// get item at end of the current tag
		nextToken(true, true); 
		// check if whitespace or end of parent tag
		if (xmlCursor.isSpace() || (3 == xmlCursor.getEventType())) {
			return;
		}
		else {
			// load the next page
			docView.showLoading(null, true);
			GotoNextTask nextTask = new GotoNextTask(this);
			// load asynchronously
			Thread loadThread = new Thread(nextTask);
			loadThread.start();
		}
	}

	/**
	 * setup cursor for action!
	 */
	public void showPage()
	{	// set mode
		navMode = 1;
		currentLocation = null;
		pendingItem = null;
		// set bookmark current path
		String curPath = buildPath(false);
		// Pages marked bookmark="true" store their path in slot 1, unless it is the saved back
		// path.
		if (bookmarked) {
			if (!curPath.equals(savedBackPath)) {
				savedPath = curPath;
				writeRecord(1, savedPath);
			}
		}
		// Kept for goUp, which steps to the sibling before this one.
		tagCountLevel = currentTagCount();
		currentPath = curPath;
		// check if reading an element already
		String tagName = xmlCursor.getName();
		if (xmlCursor.getEventType() == 3) {
			// if end tag return immediately
			return;
		}
		// read attrbutes into memory and set values
		readAttributes(false, true);
		// show actions for current token
		currentLocation = buildLocation(); // evaluate before showPage
		docView.showPage(currentLocation);
		// get next command from adapter
		if (xmlCursor.getEventType() == 3) {
			tagName = nextToken(true, true);
		}
		// stop loading when the end tag of the page is found
		String lastTag = tagName;
		// Reading stops at the end tag whose name is the page name.
		while((xmlCursor.getEventType() != 3) || // reading till end tag foud
						(null == tagName) || !currentPageName.equals(tagName)) {  
			int dp = tagStack.size();
			// Past maxDepth (one level below the page on menuOnly pages) elements are read through
			// without being shown.
			if (dp >= maxDepth) {
				while(dp >= maxDepth) {
					// skip elements below the maximum depth
					tagName = nextToken(false, false);
					dp = tagStack.size();
				}
			}
			else {
				tagName = nextToken(true, false);
			}
			if (!xmlCursor.isSpace() 
					&& (xmlCursor.getEventType() != 3)) {
				if (xmlCursor.getEventType() == 2) {
					// add index entries if attr is set
					addIndexEntries(0, true);
				}
				if (null != tagName) {
					lastTag = tagName;
				}
				// read attributes
				readAttributes(true, true); 
				// check token is text
				if (4 == xmlCursor.getEventType()) {
	            	String text = xmlCursor.getText(); 
	            	// The title prefix is placed before the next text only once.
	            	if (null != titlePrefix) {
	            		text = " " + titlePrefix + " " + text;
	            		titlePrefix = null;
	            	}
	            	// find prefix
	            	String fLocation = null;
	            	String fLPath = null;
	            	if (focusItems) {
	                	fLocation = buildLocation();
	                	String lPath = buildPath(false);
	                	fLPath = lPath + "[f]";
	            	}
	            	docView.showLinkTarget(text, pendingItem, lastTag, matchFound, fLocation, fLPath);
	            	// A search match highlights one item only.
	            	if (matchFound) {
	            		matchFound = false;
	            		matchName = null;
	            		matchValue = null;
	            	}
	            	pendingItem = null;
				}
			}
		}
		// update title when a heading is available
		if (!StringUtil.isEmpty(heading1Text)) {
			String location = buildLocation();
			docView.setFormTitle(location);
		}
		// fill extra page
		docView.showLink(" ", null, lastTag, false);
		// resume from loading items
		docView.resumeFromLoading();
	}

	/**
	 * build page  location for file position
	 */
	public String buildLocation()
	{	// show status
		String location = this.heading;
		// An explicit heading wins. Otherwise the parts are joined as heading1 + " " + heading2 +
		// ":" + heading3, e.g. "Genesis", "1", "3" give "Genesis 1:3".
		if (null == this.heading) {
			if (!StringUtil.isEmpty(heading1Text)) { location = heading1Text; }
			if (!StringUtil.isEmpty(heading2Text)) { location += " " + heading2Text; }
			if (!StringUtil.isEmpty(heading3Text)) { location += ":" + heading3Text; }
		}
		return location;
	}

	/**
	 * reads the attributes of the current tag into headings, bookmarks,
	 * page settings, search matches and menu items.
	 */
	public void readAttributes(boolean addMenus, boolean readPageOn)
	{	// evaluate values ot text and check against
        int attrCount = xmlCursor.getAttributeCount();
        if (attrCount > 0) {
        	// check for headings and save values
            String aName, aVal;
        	for(int idx=0; idx < attrCount; ++idx) {
            	aName = xmlCursor.getAttributeName(idx);
            	aVal = xmlCursor.getAttributeValue(idx);
            	// store merged attrs for display heading
        		if (readPageOn) {
        			// store pageOn values
	            	if (aName.charAt(0) == 'p') {
	            		if (aName.equals("pageOn")) {
	        				if (StringUtil.isEmpty(aVal)) {
	        					pageOnValue = "";
	        				}
	        				else {
	        					pageOnValue = aVal;
	        				}
	        				pageOnTag = xmlCursor.getName();
	        			}
	            	}
	            	// check bookmarks
	            	if (aName.charAt(0) == 'b') {
	        			// store bookmark if present
	        			if (aName.equals("bookmark")) {
	        				if (aVal.equals("true")) {
		        				bookmarked = true;
	        				}
	        				else {
	        					bookmarked = false;
	        				}
	        			}
	        			if (aName.equals("bp")) {
	        				if (StringUtil.isEmpty(aVal)) {
	        					bookmarkPath = null;
	        				}
	        				else {
	        					bookmarkPath = aVal;
	        				}
	        			}
	            	}
	            	// read attributes
	        		if (aName.charAt(0) == 'r') {
	        			if (aName.equals("readBlock")) {
	        				if (null == readBlock) {
	        					// store first read block
	        					readBlock = aVal;
	        				}
	        			} 
					}
					// store headers
	            	if (aName.charAt(0) == 'h' && aName.equals("heading")) {
	            		// On a menuOnly page (maxDepth below 1000) only the first heading is kept,
	            		// so headings of child items do not replace the page heading.
	            		if ((maxDepth == 1000) || ((maxDepth != 1000) && (null == heading))) {
	            			// reset storage
	            			headingAttr1 = null; // stores colum name
	            			headingTextAttr = null; // stores tag name to be displayed before title string
	            			if (StringUtil.isEmpty(aVal)) {
	            				heading = null;
	            			}
	            			else {
	            				heading = aVal;
	            			}
	            		}
	        		}
	        		// detect focus  items
	            	if (aName.charAt(0) == 'f' && aName.equals("focusItems")) {
	            		focusItems = false;
        				if (!StringUtil.isEmpty(aVal) && aVal.equals("true")) {
        					focusItems = true;
        				}
	        		}
				}
				// detect heading attributes
				if (aName.charAt(0) == 'h') {
					// hpa
					if (aName.equals("hpa1")) {
						heading = null;
						if (StringUtil.isEmpty(aVal)) {
							headingAttr1 = null;
						} else {
							headingAttr1 = aVal;
						}
					}
					else if (aName.equals("hpa2")) {
						heading = null;
						if (StringUtil.isEmpty(aVal)) {
							headingAttr2 = null;
						} else {
							headingAttr2 = aVal;
						}
					}
					else if (aName.equals("hpa3")) {
						heading = null;
						if (StringUtil.isEmpty(aVal)) {
							headingAttr3 = null;
						} else {
							headingAttr3 = aVal;
						}
					}
					if (aName.equals("hpat")) {
						if (StringUtil.isEmpty(aVal)) {
							headingTextAttr = null;
						} else {
							headingTextAttr = aVal;
						}
					}
				}
				// obtain heading value
				if (headingAttr1 != null) {
					// Heading text slots are tested 3 before 2 before 1, so one attribute fills at
					// most one slot. Nothing is collected until hpa1 has named a column.
					if (headingAttr3 != null 
							&& (aName.charAt(0) == headingAttr3.charAt(0))
							&& aName.equals(headingAttr3)) {
						if (StringUtil.isEmpty(aVal)) {
							heading3Text = "";
						} 
						else {
							heading3Text = aVal; 
						}
					}
					else if (headingAttr2 != null
							&& (aName.charAt(0) == headingAttr2.charAt(0))
							&& aName.equals(headingAttr2)) {
						if (StringUtil.isEmpty(aVal)) {
							heading2Text = ""; 
						} 
						else {
							heading2Text = aVal;
						}
					}
					else if (aName.charAt(0) == headingAttr1.charAt(0)
							&& aName.equals(headingAttr1)) {
						if (StringUtil.isEmpty(aVal)) {
							heading1Text = "";
						} 
						else {
							heading1Text = aVal;
						}
					}
					if ((null != headingTextAttr)
						&& aName.charAt(0) == headingTextAttr.charAt(0)
						&& aName.equals(headingTextAttr)) {
						if (StringUtil.isEmpty(aVal)) {
							titlePrefix = "";
						} 
						else {
							titlePrefix = aVal;
						}
					}
				}
	        	// check attr attrib is a match
	            if (1 == navMode) {
	            	// search mode  
	        		if ((null != matchName) && (matchName.charAt(0) == aName.charAt(0))
	        			&& aVal.startsWith(matchValue)
	        			&& matchName.equals(aName) && matchValue.equals(aVal)) {
		            	matchFound = true;
	        		}
	        		if ((null != matchName) && (matchName.charAt(0) == 't')
	        				&& matchName.equals("tagCount")) {
	            		if (matchValue.equals("" + currentTagCount())) {
	            			matchFound = true;
	            		}
	        		}
					// add menu items unless the page tag itself is encountered
	        		String eleName = xmlCursor.getName();
					// The page element itself never adds a menu item, and items are added only
					// when the caller asks (addMenus).
					if (((eleName.charAt(0) != pageOnTag.charAt(0))
							|| !eleName.equals(pageOnTag)) && addMenus) {
						boolean addItem = false;
						// check if attr name = m
						if (aName.equals("m")) {
							String attrVal = aVal;
							// check if tag contains render attribute. 
							if (null != xmlCursor.getAttribute("b")) {
								attrVal = xmlCursor.getAttribute("b");
							}
							if (!StringUtil.isEmpty(attrVal)) {
								if (attrVal.length() > 20) {
									attrVal = attrVal.substring(0, 19);
								}
							}
							// set xpath attributes
							if (null != xmlCursor.getAttribute("tS")) {
								addItem = true;
								String source = buildPath(false);
								pendingItem = docView.createCommand(attrVal, source);
							}
							else {
								String source = null;
								if (null != xmlCursor.getAttribute("tXP")) {
									addItem = true;
									source = xmlCursor.getAttribute("tXP");
									if (source.equals("tS")) {
										source = buildPath(false);
									}
									pendingItem = docView.createCommand(attrVal, source);
								}
							}
							// show the link for this location
							if (addItem && !StringUtil.isEmpty(aVal)) {
								docView.showLink(aVal, pendingItem, "I3_MENU_ITEM", false);
								pendingItem = null;
							}
						} 
					}
	            }
			}
		}
	}
	
	/**
	 * read the recordstore at the given index
	 * position
	 */
	public synchronized String readRecord(int num)
	{	RecordStore recordStore = null;
		String name = "PERSIST";
		String value = null;
		try {
	        // Open the RecordStore for read or create if it 
	        // does not exist
	        recordStore = RecordStore.openRecordStore(name, true);
	        // A slot beyond the records written so far reads as unset. Slots: 1 saved path, 2
	        // saved back path, 3 search levels, 4 index levels, 5 page number, 6 text size, 7
	        // background, 8 scrolling.
	        if (num > recordStore.getNumRecords()) {
	        	value = null;
	        }	
	        else {
		        // read back last saved path
	        	byte data[] = recordStore.getRecord(num);
	        	value = new String(data);
	        	if (null != value) { value = value.trim(); }
	        	// padding records read as unset
	        	if (StringUtil.isEmpty(value)) { value = null; }
	        }
	        // after read close store
			recordStore.closeRecordStore();
		}
	    catch (RecordStoreNotFoundException e) {
	        // Fail silently
	    }
		catch (Exception f) {
		}
		finally {
			// Closing runs again here so the store is closed on every path; the second close is
			// discarded with any exception.
			try { recordStore.closeRecordStore(); }
			catch(Exception e) { }
		}
		return value;
	}

	/**
	 * Writes the given value to the record store
	 */
	public synchronized void writeRecord(int num, String writeStr)
	{	RecordStore recordStore = null;
		String name = "PERSIST";
		try {
	        // Open the RecordStore for read or create if it 
	        // does not exist
	        recordStore = RecordStore.openRecordStore(name, true);
	        byte[] data = writeStr.getBytes();
	        // pad the store with blank records up to the given index
	        while(recordStore.getNumRecords() < num) {
	        	final String v = "                                                                                                                                                      ";
	        	byte[] dummy = v.getBytes();
	        	recordStore.addRecord(dummy, 0, v.length());
	        }
		    // Set Record for persistence, replaces previous value
		    recordStore.setRecord(num, data, 0, data.length);
		}
		catch (Exception f) {
		}
		finally {
			try { recordStore.closeRecordStore(); }
			catch(Exception e) { }
		}
	}

	/**
	 * read number of search levels persisted
	 */
	public String readSearchLevels()
	{	String readVSections = readRecord(3);
		if (null == readVSections) {
			// Unset defaults: search levels "2", index levels "0", page "1".
			return "2";
		}
		return readVSections;
	}

	/**
	 * read the text size, background and scrolling chosen in Configure
	 */
	public String getTextSize()
	{	String value = readRecord(6);
		if (null == value) {
			return "1"; // medium
		}
		return value;
	}

	public String getBackground()
	{	String value = readRecord(7);
		if (null == value) {
			return "0"; // show background
		}
		return value;
	}

	public String getScrolling()
	{	String value = readRecord(8);
		if (null == value) {
			return "0"; // smooth
		}
		return value;
	}

	/**
	 * write the text size, background and scrolling chosen in Configure
	 */
	public void saveTextSize(String value)
	{	writeRecord(6, value);
	}

	public void saveBackground(String value)
	{	writeRecord(7, value);
	}

	public void saveScrolling(String value)
	{	writeRecord(8, value);
	}

	/**
	 * reload the page that was open
	 */
	public void refresh()
	{	loadPageAsync(currentPath);
	}

	/**
	 * write number of search levels persisted
	 */
	public void writeSearchLevels(String vSections)
	{	writeRecord(3, vSections);
	}

	/**
	 * read number of index levels persisted
	 */
	public String readIndexLevels()
	{	String readVSections = readRecord(4);
		if (null == readVSections) {
			return "0";
		}
		return readVSections;
	}

	/**
	 * write number of index levels persisted
	 */
	public void writeIndexLevels(String vSections)
	{	writeRecord(4, vSections);
	}

	/**
	 * read index page
	 */
	public String readPageNumber()
	{	String readPage = readRecord(5);
		if (null == readPage) {
			return "1"; // startpage
		}
		return readPage;
	}

	/**
	 * writes the given page value to the record store
	 */
	public void writePageNumber(String page)
	{	writeRecord(5, page);
	}

	/**
	 * initialize value and seek to the given xpath path
	 */
	public void restartAt(String startPath)
	{	resetState();
		// remove lost streams to allowe rest
		popAllStreams();
		pushResource(bookPath, true);
		seekPath(startPath);
	}

	/**
	 * populate the index from the given page index
	 */
	public synchronized void buildIndex(String startPath, int label, int rebuildIdx)
	{	System.out.println("buildIndex START:" + label + "," + startPath);
		String toTag;
		String txp = "";
		String spx = "";
		String itemLabel = "";
		boolean firstCall = true;
		indexReady = false;
		// start fom the restart path
		restartAt(startPath);
		navMode = 1;
		int lLevel = tagStack.size();
		// stop when the index changes or the level is left
		while((rebuildIdx == docView.currentIndex) && (tagStack.size() >= lLevel)) {
			// add all items to at the curent level
			toTag = nextToken(firstCall, false); // first token is read at page level
			firstCall = false;
			// dont continue any deeper
			while(tagStack.size() >= (lLevel+2)) {
				toTag = nextToken(false, false);
			}
			// inserting menu items go to the end of the current page
			if (xmlCursor.getEventType() == 2) {
				addIndexEntries(label, false);
				txp = ""; // storage 
				String uXP = xmlCursor.getAttribute("tXP");
				spx = xmlCursor.getAttribute("sXP");
				// A tXP without an "m" label is kept in txp, so the next text event supplies the
				// item's label instead.
				if (null != uXP) {
					// xpath for item specifed get it anyway
					txp = uXP;
					if (txp.equals("tS")) {
						txp = buildPath(false);
					}
					itemLabel = xmlCursor.getAttribute("m");
					// add index item to index
					if (!StringUtil.isEmpty(txp) 
							&& !StringUtil.isEmpty(itemLabel)){
						docView.addIndexItem(itemLabel, txp, spx, label);
						txp = ""; // clear item
					}
				}
			}
			// store text into anchor tag at this level
			else if (xmlCursor.getEventType() == 4) {
				if (!StringUtil.isEmpty(txp)) {
					String itemText = xmlCursor.getText().trim();
					if (!StringUtil.isEmpty(itemText)) {
						docView.addIndexItem(itemText, txp, spx, label);
					}
				}
			}
		}
		indexReady = true;
		System.out.println("buildIndex END:" + label);
	}

	/**
	 * add index entries to document
	 */
	public void addIndexEntries(int label, boolean inline)
	{	String gAttr = xmlCursor.getAttribute("g");
		if (null != gAttr) {
			String gMAttr = xmlCursor.getAttribute("gM");
			String gtXPAttr = xmlCursor.getAttribute("gTXP");
			String gSXP = xmlCursor.getAttribute("gSXP");
			String [] gVals = StringUtil.split(gAttr, ",", (short) 100);
			// for all ranges given as first-last
			for(int i=0; i<gVals.length; ++i) {
				String gItm = gVals[i];
				if (!StringUtil.isEmpty(gItm)) {
					String iStr;
					int iFirst = 0;
					int iLast = 0;
					// Each entry is a range "first-last". An unparsable bound stays 0. Example:
					// g="1-3" with gM="Chapter #" gives "Chapter 1" to "Chapter 3". A range with
					// first greater than last adds nothing.
					iStr = gItm.substring(0, gItm.indexOf("-"));
					try { iFirst = Integer.parseInt(iStr); }
					catch(Exception e) {
					}
					iStr = gItm.substring(gItm.indexOf("-")+1, gItm.length());
					try { iLast = Integer.parseInt(iStr); }
					catch(Exception e) {
					}
					// add items to index from this set
					for(int counter=iFirst; counter <= iLast; ++counter) {
						try {
							// replace # with the counter in each template
							String gMVal = null;
							if (null != gMAttr) {
								gMVal = TextUtil.replaceAll(gMAttr, "#", "" + counter);
							}
							String gtXPVal = null;
							if (null != gtXPAttr) {
								gtXPVal = TextUtil.replaceAll(gtXPAttr, "#", "" + counter);
							}
							String gSXPVal = null;
							if (null != gSXP) {
								gSXPVal = TextUtil.replaceAll(gSXP, "#", "" + counter);
							}
							// Inline entries become links on the page; the others go into the
							// index under label.
							if (inline) {
								MenuCommand openPage = docView.createCommand("Goto", gtXPVal);
								docView.showLink(gMVal, openPage, "I3_MENU_ITEM", false);
							}
							else {
								docView.addIndexItem(gMVal, gtXPVal, gSXPVal, label);
							}
						}
						catch(Exception e) {
						}
					}	
				}
			}
		}
	}
}
