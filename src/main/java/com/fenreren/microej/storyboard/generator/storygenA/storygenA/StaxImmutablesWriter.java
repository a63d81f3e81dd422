package com.fenreren.microej.storyboard.generator.storygenA.storygenA;

import com.fenreren.microej.storyboard.generator.StoryboardGenerator;
import com.fenreren.microej.storyboard.generator.storygenA.ImmutablesWriter;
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
				gen.errorHandler.addNoFile(new com.fenreren.microej.storyboard.generator.storygenB.GeneratorError(2));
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

		XMLStreamWriter bw = writer;
		try {

			// ===========================
			// storyboard object
			bw.writeStartElement("object");
			bw.writeAttribute("class", "com.fenreren.storyboard.StoryBoard");
			bw.writeAttribute("id", namespace);

			// array of pages
			bw.writeEmptyElement("field");
			bw.writeAttribute("name", "pages");
			// The pages field points to the array written next by its id, the name followed by
			// "p".
			bw.writeAttribute("value", namespace + "p");
			bw.writeEndElement();
			bw.writeCharacters("\n");

			// array of pages
			bw.writeStartElement("array");
			bw.writeAttribute("id", namespace + "p");
			bw.writeAttribute("type", "com.fenreren.storyboard.StoryPage[]");
			bw.writeAttribute("length", Integer.toString(pages.size()));
			for (int i = 0; i < pages.size(); i++) {
				// Array items are written as text, each after a space, so with three pages the
				// text is " Np0 Np1 Np2".
				bw.writeCharacters(" " + namespace + "p" + i);
			}
			bw.writeCharacters("\n");
			bw.writeEndElement();

			// The pages write action table for each page
			for (int i = pages.size(); --i >= 0;) {
				// ===========================
				// page object
				bw.writeStartElement("object");
				bw.writeAttribute("class", "com.fenreren.storyboard.StoryPage");
				bw.writeAttribute("id", namespace + "p" + i);

				// Zones
				bw.writeEmptyElement("field");
				bw.writeAttribute("name", "zones");
				bw.writeAttribute("value", namespace + "p" + i + "z");

				// Image
				bw.writeEmptyElement("field");
				bw.writeAttribute("name", "image");
				bw.writeAttribute("value", namespace + "i" + i);

				// Back point
				bw.writeEmptyElement("field");
				bw.writeAttribute("name", "backpoint");
				bw.writeAttribute("value", Boolean.toString(pages.get(i).groupStart));

				// Button actions
				bw.writeEmptyElement("field");
				bw.writeAttribute("name", "buttons");
				bw.writeAttribute("value", namespace + "p" + i + "b");

				bw.writeEmptyElement("field");
				bw.writeAttribute("name", "transitions");
				bw.writeAttribute("value", namespace + "p" + i + "t");
				// This closes the page object; the field elements before it were empty elements
				// and needed no end tag.
				bw.writeEndElement();
				bw.writeCharacters("\n");

				// Page images
				String imName = Integer.toString(i);
				try {
					// With no slash, lastIndexOf gives -1 and substring throws, so the plain index
					// is kept. A number string has no slash, so the name is always the page index.
					int nn = imName.lastIndexOf("/");
					imName = imName.substring(nn);
				} catch (IndexOutOfBoundsException e) {
					// pas de /
				}

				String imID = "/resources/images/" + namespace + "/" + imName;
				bw.writeEmptyElement("string");
				bw.writeAttribute("id", namespace + "i" + i);
				// The value is wrapped in literal double quotes, which the DOM writer does not
				// add.
				bw.writeAttribute("value", "\"" + imID + "\"");
				bw.writeCharacters("\n");

				// Button array
				bw.writeStartElement("array");
				bw.writeAttribute("id", namespace + "p" + i + "b");
				bw.writeAttribute("type", "int[]");
				// There are always 22 button slots. Slot 0 is written first because index 21 - b
				// counts up while b counts down.
				bw.writeAttribute("length", Integer.toString(22));
				for (int b = 22; --b >= 0;) {
					// ===========================
					// button action object
					Action bd = pages.get(i).actionForButton(21 - b);

					// A button with no action is written as -1.
					int toId = bd == null ? -1 : bd.toInt(pages);
					bw.writeCharacters(Integer.toString(toId) + " ");
				}
				bw.writeCharacters("\n");
				bw.writeEndElement();
				bw.writeCharacters("\n");

				// Transitions array
				bw.writeStartElement("array");
				bw.writeAttribute("id", namespace + "p" + i + "t");
				bw.writeAttribute("type", "int[]");
				bw.writeAttribute("length", Integer.toString(22));
				for (int b = 22; --b >= 0;) {
					// ===========================
					// button action object
					Action bd = pages.get(i).actionForButton(21 - b);

					// A button with no action has transition 0, so the transitions array lines up
					// slot by slot with the buttons array.
					int transition = bd == null ? 0 : bd.transition;
					bw.writeCharacters(Integer.toString(transition) + " ");
				}
				bw.writeCharacters("\n");
				bw.writeEndElement();
				bw.writeCharacters("\n");

				// The zones array
				bw.writeStartElement("array");
				bw.writeAttribute("id", namespace + "p" + i + "z");
				bw.writeAttribute("type", "com.fenreren.storyboard.Zone[]");
				int numZones = pages.get(i).zones.size();
				bw.writeAttribute("length", Integer.toString(numZones));
				// Zone references are listed from the highest index down, which matches the order
				// in which the zone objects follow.
				for (int z = numZones; --z >= 0;) {
					bw.writeCharacters(" " + namespace + "p" + i + "z" + z);
				}
				bw.writeCharacters("\n");
				bw.writeEndElement();
				bw.writeCharacters("\n");

				// Write zones. For each zone, write description for each event.
				for (int z = numZones; --z >= 0;) {
					// ===========================
					// Zone object
					bw.writeStartElement("object");
					bw.writeAttribute("class", "com.fenreren.storyboard.Zone");
					bw.writeAttribute("id", namespace + "p" + i + "z" + z);

					// Coordinates
					Zone b = (Zone) pages.get(i).zones.get(z);
					bw.writeEmptyElement("field");
					bw.writeAttribute("name", "x1");
					bw.writeAttribute("value", Integer.toString(b.getX()));
					bw.writeEmptyElement("field");
					bw.writeAttribute("name", "y1");
					bw.writeAttribute("value", Integer.toString(b.getY()));
					bw.writeEmptyElement("field");
					bw.writeAttribute("name", "x2");
					// x2 and y2 are the exclusive far corner. For example, x 10 and width 30 give
					// x2 = 40.
					bw.writeAttribute("value", Integer.toString(b.getX() + b.getWidth()));
					bw.writeEmptyElement("field");
					bw.writeAttribute("name", "y2");
					bw.writeAttribute("value", Integer.toString(b.getY() + b.getHeight()));

					// Activations
					for (int e = 9; --e >= 0;) {
						Action bd = pages.get(i).actionForZone(b, e);
						int toId;
						int transition;
						if (bd == null) {
							toId = -1;
							transition = 0;
						} else {
							transition = bd.transition;
							toId = bd.toInt(pages);
						}
						bw.writeEmptyElement("field");
						bw.writeAttribute("name", "g" + e);
						bw.writeAttribute("value", Integer.toString(toId));
						bw.writeEmptyElement("field");
						bw.writeAttribute("name", "t" + e);
						bw.writeAttribute("value", Integer.toString(transition));
						bw.writeCharacters("\n");
					}

					// ==========================
					// Zone object
					bw.writeEndElement();
					bw.writeCharacters("\n");
				}
				bw.writeCharacters("\n");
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
