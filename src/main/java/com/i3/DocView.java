/*
 * A MIDlet that runs a document reader on a phone screen. It shows splash and loading screens,
 * builds a navigator, restores the display settings and then lets the navigator open the start
 * page. Page forms, a settings form, a search form and a cascading "Go To" index form are built
 * here and filled through the host methods, with slow work handed to background threads. Those
 * threads and the UI share currentForm, the busy flag, the choicesReady flag and the currentIndex
 * lookup token. Every menu command ends up in handleCommand(Command), which dispatches on the
 * command's action string or on the command object itself.
 */
package com.i3;

import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.App;
import unnamed.BookNavigator;
import unnamed.BookmarkThread;
import unnamed.ChoiceList;
import unnamed.ChoiceGroup;
import unnamed.ChoiceUpdateThread;
import unnamed.DelayedRefresh;
import unnamed.DocHost;
import unnamed.DocStyle;
import unnamed.GoToScreenThread;
import unnamed.IndexEntry;
import unnamed.LabelItem;
import unnamed.LoadingScreen;
import unnamed.MenuCommand;
import unnamed.PageView;
import unnamed.Screen;
import unnamed.ScreenListener;
import unnamed.ScrollWatcher;
import unnamed.SearchField;
import unnamed.SearchTextInput;
import unnamed.SearchThread;
import unnamed.ShowSearchThread;
import unnamed.StartupThread;
import unnamed.StringUtil;

public class DocView extends MIDlet implements DocHost, CommandListener, ScreenListener{
	/**
	 * Stays null until loadStartupScreens creates it, and nearly every screen builder reads it.
	 */
	public BookNavigator config;

	/**
	 * The form that is being built or was last shown; showLinkTarget appends to it and getForm
	 * returns it.
	 */
	public ScrollWatcher currentForm;
	ScrollWatcher searchForm;
	ScrollWatcher gotoForm;
	/**
	 * Holds the page form that was left by the first back press, so that the next back press can
	 * show it again without a reload.
	 */
	ScrollWatcher previousForm;
	
	/**
	 * Starts as the startup splash image and is later swapped for "/loading.png"; showLoading
	 * draws whichever image it holds at the time.
	 */
	Image loadingImage = null;
	boolean started = false;
	/**
	 * Set by showLoading and cleared by resumeFromLoading; getForm polls it.
	 */
	public boolean busy = false;
	
	/**
	 * Created in loadStartupScreens and not here, because its label and action come from config.
	 */
	private MenuCommand backCommand = null;
	private MenuCommand gotoCommand = new MenuCommand("GoTo", "goto", 
			Command.OK, 120);
	private MenuCommand bookmarkCommand = null;
	private MenuCommand saveCommand = new MenuCommand("Save", "saveConfig", 
			Command.OK, 120);
	private MenuCommand searchCommand = new MenuCommand("Search", "search", 
			Command.OK, 120);
	private MenuCommand gotoScreenCommand = new MenuCommand("GoTo", "showGotoScreen", 
			Command.OK, 120);
	/**
	 * Keyed by index tag; on a hit, getIndexChoice returns the stored list and skips buildIndex.
	 */
	Hashtable indexCache = new Hashtable();
	int pendingIndex = 0;
	int lastIndex = 0;
	LoadingScreen loadingScreen = null;
	
	public Hashtable styles = new Hashtable();
	
	public SearchTextInput searchText;
	public SearchField searchField;
	public ChoiceList searchChoice;
	
	
	/**
	 * One list per index level in the Go To form. lastChoice is the deepest level, whose selection
	 * the goto command opens, and currentChoice is the list that addIndexItem appends to.
	 */
	ChoiceList[] choiceItems;
	ChoiceList lastChoice;
	ChoiceList currentChoice;
	
	ChoiceGroup textSizeGroup;
	ChoiceGroup backgroundGroup;
	ChoiceGroup scrollGroup;
	/**
	 * These values follow the option order in showConfig: text size 0 small, 1 medium, 2 large;
	 * background 0 yes, 1 no; scrolling 0 smooth, 1 normal.
	 */
	int textSizeIndex;
	int backgroundIndex;
	int scrollIndex;
	
	/**
	 * When true, loadStartupScreens skips its 4 s, 3 s and 2 s pauses.
	 */
	public boolean skipDelays = false;
	public boolean canGoTo = false;
	
