/*
 * Builds the immutables description of a storyboard as an in-memory DOM tree and then writes it
 * out as XML. createXMLFile must run first, because it creates the document and its immutables
 * root. generateImmutables then fills that root with class declarations, the storyboard object and
 * the pages array, and for each page adds an object, its buttons, transitions and zones arrays,
 * and one object per zone. All of these elements sit flat under the root and point to one another
 * by string ids built from the storyboard name. closeXMLFile serializes the finished tree to the
 * given stream and closes it.
 */
package com.fenreren.microej.storyboard.generator.storygenA.storygenB;

import com.fenreren.microej.storyboard.generator.StoryboardGenerator;
import com.fenreren.microej.storyboard.generator.storygenA.ImmutablesWriter;
import com.fenreren.microej.storyboard.storygenA.Action;
import com.fenreren.microej.storyboard.storygenA.Page;
import com.fenreren.microej.storyboard.storygenA.Storyboard;
import com.fenreren.microej.storyboard.storygenA.Zone;

import java.io.FileOutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of the ImmutablesWriter that uses DOM to build its document.
 * See ImmutablesWriter for details.
 */
public class DomImmutablesWriter extends ImmutablesWriter {

	/**
	 * Set by createXMLFile and read by generateImmutables and closeXMLFile.
	 */
	private Document document;

	/**
	 * generateImmutables appends to this without a null check, so createXMLFile must have returned
	 * true before it is called.
	 */
	private Element root;

	/**
	 * Create an DOM Immutables Writer
	 *
	 * @param gen generator
	 */
	public DomImmutablesWriter(StoryboardGenerator gen) {
		super(gen);
	}

	/**
	 * Creates the XML out channel
	 */
	@Override
	public boolean createXMLFile(FileOutputStream fos) {
		DocumentBuilder builder = null;

		try {
			// A failure to obtain the factory or the builder is reported only as false, and
			// nothing is added to the generator's error handler.
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			document = builder.newDocument();
		} catch (Exception e) {
			return false;
		}

		root = document.createElement("immutables");
		document.appendChild(root);

		return true;
	}

	/**
	 * Generates the immutable file.
	 *
	 * @param storyboard information storyboard
	 * @return true if the XML file has been created, false if generation failed.
	 */
	@Override
	public boolean generateImmutables(Storyboard storyboard) {
		// Every id below is derived from this name. For a storyboard named Demo, the pages array
		// is Demop and page 2 is Demop2, with buttons Demop2b, transitions Demop2t, zones array
		// Demop2z and zone 1 Demop2z1.
		String namespaceID = storyboard.getName();

		// Object classes declarations
		root.appendChild(classElement(document, "StoryBoardClass", "com.fenreren.storyboard.StoryBoard"));

		// The storyboard object is the only one created with private false; page and zone objects
		// pass true.
		Element storyboardElement = objectElement(document, "StoryBoardClass", namespaceID, false);
		root.appendChild(storyboardElement);

		List<Page> pages = storyboard.getPages();
		String pagesID = namespaceID + "p";
		storyboardElement.appendChild(refFieldElement(document, "pages", pagesID));

		// The length is fixed from the page count before any page exists, and the loop below
		// appends one refElem per page in index order.
		Element pagesElement = arrayElement(document, pagesID, "com.fenreren.storyboard.StoryPage[]", pages.size());
		root.appendChild(pagesElement);

		// Object classes declarations

		root.appendChild(classElement(document, "StoryPageClass", "com.fenreren.storyboard.StoryPage"));
		root.appendChild(classElement(document, "StoryZoneClass", "com.fenreren.storyboard.Zone"));

		int nPages = pages.size();
		for (int i = -1; ++i < nPages;) {
			Page page = pages.get(i);
			String pageID = namespaceID + "p" + i;
			pagesElement.appendChild(refElemElement(document, pageID));

			Element pageElement = objectElement(document, "StoryPageClass", pageID, true);
			root.appendChild(pageElement);

			// The index string holds no slash, so lastIndexOf returns -1 and substring(-1) throws,
			// which the catch absorbs. imName therefore stays the index, and page 3 of Demo gets
			// /resources/images/Demo/3.
			String imName = Integer.toString(i);
			try {
				int slash = imName.lastIndexOf("/");
				imName = imName.substring(slash);
			} catch (IndexOutOfBoundsException e) {
				// pas de /
			}
			String imID = "/resources/images/" + namespaceID + "/" + imName;
			pageElement.appendChild(fieldElement(document, "image", imID));
			pageElement.appendChild(fieldElement(document, "backpoint", String.valueOf(page.groupStart)));

			String buttonsID = pageID + "b";
			pageElement.appendChild(refFieldElement(document, "buttons", buttonsID));
			// There are always 22 slots, one for each button from 0 to 21; because b runs from 21
			// down to 0, 21 - b visits the buttons in ascending order. A button with no action
			// stores -1, otherwise the value of action.toInt(pages).
			Element buttonsElement = arrayElement(document, buttonsID, "int[]", 22);
			root.appendChild(buttonsElement);
			for (int b = 22; --b >= 0;) {
				Action action = page.actionForButton(21 - b);
				int toId = action == null ? -1 : action.toInt(pages);
				buttonsElement.appendChild(elemElement(document, toId));
			}

			String transitionsID = pageID + "t";
			pageElement.appendChild(refFieldElement(document, "transitions", transitionsID));
			Element transitionsElement = arrayElement(document, transitionsID, "int[]", 22);
			root.appendChild(transitionsElement);

			// These use the same button indices in the same order as the buttons array, so slot k
			// of both arrays describes button k; a missing action gives a transition of 0.
			for (int b = 22; --b >= 0;) {
				Action action = pages.get(i).actionForButton(21 - b);
				int transition = action == null ? 0 : action.transition;
				transitionsElement.appendChild(elemElement(document, transition));
			}

			String zonesID = pageID + "z";
			pageElement.appendChild(refFieldElement(document, "zones", zonesID));

			List<Zone> pageZones = page.zones;
			int nPageZones = pageZones.size();
			Element zonesElement = arrayElement(document, zonesID, "com.fenreren.storyboard.Zone[]", nPageZones);
			root.appendChild(zonesElement);

			// z runs downward, so with 3 zones the array lists Demop2z2, Demop2z1 and Demop2z0,
			// while each id still carries the zone's own list index.
			for (int z = nPageZones; --z >= 0;) {
				String zoneID = zonesID + z;
				zonesElement.appendChild(refElemElement(document, zoneID));

				Element zoneElement = objectElement(document, "StoryZoneClass", zoneID, true);
				root.appendChild(zoneElement);

				// Coordinates

				Zone zone = pageZones.get(z);
				zoneElement.appendChild(fieldElement(document, "x1", String.valueOf(zone.getX())));
				zoneElement.appendChild(fieldElement(document, "y1", String.valueOf(zone.getY())));
				// The opposite corner is stored instead of the size: a zone at x 10 with width 30
				// gives x1 10 and x2 40.
				zoneElement.appendChild(fieldElement(document, "x2", String.valueOf(zone.getX() + zone.getWidth())));
				zoneElement.appendChild(fieldElement(document, "y2", String.valueOf(zone.getY() + zone.getHeight())));

				// Activations
				for (int e = 9; --e >= 0;) {
					// There are nine event slots, e from 8 down to 0, each giving gN, the target
					// from toInt or -1 when there is no action, and tN, the transition or 0.
					Action action = page.actionForZone(zone, e);
					int toId;
					int transition;
					if (action == null) {
						toId = -1;
						transition = 0;
					} else {
						transition = action.transition;
						toId = action.toInt(pages);
					}
					zoneElement.appendChild(fieldElement(document, "g" + e, String.valueOf(toId)));
					zoneElement.appendChild(fieldElement(document, "t" + e, String.valueOf(transition)));
				}
			}
		}

		// This reaches true on every path; runtime exceptions from the storyboard model propagate
		// instead of turning into false.
		return true;
	}

