package com.fenreren.microej.storyboard.generator.storygenA.storygenA;

import com.fenreren.microej.storyboard.generator.StoryboardGenerator;
import com.fenreren.microej.storyboard.generator.storygenA.ImmutablesWriter;
import com.fenreren.microej.storyboard.generator.storygenB.ErrorCodes;
import com.fenreren.microej.storyboard.storygenA.Action;
import com.fenreren.microej.storyboard.storygenA.Page;
import com.fenreren.microej.storyboard.storygenA.Storyboard;
import com.fenreren.microej.storyboard.storygenA.Zone;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Implementation of the ImmutablesWriter that uses the StAX streaming API of
 * Java XML to build its document. See ImmutablesWriter for details.
 */
public class StaxImmutablesWriter extends ImmutablesWriter {

	private XMLStreamWriter writer;

	/**
	 * Create an StAX Immutables Writer
	 *
	 * @param gen generator
	 */
	public StaxImmutablesWriter(StoryboardGenerator gen) {
		super(gen);
	}

	/**
	 * Creates the XML out channel
	 */
	@Override
	public boolean createXMLFile(FileOutputStream fos) {
		// The writer is cleared first so that a failed creation never leaves the stream from an
		// earlier call in place.
		writer = null;

		try {
			writer = XMLOutputFactory.newInstance().createXMLStreamWriter(fos);

			if (writer == null) {
				gen.errorHandler.addNoFile(new com.fenreren.microej.storyboard.generator.storygenB.GeneratorError(ErrorCodes.cannotCreateOutputFile));
				return false;
			}
			// The root element stays open until closeXMLFile, which ends the document and so
			// closes it.
			writer.writeStartElement("immutables");
		} catch (XMLStreamException e) {
			return false;
		} catch (FactoryConfigurationError e) {
			return false;
		}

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

		// This local shadows the inherited constant, so every id below starts with the storyboard
		// name.
		String namespace = storyboard.getName();

		List<Page> pages = storyboard.getPages();

		try {

			// ===========================
			// storyboard object
			writer.writeStartElement("object");
			writer.writeAttribute("class", "com.fenreren.storyboard.StoryBoard");
			writer.writeAttribute("id", namespace);

			// array of pages
			writer.writeEmptyElement("field");
			writer.writeAttribute("name", "pages");
			// The pages field points to the array written next by its id, the name followed by
			// "p".
			writer.writeAttribute("value", namespace + "p");
			writer.writeEndElement();
			writer.writeCharacters("\n");

			// array of pages
			writer.writeStartElement("array");
			writer.writeAttribute("id", namespace + "p");
			writer.writeAttribute("type", "com.fenreren.storyboard.StoryPage[]");
			writer.writeAttribute("length", Integer.toString(pages.size()));
			for (int i = 0; i < pages.size(); i++) {
				// Array items are written as text, each after a space, so with three pages the
				// text is " Np0 Np1 Np2".
				writer.writeCharacters(" " + namespace + "p" + i);
			}
			writer.writeCharacters("\n");
			writer.writeEndElement();

			// The pages write action table for each page
			for (int i = pages.size(); --i >= 0;) {
				// ===========================
				// page object
				writer.writeStartElement("object");
				writer.writeAttribute("class", "com.fenreren.storyboard.StoryPage");
				writer.writeAttribute("id", namespace + "p" + i);

				// Zones
				writer.writeEmptyElement("field");
				writer.writeAttribute("name", "zones");
				writer.writeAttribute("value", namespace + "p" + i + "z");

				// Image
				writer.writeEmptyElement("field");
				writer.writeAttribute("name", "image");
				writer.writeAttribute("value", namespace + "i" + i);

				// Back point
				writer.writeEmptyElement("field");
				writer.writeAttribute("name", "backpoint");
				writer.writeAttribute("value", Boolean.toString(pages.get(i).groupStart));

				// Button actions
				writer.writeEmptyElement("field");
				writer.writeAttribute("name", "buttons");
				writer.writeAttribute("value", namespace + "p" + i + "b");

				writer.writeEmptyElement("field");
				writer.writeAttribute("name", "transitions");
				writer.writeAttribute("value", namespace + "p" + i + "t");
				// This closes the page object; the field elements before it were empty elements
				// and needed no end tag.
				writer.writeEndElement();
				writer.writeCharacters("\n");

				// Page images
				String imName = Integer.toString(i);
				try {
					// With no slash, lastIndexOf gives -1 and substring throws, so the plain index
					// is kept. A number string has no slash, so the name is always the page index.
					int slash = imName.lastIndexOf("/");
					imName = imName.substring(slash);
				} catch (IndexOutOfBoundsException e) {
					// pas de /
				}

				String imID = "/resources/images/" + namespace + "/" + imName;
				writer.writeEmptyElement("string");
				writer.writeAttribute("id", namespace + "i" + i);
				// The value is wrapped in literal double quotes, which the DOM writer does not
				// add.
				writer.writeAttribute("value", "\"" + imID + "\"");
				writer.writeCharacters("\n");

				// Button array
				writer.writeStartElement("array");
				writer.writeAttribute("id", namespace + "p" + i + "b");
				writer.writeAttribute("type", "int[]");
				// There are always 22 button slots. Slot 0 is written first because index 21 - b
				// counts up while b counts down.
				writer.writeAttribute("length", Integer.toString(22));
				for (int b = 22; --b >= 0;) {
					// ===========================
					// button action object
					Action action = pages.get(i).actionForButton(21 - b);

					// A button with no action is written as -1.
					int toId = action == null ? -1 : action.toInt(pages);
					writer.writeCharacters(Integer.toString(toId) + " ");
				}
				writer.writeCharacters("\n");
				writer.writeEndElement();
				writer.writeCharacters("\n");

				// Transitions array
				writer.writeStartElement("array");
				writer.writeAttribute("id", namespace + "p" + i + "t");
				writer.writeAttribute("type", "int[]");
				writer.writeAttribute("length", Integer.toString(22));
				for (int b = 22; --b >= 0;) {
					// ===========================
					// button action object
					Action action = pages.get(i).actionForButton(21 - b);

					// A button with no action has transition 0, so the transitions array lines up
					// slot by slot with the buttons array.
					int transition = action == null ? 0 : action.transition;
					writer.writeCharacters(Integer.toString(transition) + " ");
				}
				writer.writeCharacters("\n");
				writer.writeEndElement();
				writer.writeCharacters("\n");

				// The zones array
				writer.writeStartElement("array");
				writer.writeAttribute("id", namespace + "p" + i + "z");
				writer.writeAttribute("type", "com.fenreren.storyboard.Zone[]");
				int numZones = pages.get(i).zones.size();
				writer.writeAttribute("length", Integer.toString(numZones));
				// Zone references are listed from the highest index down, which matches the order
				// in which the zone objects follow.
				for (int z = numZones; --z >= 0;) {
					writer.writeCharacters(" " + namespace + "p" + i + "z" + z);
				}
				writer.writeCharacters("\n");
				writer.writeEndElement();
				writer.writeCharacters("\n");

				// Write zones. For each zone, write description for each event.
				for (int z = numZones; --z >= 0;) {
					// ===========================
					// Zone object
					writer.writeStartElement("object");
					writer.writeAttribute("class", "com.fenreren.storyboard.Zone");
					writer.writeAttribute("id", namespace + "p" + i + "z" + z);

					// Coordinates
					Zone zone = (Zone) pages.get(i).zones.get(z);
					writer.writeEmptyElement("field");
					writer.writeAttribute("name", "x1");
					writer.writeAttribute("value", Integer.toString(zone.getX()));
					writer.writeEmptyElement("field");
					writer.writeAttribute("name", "y1");
					writer.writeAttribute("value", Integer.toString(zone.getY()));
					writer.writeEmptyElement("field");
					writer.writeAttribute("name", "x2");
					// x2 and y2 are the exclusive far corner. For example, x 10 and width 30 give
					// x2 = 40.
					writer.writeAttribute("value", Integer.toString(zone.getX() + zone.getWidth()));
					writer.writeEmptyElement("field");
					writer.writeAttribute("name", "y2");
					writer.writeAttribute("value", Integer.toString(zone.getY() + zone.getHeight()));

					// Activations
					for (int e = 9; --e >= 0;) {
						Action action = pages.get(i).actionForZone(zone, e);
						int toId;
						int transition;
						if (action == null) {
							toId = -1;
							transition = 0;
						} else {
							transition = action.transition;
							toId = action.toInt(pages);
						}
						writer.writeEmptyElement("field");
						writer.writeAttribute("name", "g" + e);
						writer.writeAttribute("value", Integer.toString(toId));
						writer.writeEmptyElement("field");
						writer.writeAttribute("name", "t" + e);
						writer.writeAttribute("value", Integer.toString(transition));
						writer.writeCharacters("\n");
					}

					// ==========================
					// Zone object
					writer.writeEndElement();
					writer.writeCharacters("\n");
				}
				writer.writeCharacters("\n");
			}
		} catch (XMLStreamException e) {
			// Any stream error drops the whole generation. The output may then hold a partial
			// document.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Close the XML out channel
	 *
	 * @param fos the output stream where immutables must be written.
	 * @return true if the XML file has been closed, false if closing failed.
	 */
	@Override
	public boolean closeXMLFile(FileOutputStream fos) {

		try {
			// writeEndDocument closes every element still open, including the immutables root.
			writer.writeEndDocument();

			writer.flush();
			writer.close();
			// The stream writer is not required to close the underlying stream, so fos is flushed
			// and closed here as well.
			fos.flush();
			fos.close();
		} catch (IOException ex) {
			// Ignore as we won't be able to do anything about it
			return false;
		} catch (XMLStreamException e) {
			// Ignore as we won't be able to do anything about it
			return false;
		}

		return true;
	}

}