	boolean formDirty = false;
	/**
	 * Works as a hand-made lock: updateChoices clears it while it replaces the lists, and the goto
	 * command waits for it before reading lastChoice.
	 */
	boolean choicesReady = true;
	/**
	 * Lookup token. Choice updates that were started with a different value are dropped or stop
	 * early.
	 */
	public int currentIndex = 0;
	
	/**
	 * Waits in 50 ms steps while busy is set, so the caller blocks until resumeFromLoading runs.
	 */
	public Displayable getForm(){
		while(busy){
			StringUtil.sleep(50);
		}
 		return currentForm;
	}
	
    /**
     * Runs again on every resume. The display and the midlet are stored each time, but the started
     * flag limits splash and startup to once. If the splash image fails to load, only the loading
     * screen is skipped.
     */
    protected void startApp() {
  	   App.display = Display.getDisplay(this);
  	   App.midlet = this;
  	      if(started == false){
  	  		try{
  	  			loadingImage = Image.createImage("/loadingStartup.png");
  				showLoading(null,false);
  	  		}catch(Exception ex){
  	  			
  	  		}
  			started = true;
  			StartupThread st = new StartupThread(this);
  			new Thread(st).start();
  		}	
  }

  /**
   * Shows the second splash, loads the generic loading image, creates the navigator, restores the
   * settings, builds the config-dependent commands and formatting, then opens the start page.
   * loadSettings and both commands read config, so they must come after it is created.
   */
  public void loadStartupScreens(){
		try{
			if(skipDelays == false){
				StringUtil.sleep(4000);
			}
			loadingImage = Image.createImage("/loadingStartup2.png");
			showLoading(null,false);
			if(skipDelays == false){
				StringUtil.sleep(3000);
			}
		}catch(Exception ex){
			
		}
	  	try{
			loadingImage = Image.createImage("/loading.png");
	  	}catch(Exception ex){
			
	  	}
	  	
		config = new BookNavigator(this);

		loadSettings();
	
		// The back command's action is the root tag, so a back press with no saved form loads that
		// page.
		backCommand = new MenuCommand(config.menuCommandText,config.rootTag, 
				Command.BACK,1);
		bookmarkCommand = new MenuCommand(config.bookmarkCommandText, "bookmark", 
				Command.OK, 120);
		
	    config.loadFormatting();
		
		if(skipDelays == false){
			StringUtil.sleep(2000);
		}
		
		config.gotoStart();
  }	
	
	
	/**
	 * Passing endbusy as true makes this object the loading screen's listener; with false it gets
	 * null. A null text shows "Loading...".
	 */
	public void showLoading(String text, boolean endbusy){
		Display display = Display.getDisplay(this);
		busy = true;
		if(null == text){
			text = "Loading...";
		}
		if(endbusy == true){
			loadingScreen = new LoadingScreen(
					display,loadingImage,0xFFFFFF,null,0, this);
		}else{
			loadingScreen = new LoadingScreen(
					display,loadingImage,0xFFFFFF,null,0, null);
		}
		App.setCurrent(display,loadingScreen);
		loadingScreen.setMessage(text);
	}
	
    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {}
    
    /**
     * Builds a fresh page form but does not display it; resumeFromLoading does that later. The
     * bookmark command needs config.bookmarked, and the goto command needs that and canGoTo as
     * well.
     */
    public void showPage(String text){
		currentForm = new ScrollWatcher(text, this, config,
				true, App.formStyle);
		currentForm.setScrollMode(scrollIndex);
		currentForm.updateBackground(backgroundIndex);
		currentForm.setOwner(config);
		currentForm.setCommandListener(this);
		currentForm.addCommand(backCommand);
		if(config.bookmarked){
			currentForm.addCommand(bookmarkCommand);
		}
		if((config.bookmarked)&&(canGoTo)){
			currentForm.addCommand(gotoScreenCommand);
		}
		formDirty = false;
    }
    
    /**
     * Needs a prior showLoading, because it repaints loadingScreen. If the focused item is a
     * PageView that carries a command, it is selected before the form is shown.
     */
    public void resumeFromLoading(){
    	busy = false;
    	Screen screen = currentForm.getFocusedItem();
    	if(screen instanceof PageView){
    		PageView pageView = (PageView)screen;
    		if(pageView.hasCommand){
    			pageView.select();
    		}
    	}
    	loadingScreen.repaint();
		App.setCurrent(Display.getDisplay(this),currentForm);
    }
    