	/**
	 * Close the XML out channel
	 *
	 * @param fos the output stream where immutables must be written.
	 * @return true if the XML file has been written, false if writing failed.
	 */
	@Override
	public boolean closeXMLFile(FileOutputStream fos) {
		try {
			DOMSource xmlSource = new DOMSource(document);
			StreamResult outputTarget = new StreamResult(fos);

			Transformer t = TransformerFactory.newInstance().newTransformer();
			// With no stylesheet the transformer copies the tree as it is, only indenting it and
			// leaving out the XML declaration.
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			// The whole tree is serialized here, so any output error surfaces only at this point.
			t.transform(xmlSource, outputTarget);
			// The stream is closed here on success, so the caller must not write to it afterwards.
			fos.close();

			return true;
		} catch (Exception e) {
			// Any exception, whether from creating the transformer, serializing or closing, is
			// reported only as false.
			return false;
		}
	}

	/**
	 * Declares a class alias: id is the name that objectElement's type attribute refers to, and
	 * type is the fully qualified class.
	 */
	private Element classElement(Document doc, String id, String type) {
		Element el = doc.createElement("class");
		el.setAttribute("id", id);
		el.setAttribute("type", type);
		el.setAttribute("private", "true");
		return el;
	}

	private Element objectElement(Document doc, String type, String id, boolean prvt) {
		Element el = doc.createElement("object");
		el.setAttribute("type", type);
		el.setAttribute("id", id);
		el.setAttribute("private", String.valueOf(prvt));
		return el;
	}

	/**
	 * ref holds the id of another element in the same document, whereas fieldElement carries a
	 * literal value.
	 */
	private Element refFieldElement(Document doc, String name, String value) {
		Element el = doc.createElement("refField");
		el.setAttribute("name", name);
		el.setAttribute("ref", value);
		return el;
	}

	private Element fieldElement(Document doc, String name, String value) {
		Element el = doc.createElement("field");
		el.setAttribute("name", name);
		el.setAttribute("value", value);
		return el;
	}

	private Element arrayElement(Document doc, String id, String type, int length) {
		Element el = doc.createElement("array");
		el.setAttribute("id", id);
		el.setAttribute("type", type);
		el.setAttribute("length", String.valueOf(length));
		el.setAttribute("private", "true");
		return el;
	}

	private Element refElemElement(Document doc, String value) {
		Element el = doc.createElement("refElem");
		el.setAttribute("ref", value);
		return el;
	}

	/**
	 * Array items with literal integers, used for the buttons and transitions arrays;
	 * refElemElement is used for id references instead.
	 */
	private Element elemElement(Document doc, int value) {
		Element el = doc.createElement("elem");
		el.setAttribute("value", String.valueOf(value));
		return el;
	}
}
