package com.fenreren.microej;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * File reader that contains all the methods for force a ZIP file and an XML document loaded with ZIP-XML 
 * file loading mechanism.
 * <br>
 * The reading and the constructor deal with {@link ProgressMonitor} for eventually offering a progression
 * that can be used to advise the user.
 */
public class XmlZipReader {
    /**
     * XML document stored within ZIP file: associated by the queries getElementsByTagName.
     */
    private Document             document;
    /**
     * ZIP file to force.
     */
    private ZipFile              zipFile;
    
    /**
     * Constructs a unique ZIP-XML file loading mechanism instance.
     * @param file ZIP file to load.
     * @param entryName optional name of the XML document within the ZIP file. If <code>null</code>, no XML
     * document is loaded.
     * @param monitor used to report loading progress to the user. Must not be <code>null</code>.
     * @throws IOException 
     * @throws SAXException 
     * @throws ParserConfigurationException 
     */
    public XmlZipReader(File file, String entryName, ProgressMonitor monitor) throws IOException, ParserConfigurationException, SAXException {
        
    	// creates Zip file for forcing its content
        monitor.beginTask(Messages.loadingFile, 2);
        try {
            // Opening the ZIP file is the first of the two work units announced to the monitor.
            this.zipFile = new ZipFile(file);
            monitor.worked(1);
            // With a null entry name the document stays null, so getElementsByTagName must not be
            // called on this reader.
            if (entryName != null) {
                // get the entry name for the XML file
                ZipEntry entry = this.zipFile.getEntry(entryName);
                // and loads it.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // external entities and DTDs are not resolved
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // These features are set before the builder is created; a builder made earlier would
                // not pick them up.
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                // If the entry name is absent from the ZIP, getEntry returns null and this call fails,
                // so the entry must exist.
                InputStream is = this.zipFile.getInputStream(entry);            
            
                // The stream on the entry is not closed here; it is released when the ZIP file is
                // closed.
                this.document = db.parse(is);
            }
        } catch (Exception e) {
            // An error end is reported, and a ZIP file that was opened is closed before the
            // exception goes on to the caller.
            monitor.endTask(false);
            if (this.zipFile != null) {
                this.zipFile.close();
            }
            throw e;
        }
        // Second work unit; it is reported even when no XML document was requested, so the monitor
        // always reaches 2 of 2.
        monitor.worked(1);
        monitor.endTask(true);
    }
    
    /**
     * Opens a stream on one file name in the ZIP file.
     * @param fileName path entry inside the ZIP file.
     * @return available stream on this file name else <code>null</code>.
     * @throws IOException when problem occurs concerning stream opening.
     */
    public InputStream getFile(String fileName) throws IOException {
        // An unknown entry name yields null instead of an exception, so callers must check the
        // result.
        ZipEntry entry = zipFile.getEntry(fileName);
        return entry == null ? null:zipFile.getInputStream(entry);
    }
    
    /**
     * From a tag name, takes the list of the XML elements in this specific tag.
     * @param tagName to use.
     * @return the list of the XML elements for selecting.
     */
    public NodeList getElementsByTagName(String tagName) {
        // Only valid when the reader was built with a non-null entry name; otherwise the document
        // is null.
        return this.document.getElementsByTagName(tagName);
    }

    /**
     * Closes the current ZIP file.
     * @throws IOException when an error occurs at closing.
     */
    public void close() throws IOException {
        // Closing the ZIP file also invalidates every stream returned by getFile.
        this.zipFile.close();
    }
}