    /**
     * Commands built here use priority 0, below the fixed menu commands at 120.
     */
    public MenuCommand createCommand(String text, String command){
    	return new MenuCommand(text, command, 
    			Command.OK, 0);
    }
    /**
     * A style with an empty tag is built and then dropped. A repeated tag replaces the earlier
     * style.
     */
    public void addStyle(String tag, String align, 
    		String format, int color, int focusColor, int backgroundColor, int focusBackgroundColor, int frameColor, 
    		boolean showFrame){
    	DocStyle style = new DocStyle(this);
    	style.alignment = align;
    	style.fontStyle = format;
    	style.color = color;
    	style.frameColor = frameColor;
    	style.focusColor = focusColor;
    	style.backgroundColor = backgroundColor;
    	style.focusBackgroundColor = focusBackgroundColor;
    	style.showFrame = showFrame;
    	if(!StringUtil.isEmpty(tag)){
    		styles.put(tag, style);
    	}
    }

    public void showLink(String text, MenuCommand command, String tag, boolean focus){
    	showLinkTarget(text, command, tag, focus, null, null);
    }
    
    /**
     * The tags img, rimg and cimg treat text as an image resource path, aligned left, right or
     * centre. If the image fails to load, it stays null and the label is still appended. Any other
     * tag gives a PageView styled from the styles table.
     */
    public void showLinkTarget(String text, MenuCommand command, String tag, boolean focus, String location, String path){
		if((tag != null)&&(tag.equals("img"))){
				Image image = null;
				try{
					image = Image.createImage(text);
				}catch(Exception ex){
				}
				LabelItem item = new LabelItem("", image, Item.LAYOUT_LEFT,"");
				currentForm.append(item);
		}else if((tag != null)&&(tag.equals("rimg"))){
			Image image = null;
			try{
				image = Image.createImage(text);
			}catch(Exception ex){
			}
			LabelItem item = new LabelItem("", image, Item.LAYOUT_RIGHT,"");
			currentForm.append(item);
		}else if((tag != null)&&(tag.equals("cimg"))){
			Image image = null;
			try{
				image = Image.createImage(text);
			}catch(Exception ex){
			}
			LabelItem item = new LabelItem("", image, Item.LAYOUT_CENTER,"");
			currentForm.append(item);
		}else{
			DocStyle style = (DocStyle)styles.get(tag);
			PageView pageView;
			// Without a command the text uses the plain text style; with one it uses the link
			// style.
			if(null == command){
				pageView = new PageView(
						null, text, this, location, path, App.textStyle);
			}else{
				pageView = new PageView(
						null, text, this, location, path, App.linkStyle);
			}
			pageView.setTextSize(textSizeIndex);
			if(null != style){
				pageView.setStyle(style);
			}
			pageView.setListener(this);
			if(null != command){
				// A command with an empty label is swapped for a "Select" command with the same
				// action.
				if(StringUtil.isEmpty(command.getLabel())){
					String screen = command.action;
					command = new MenuCommand("Select", screen, Command.OK, 0);
				}
				pageView.setCommand(command);
				pageView.hasCommand = true;
			}
			// Non-blank text that has a location gets the back command and counts as commanded, so
			// resumeFromLoading selects it when it is focused.
			if((!StringUtil.isEmpty(text.trim()))&&(null != location)){
				pageView.setBackCommand(backCommand);
				pageView.hasCommand = true;
			}
			currentForm.append(pageView);
			if(focus){
				currentForm.focus(pageView);
			}
		}
    }
    
    public void setFormTitle(String text){
    	if(null != currentForm){
    		currentForm.setHeading(text);
    	}
    }
    
