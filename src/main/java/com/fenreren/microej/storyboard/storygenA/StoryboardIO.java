package com.fenreren.microej.storyboard.storygenA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.fenreren.microej.Messages;
import com.fenreren.microej.XmlZipReader;
import com.fenreren.microej.XmlZipWriter;
import com.fenreren.microej.ProgressMonitor;

import lombok.SneakyThrows;

/**
 * Reads and writes storyboard files. The pictures in the file are
 * named using integers starting at 0. The XML description is stored
 * under the name given by LINKS_FILE_NAME. Its storyboard element holds
 * screen elements, which hold zone and action elements.
 */
public class StoryboardIO {

    /** Internal link file name */
    private static final String LINKS_FILE_NAME = "links.xml";
		
	/** File format version */
    private static final String VERSION = "0.2.2";
    
    //------------------------------------------------------------
    // XML elements and attributes
    //------------------------------------------------------------
    
    /** XML 'storyboard' tag */
    private static final String STORYBOARD_TAG = "storyboard";
    
    /** Screen width attribute for the storyboard tag. */
    private static final String WIDTH_ATTR = "width";
    
    /** Screen height attribute for the storyboard tag. */
    private static final String HEIGHT_ATTR = "height";
    
    /** Version attribute for the storyboard tag. */
    private static final String VERSION_ATTR = "version";
    
    /** XML screen tag. Each screen corresponds to a backdrop. */
    private static final String SCREEN_TAG = "screen";
    
    /** Image filename is stored as an attribute for the screen tag. */
    private static final String IMAGE_ATTR = "image";
    
    /** Screen tags have a Name attribute. */
    private static final String NAME_ATTR = "name";
    
    /** Screen tags have an User Note attribute. */
    private static final String NOTE_ATTR = "note";
    
    /** Screen tags have an isPage attribute. */
    private static final String IS_PAGE_ATTR = "isPage";
    
    /** XML zone tag. Each screen can have 0 or more associated buttons/invisible zones. */
    private static final String ZONE_TAG = "zone";
    
    /** zone tags have a 'x' attribute. */
    private static final String X_ATTR = "x";
    
    /** zone tags have a 'y' attribute. */
    private static final String Y_ATTR = "y";
    
    /** XML action tag. Each action consists of a transition, an activation and a target. */
    private static final String ACTION_TAG = "action";
    
    /** 
     * Action tags have a transition, stored by its name (e.g. "slide left").
     */
    private static final String TRANSITION_ATTR = "transition";
    
    /**
     * Action tags have a target. The associated value may be negative if
     * the target is not a real screen. See ActionKind.
     */
    private static final String TARGET_ATTR = "target";
    
    /**
     * Action tags have a gesture.
     */
    private static final String GESTURE_ATTR = "gesture";
    
    /** 
     * If no zone, action tags have a button.
     */
    private static final String BUTTON_ATTR = "button";
   
