/*
 * Drives the immutables XML writer by hand on a two-page storyboard, then parses the result with
 * the JDK DOM parser and queries it with XPath. The writer's calls go in a fixed order:
 * createXMLFile opens the document on the stream, generateImmutables adds one storyboard, and
 * closeXMLFile ends it. Each of the three calls returns true on success.
 */
package com.fenreren.microej.storyboard.generator.storygenA.storygenA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import com.fenreren.microej.storyboard.StoryboardFiles;
import com.fenreren.microej.storyboard.generator.StoryboardGenerator;

class StaxImmutablesWriterTest {

	@TempDir
	Path dir;

	@Test
	void writesAWellFormedDocument() throws Exception {
		File story = StoryboardFiles.saveTwoPages(dir.resolve("home.story").toFile());
		File data = dir.resolve("pages.data").toFile();
		StaxImmutablesWriter writer = new StaxImmutablesWriter(new StoryboardGenerator());
		FileOutputStream output = new FileOutputStream(data);
		assertTrue(writer.createXMLFile(output));
		assertTrue(writer.generateImmutables(StoryboardFiles.load(story)));
		assertTrue(writer.closeXMLFile(output));

		// Parsing fails on a document that is not well formed, so this line also checks that
		// closeXMLFile ended the document.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
		XPath path = XPathFactory.newInstance().newXPath();
		assertEquals("immutables", document.getDocumentElement().getTagName());
		// The homep array lists the object ids of the pages in page order.
		assertEquals("homep0 homep1", path.evaluate("normalize-space(//array[@id='homep'])", document));
		// a click (g0) on the zone of page 0 goes to page 1; button 3 of page 1 goes back (-2)
		assertEquals("1", path.evaluate("//object[@id='homep0z0']/field[@name='g0']/@value", document));
		// Only the first five entries are compared; these 14 characters cover them. Entry 3, for
		// button 3, holds -2, the BACK code, and the other entries hold -1, the NOTHING code.
		assertEquals("-1 -1 -1 -2 -1", path.evaluate("normalize-space(//array[@id='homep1b'])", document).substring(0, 14));
		// The stored value includes the double quotes and the leading slash.
		assertEquals("\"/resources/images/home/1\"", path.evaluate("//string[@id='homei1']/@value", document));
	}
}