    /**
     * Builds and shows at once three exclusive groups, each preselected from the stored index;
     * saveSettings later reads back the selected positions.
     */
    public void showConfig(){
		currentForm = new ScrollWatcher(
				"Configure", this, this.config, false, App.formStyle);
		currentForm.updateBackground(backgroundIndex);
		currentForm.setCommandListener(this);
		currentForm.addCommand(backCommand);
		currentForm.addCommand(saveCommand);
		textSizeGroup = new ChoiceGroup("Text Size", Choice.EXCLUSIVE, App.choiceStyle );
		textSizeGroup.append("Small", null, App.itemStyle);
		textSizeGroup.append("Medium", null, App.itemStyle);
		textSizeGroup.append("Large", null, App.itemStyle);
		textSizeGroup.setSelectedIndex(textSizeIndex, true);
		currentForm.append(textSizeGroup);
		
		backgroundGroup = new ChoiceGroup("Show Background", Choice.EXCLUSIVE, App.choiceStyle );
		backgroundGroup.append("Yes", null, App.itemStyle);
		backgroundGroup.append("No", null, App.itemStyle);
		backgroundGroup.setSelectedIndex(backgroundIndex, true);
		currentForm.append(backgroundGroup);
		
		scrollGroup = new ChoiceGroup("Scrolling", Choice.EXCLUSIVE, App.choiceStyle );
		scrollGroup.append("Smooth", null, App.itemStyle);
		scrollGroup.append("Normal", null, App.itemStyle);
		scrollGroup.setSelectedIndex(scrollIndex, true);
		currentForm.append(scrollGroup);

		App.setCurrent(Display.getDisplay(this),currentForm);
    }
    
    /**
     * Rebuilds the form on each call but reuses the choice list, the text input and the result
     * field, so typed text and results persist. Focus goes back to whichever of the first two was
     * focused in the previous form.
     */
    public void showSearch(){
    	Screen current = null;
    	if(null != searchForm){
    		current = searchForm.getFocusedItem();
    	}
		searchForm = new ScrollWatcher(
				"Search", this, config,false, App.formStyle);
		currentForm = searchForm;
		searchForm.updateBackground(backgroundIndex);
		searchForm.setCommandListener(this);
		searchForm.addCommand(backCommand);
		if(null == searchChoice){
			// Passing the read tag puts an "All" entry first; -1 means the current lookup token.
			searchChoice = getIndexChoice(
						config.indexTag, config.readTag, 0, false, -1);
			searchChoice.setCommand(searchCommand);
		}
		searchForm.append(searchChoice);
		if(current == searchChoice){
			searchForm.focus(searchChoice);
		}
		if(null == searchText){
			// Starts with the text "bird" and takes at most 200 characters.
			searchText = new SearchTextInput(
					"Search Text:","bird",200,TextField.ANY, App.linkStyle);
			searchText.setCommand(searchCommand);
		}
		searchForm.append(searchText);
		if(current == searchText){
			searchForm.focus(searchText);
		}
		if(null == searchField){
			searchField = new SearchField(
					null, "", App.textStyle);
		}
		searchForm.append(searchField);

		App.setCurrent(Display.getDisplay(this), searchForm);
    }
    
    public void setSearchText(String text){
    	searchField.setText(text);
    }
 
    /**
     * Built only on the first call, and later calls just show it again. Level 0 comes from the
     * index tag, and the deeper levels hold a "Loading..." placeholder until the update thread
     * replaces them. indexChoiceLevels must be at least 1.
     */
    public void showGoTo(){
		if(null == gotoForm){
			gotoForm = new ScrollWatcher(
					"Go To", this, this.config,false, App.formStyle);
			currentForm = gotoForm;
			gotoForm.updateBackground(backgroundIndex);
			gotoForm.setCommandListener(this);
			gotoForm.addCommand(gotoCommand);
			gotoForm.addCommand(backCommand);
			choiceItems = new ChoiceList[config.indexChoiceLevels];
			choiceItems[0] = getIndexChoice(config.indexTag,null, 0, true, -1);
			lastChoice = choiceItems[0];
			gotoForm.append(lastChoice);
			for(int i = 1; i < config.indexChoiceLevels; i++){
				ChoiceList choice = new ChoiceList(null, Choice.EXCLUSIVE, null, App.choiceStyle );
				IndexEntry entry = new IndexEntry(
						"Loading...", null, 1, config.indexTag,null,0);
				choice.append(entry);
				lastChoice = choice;
				choiceItems[i] = choice;
				gotoForm.append(lastChoice);
			}
			startChoiceUpdate(0,currentIndex);
		}
		currentForm = gotoForm;
		App.setCurrent(Display.getDisplay(this),gotoForm);
	}