	/**
	 * Read a Storyboard from a file.
	 * @param file The file to read.
	 * @param monitor The monitor (for progress & error).
	 * @return A new Storyboard object.
	 */
	@SneakyThrows
	public static Storyboard LoadModelFromFile(File file, ProgressMonitor monitor) {
		// TODO: Work units for monitor
		
		Storyboard loadedSB = new Storyboard(new Size(320, 240));
		loadedSB.file = file;
		XmlZipReader links = null;
		NodeList screens;
		int screensLength;
		try {
			monitor.beginTask(Messages.loadingFile, 0);
			links = new XmlZipReader(file, LINKS_FILE_NAME, monitor);
			Node storyboardTag = links.getElementsByTagName(STORYBOARD_TAG).item(0);
			NamedNodeMap sbAttrMap = storyboardTag.getAttributes();
			if (sbAttrMap != null) {
				loadedSB.screenSize.x = Integer.parseInt(sbAttrMap.getNamedItem(WIDTH_ATTR).getNodeValue());
				loadedSB.screenSize.y = Integer.parseInt(sbAttrMap.getNamedItem(HEIGHT_ATTR).getNodeValue());
			}
			screens = storyboardTag.getChildNodes();
			screensLength = screens.getLength();
			for (int i = 0; i < screensLength; ++i) {
				Node screen = screens.item(i);
				if (screen.getNodeName() == SCREEN_TAG) {
					NamedNodeMap attributes = screen.getAttributes();
					String imageFileName = attributes.getNamedItem(IMAGE_ATTR).getNodeValue();
					loadedSB.setCurrentPage(loadedSB.addPage(imageFileName, attributes.getNamedItem(NAME_ATTR).getNodeValue(), links.getFile(imageFileName)));
					loadedSB.getCurrentPage().note = attributes.getNamedItem(NOTE_ATTR).getNodeValue();
					loadedSB.getCurrentPage().groupStart = Boolean.parseBoolean(attributes.getNamedItem(IS_PAGE_ATTR).getNodeValue());
					monitor.worked(1);
				}
			}
		} catch (IOException e) {
			// The reader closes itself when it fails, so only an archive read afterwards is open here.
			if (links != null) links.close();
			monitor.endTask(false);
			return loadedSB;
		} catch (SAXException e) {
			monitor.endTask(false);
			return loadedSB;
		} catch (ParserConfigurationException e) {
			monitor.endTask(false);
			return loadedSB;
		}
		
		int pageIndex = 0;
		for (int i=0; i<screensLength; ++i) {
			Node screenNode = screens.item(i);
			if (screenNode.getNodeName() == SCREEN_TAG ) {
				loadedSB.setCurrentPage(loadedSB.getPageAt(pageIndex++));
				NodeList screenChildren = screenNode.getChildNodes();
				int screenChildrenLength = screenChildren.getLength();
				for (int j = 0; j < screenChildrenLength; ++j) {
					Node screenChild = screenChildren.item(j);
					if (screenChild.getNodeName() == ZONE_TAG) { // Deal with a zone
						int x = Integer.parseInt(screenChild.getAttributes().getNamedItem(X_ATTR).getNodeValue());
						int y = Integer.parseInt(screenChild.getAttributes().getNamedItem(Y_ATTR).getNodeValue());
						int width = Integer.parseInt(screenChild.getAttributes().getNamedItem(WIDTH_ATTR).getNodeValue());
						int height = Integer.parseInt(screenChild.getAttributes().getNamedItem(HEIGHT_ATTR).getNodeValue());
						Zone newZone = new Zone(x, y, width, height, loadedSB.screenSize);
						loadedSB.getCurrentPage().zones.add(newZone);
						newZone.name = screenChild.getAttributes().getNamedItem(NAME_ATTR).getNodeValue();
					} else if (screenChild.getNodeName() == ACTION_TAG) { // Deal with an action
						String transition = screenChild.getAttributes().getNamedItem(TRANSITION_ATTR).getNodeValue();
						int imageTarget = Integer.parseInt(screenChild.getAttributes().getNamedItem(TARGET_ATTR).getNodeValue());

						// If there's no zone then it's a physical button
						int zone = Integer.parseInt(screenChild.getAttributes().getNamedItem("zone").getNodeValue());
						Action action;
						if (zone >= 0) {
							String gesture = screenChild.getAttributes().getNamedItem(GESTURE_ATTR).getNodeValue();
							action = loadedSB.getCurrentPage().addAction((Zone)loadedSB.getCurrentPage().zones.get(zone), 0);
							action.setGesture(gesture);
						} else {
							String button = screenChild.getAttributes().getNamedItem(BUTTON_ATTR).getNodeValue();
							action = loadedSB.getCurrentPage().addAction(null, Integer.parseInt(button));
						}
						action.setTransition(transition);
						switch (imageTarget) {
						case -1:
							action.setTarget(null, ActionKind.NOTHING);
							break;
						case -2:
							action.setTarget(null, ActionKind.BACK);
							break;
						case -3:
							action.setTarget(null, ActionKind.EXIT);
							break;
						default:
							if (imageTarget >= 0) {
								action.setTarget(loadedSB.getPageAt(imageTarget), ActionKind.GOTO);
							} else if (imageTarget <= -256) {
								action.setTarget( loadedSB.getPageAt(-imageTarget - 256), ActionKind.CLEAR);
							} else {
								links.close();
								throw new Exception("Invalid target "+imageTarget+" for action "+action);
							}
						} // switch
					} // if action tag
				} // for each child of screen node
				monitor.worked(1);
			} // if screen tag
		} // for each screen tag
	
		// Close the ZIP file
		try {
			links.close();
		} catch (IOException e) {
		}
		monitor.endTask(true);
		return loadedSB;
	} // LoadModelFromFile
		
	
	