    // Requests made for an outdated lookup are ignored.
    public synchronized void startChoiceUpdate(int index, int currentLookup){
    	System.out.println("setIndexChoiceGroup START:" + index);
    	if(this.currentIndex != currentLookup){
    		return;
    	}
		if(index == (config.indexChoiceLevels - 1)){
			return;
		}
		ChoiceUpdateThread cut = 
			new ChoiceUpdateThread(this, index, currentLookup);
		new Thread(cut).start();
    	System.out.println("setIndexChoiceGroup END:" + index);
    }
  
    /**
     * Waits until the index is ready and no other update is running. It then rebuilds each level
     * below index from the link of the entry selected one level up, and stops early if
     * currentIndex changes. Positions index to the end are then written back by item number, which
     * relies on showGoTo appending one list per level in order. With 3 levels and index 0, lists 1
     * and 2 are rebuilt and then items 0, 1 and 2 are set.
     */
    public synchronized void updateChoices(int index,int lookupindex){
    	while(config.indexReady == false){
    		StringUtil.sleep(10);
    	}
    	while(choicesReady == false){
    		StringUtil.sleep(10);
    	}
    	if(currentIndex != lookupindex){
    		return;
    	}
    	System.out.println("setIndexChoiceGroupThread START:" + index);
    	choicesReady = false;
		int lindex = index;
		for(; (lindex < (config.indexChoiceLevels-1))&&(lookupindex == currentIndex);lindex++){
			ChoiceList choice = choiceItems[lindex];
			IndexEntry entry = (IndexEntry)choice.getItem(choice.getSelectedIndex());
			ChoiceList nextChoice = getIndexChoice(
					entry.link,null, lindex+1, true, lookupindex);
			lastChoice = nextChoice;
			choiceItems[lindex+1] = nextChoice;
		}
		for(lindex = index; lindex < config.indexChoiceLevels; lindex++){
			gotoForm.setItem(lindex, choiceItems[lindex]);
		}
		lastChoice = choiceItems[config.indexChoiceLevels-1];
		choicesReady = true;
    	System.out.println("setIndexChoiceGroupThread END:" + index);
    }
    
    /**
     * On a cache hit, the stored list is returned and also kept as searchChoice. On a miss, a new
     * list becomes currentChoice, "All" is added when read is given, and config.buildIndex is
     * called with the level and the lookup token. The listener flag only decides the constructor
     * argument, since setItemListener(this) is called in both cases.
     */
    public ChoiceList getIndexChoice(String index, 
    		String read, int level, boolean listener, int lookupindex){
    	System.out.println("getIndex START:" + level);
		if(lookupindex == -1){
			lookupindex = currentIndex;
		}
		if(indexCache.containsKey(index)){
			searchChoice = (ChoiceList)indexCache.get(index);
	    	System.out.println("getIndex END:" + level);
			return searchChoice;
		}else{
			String labelItem = null;
			if(config.indexLevelLabels.length > level){
				labelItem = config.indexLevelLabels[level];
			}
			if(listener){
				currentChoice = new ChoiceList(null, Choice.EXCLUSIVE, this, App.choiceStyle );
			}else{
				currentChoice = new ChoiceList(null, Choice.EXCLUSIVE, null, App.choiceStyle );
			}
			currentChoice.setItemListener(this);
			if(null != read){
			    IndexEntry entry = new IndexEntry("All", null, 1, 
			    		index, read, level, App.itemStyle);
			    currentChoice.append(entry);
			}
			config.buildIndex(index,level,lookupindex);
	    	System.out.println("getIndex END:" + level);
			return currentChoice;
		}
    }
    
    /**
     * Appends to whichever list getIndexChoice created most recently.
     */
    public void addIndexItem(String text, String link, 
    		String read, int level){
	    IndexEntry entry = new IndexEntry(text,null,1, 
	    		link,read,level, App.itemStyle);
	    currentChoice.append(entry);
    }
   
    /**
     * Reads the groups built by showConfig, so it must only run after that. It stores the values
     * as decimal strings and clears previousForm, which makes the next back press reload the page.
     */
    public void saveSettings(){
	    textSizeIndex = textSizeGroup.getSelectedIndex();
	    config.saveTextSize("" + textSizeIndex);
	    backgroundIndex = backgroundGroup.getSelectedIndex();
	    config.saveBackground ("" + backgroundIndex);
	    scrollIndex = scrollGroup.getSelectedIndex();
	    config.saveScrolling ("" + scrollIndex);
	    previousForm = null;
    }
    
    /**
     * A value that is missing or not numeric prints a stack trace and keeps the index's current
     * value, which is 0 at startup.
     */
    public void loadSettings(){
	    String settings = config.getTextSize();
	    try{
			int option = Integer.parseInt(settings);
			textSizeIndex = option;
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}

	    settings = config.getBackground();
	    try{
			int option = Integer.parseInt(settings);
			backgroundIndex = option;
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}
		
	    settings = config.getScrolling();
	    try{
			int option = Integer.parseInt(settings);
			scrollIndex = option;
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}
    }
    
    /**
     * go is true for a new search and false for "searchNext".
     */
    public void startSearch(boolean go){
    	SearchThread st = new SearchThread(this, go);
    	new Thread(st).start();
    }
    
	/**
	 * Both screen-based overloads end in handleCommand(Command) and ignore the screen.
	 */
	public void onCommand(Command command, Screen screen){
		handleCommand(command);
	}

	public void handleCommand(Command command, Screen screen){
		onCommand(command, screen);
	}
	
	public void commandAction(Command command, Displayable displayable){
		handleCommand(command);
	}

	/**
	 * Only MenuCommand is handled. Matching is by action string, except for back, search and goto,
	 * which are compared by identity. Any action left unmatched is loaded as a page reference.
	 */
	public void handleCommand(Command command){
		if(command instanceof MenuCommand){
			MenuCommand mcomm = (MenuCommand)command;
			// Any command other than back discards the form saved for back.
			if(mcomm != backCommand){
				previousForm = null;
			}
			if(mcomm.action.equals("exit")){
				notifyDestroyed();
			}else if(mcomm.action.equals("saveConfig")){
				showLoading("Configuration Saved", false);
				DelayedRefresh dr = new DelayedRefresh(this);
				new Thread(dr).start();
			}else if(mcomm.action.equals("gotoConfig")){
				showConfig();
			}else if(mcomm.action.equals("gotoBookmark")){
				showLoading(null, true);
				config.gotoSavedPath();
			}else if(mcomm.action.equals("gotoLastBookmark")){
				showLoading(null, true);
				config.gotoSavedBackPath();
			}else if(mcomm.action.equals("bookmark")){
				showLoading(config.bookmarkSavedText, true);
				BookmarkThread bookmark = new BookmarkThread(this);
				new Thread(bookmark).start();
			}else if(mcomm == backCommand){
				if(null == previousForm){
					previousForm = currentForm;
					showLoading(null, false);
					config.loadPageAsync(mcomm.action);
				}else{
					App.setCurrent(Display.getDisplay(this), previousForm);
					currentForm = previousForm;
					previousForm = null;
				}
			}else if(mcomm.action.equals("showSearchScreen")){
				// The search form is reused if it exists; otherwise it is built on a thread.
				if(null != searchForm){
					App.setCurrent(Display.getDisplay(this),searchForm);
				}else{
					ShowSearchThread sst = new ShowSearchThread(this);
					new Thread(sst).start();
				}
			}else if(mcomm.action.equals("searchNext")){
				showSearch();
				startSearch(false);
			}else if(mcomm == searchCommand){
				showSearch();
				startSearch(true);
			}else if(mcomm.action.equals("showGotoScreen")){
				if(null == gotoForm){
					GoToScreenThread gtst = new GoToScreenThread(this);
					new Thread(gtst).start();
				}else{
					currentForm = gotoForm;
					App.setCurrent(Display.getDisplay(this),gotoForm);
				}
			}else if(mcomm == gotoCommand){
				// Waits for updateChoices to finish, so that lastChoice is the rebuilt deepest
				// list.
				while(choicesReady == false){
					StringUtil.sleep(10);
				}
				String link = ((IndexEntry)lastChoice.getItem(lastChoice.getSelectedIndex())).link;
				showLoading(null, false);
				config.loadPageAsync(link);
			}else{
				// For any other action, the action itself is the page to load.
				showLoading(null, false);
				config.loadPageAsync(mcomm.action);
			}
		}
	}
	
}