	/**
	 * Save the storyboard's model into a possibly new file. This function
	 * does NOT check for file existence. Calling code should do that before calling
	 * this function.
	 * @param model The storyboard's model
	 * @param fileToWrite The actual file to write
	 * @return 'null' on success, otherwise the exception explaining the problem.
	 */
	public static Exception save(Storyboard model, File fileToWrite) {
		// Open file for writing
		XmlZipWriter links;
		try {
			links = new XmlZipWriter(fileToWrite, LINKS_FILE_NAME);
		} catch (FileNotFoundException e) {
			return e;
		}
		
		// Write header in links file
		links.putComment("Automatically generated file - DO NOT EDIT");
		links.putComment("Generated by Acme Storyboard Designer on "+new Date());
		
		Element storyboardElement = links.createElement(STORYBOARD_TAG);
		storyboardElement.setAttribute(WIDTH_ATTR, Integer.toString(model.screenSize.x));
		storyboardElement.setAttribute(HEIGHT_ATTR, Integer.toString(model.screenSize.y));
		storyboardElement.setAttribute(VERSION_ATTR, VERSION);
		links.appendChild(storyboardElement);
		
		int i = 0;
		InputStream imageData = null;
		for (Iterator itPage = model.getPages().iterator(); itPage.hasNext();) {
			Page page = (Page) itPage.next();
			// Write picture to file
			String newFileName = Integer.toString(i++);
			
			// Make new tag for each page
			Element screenElement = links.createElement(SCREEN_TAG);
			screenElement.setAttribute(IMAGE_ATTR, newFileName);
			screenElement.setAttribute(NAME_ATTR, page.getName());
			screenElement.setAttribute(NOTE_ATTR, page.note);
			screenElement.setAttribute(IS_PAGE_ATTR, Boolean.toString(page.groupStart));
			storyboardElement.appendChild(screenElement);

			try {
				imageData = page.getImageData();
				links.putFile(newFileName, imageData);
				imageData.close();
			} catch (IOException e) {
				e.printStackTrace();
				links.close();
				return e;
			}
			
			for (Iterator itZone = page.zones.iterator(); itZone.hasNext();) {
				Zone zone = (Zone) itZone.next();
				Element zoneElement = links.createElement(ZONE_TAG);
				zoneElement.setAttribute(X_ATTR, Integer.toString(zone.x));
				zoneElement.setAttribute(Y_ATTR, Integer.toString(zone.y));
				zoneElement.setAttribute(WIDTH_ATTR, Integer.toString(zone.width));
				zoneElement.setAttribute(HEIGHT_ATTR, Integer.toString(zone.height));
				zoneElement.setAttribute(NAME_ATTR, zone.name);
				screenElement.appendChild(zoneElement);
			}
			
			for (Iterator itAction = page.actions.iterator(); itAction.hasNext();) {
				Action action = (Action) itAction.next();
				Element actionElement = links.createElement(ACTION_TAG);
				
				int zone = 0;
				try {
					zone = action.zoneIndex(page); 
				} catch (Exception e1) {
					e1.printStackTrace();
					links.close();
					return e1; 
				}
				if (zone >= 0) { // If there's no zone then it's a physical button
					actionElement.setAttribute(GESTURE_ATTR, action.gestureAsString());
				} else {
					actionElement.setAttribute(BUTTON_ATTR, Integer.toString(action.gesture));
				}
				
				actionElement.setAttribute(TRANSITION_ATTR, action.transitionAsString());
				actionElement.setAttribute(TARGET_ATTR, Integer.toString(action.toInt(model.pages)));
				actionElement.setAttribute("zone", Integer.toString(zone));
				screenElement.appendChild(actionElement);
			}
		}
		
		// Close the ZIP file
		links.close();
		model.setDirty(false);
		return null;
	}
	
	/** Extract all images (skins) from a Storyboard into a given directory.
	 * @param model The storyboard whose images are extracted.
	 * @param imageDir Where images should be extracted to.
	 * @param monitor The monitor (for progress & error). */
	public static void extractImages(Storyboard model, String imageDir, ProgressMonitor monitor) throws IOException, ParserConfigurationException, SAXException
	{
		XmlZipReader storyboard = new XmlZipReader(model.file, LINKS_FILE_NAME, monitor);
		int count = model.pages.size();
		monitor.beginTask(Messages.loadingFile, count);
		try {
			for(; --count >= 0;)
			{
				Page page = (Page) model.pages.get(count);
				InputStream backdrop = page.getImageData();
			
				File file = new File(imageDir);
				file.mkdirs();
				file = new File(imageDir, Integer.toString(count));
				try (FileOutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[backdrop.available()];
					for(int read; (read = backdrop.read(buffer)) > 0;)
						out.write(buffer, 0, read);
				}
				monitor.worked(1);
			}
		} finally {
			storyboard.close();
		}
		monitor.endTask(true);
	}
	
	
	public static void listImages(Storyboard model, String prefix, File listFile) throws IOException
	{
		// Generate output
		listFile.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(listFile, true))) {
			int count = model.pages.size();
			for(; --count >= 0;)
				out.write(new File(prefix, Integer.toString(count)).getPath()+":BITMAP:0\n");
		}
	}
}
