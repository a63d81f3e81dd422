package com.fenreren.microej;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * File writer that contains all the methods for generate a ZIP file and an XML document according with ZIP-XML 
 * file saving mechanism.
 * <br>
 * An error raised while creating the file is printed and thrown; errors raised while closing it are
 * printed rather than thrown.
 */
public class XmlZipWriter {
    /**
     * XML document stored within ZIP file: associated by the queries createElement, appendChild and putComment.
     */
    private Document                document;
    /**
     * Entry name of the XML document within the ZIP file.
     */
    private String                  documentEntryName;
    /**
     * Java handler stream on the ZIP output.
     */
    private ZipOutputStream         zipStream;

    /**
     * Constructs a unique ZIP-XML file saving mechanism instance.
     * @param path to use for saving the output ZIP file..
     * @param entryName name of the XML document within the ZIP file. It is the entry name used for storing the XML document inside the ZIP file.
     * If <code>null</code>, no XML document is created and used.
     * @throws FileNotFoundException when the file cannot be created.
     */
    public XmlZipWriter(String path, String entryName) throws FileNotFoundException {
        // The path is resolved relative to the working directory, as java.io.File does.
        this(new File(path), entryName);
    }

    /**
     * Constructs a unique ZIP-XML file saving mechanism instance.
     * @param file to use for saving the ZIP-XML file.
     * @param entryName name of the XML document within the ZIP file. It is the entry name used for storing the XML document inside the ZIP file.
     * If <code>null</code>, no XML document is created and used.
     * @throws FileNotFoundException when the file cannot be created.
     */
    public XmlZipWriter(File file, String entryName) throws FileNotFoundException {
    	
        // Creates Zip file for saving and removes the old file if necessary.
        try {
            // FileOutputStream truncates an existing file, so any previous archive at this path is
            // replaced.
            this.zipStream = new ZipOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {             
            // Failure is printed, then thrown to the caller, as the writer has no stream to use.
            e.printStackTrace();
            try {
                // The stream was never assigned at this point, so this close always fails and is
                // swallowed.
                this.zipStream.close();
            } catch (Exception e1) {
                // nothing to do
            }
            throw e;
        }
        // The document stays null when no entry name is given; the element and comment methods
        // then cannot be used.
        this.document = null;
        if (entryName != null){
            DocumentBuilderFactory dbf = null;
            DocumentBuilder db = null;
            try
            {       
                dbf = DocumentBuilderFactory.newInstance();
                // If the builder cannot be created, the entry name is left null, so close writes
                // no XML entry.
                db = dbf.newDocumentBuilder();
                this.document = db.newDocument();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }            
            // Set only after the document exists, so close only serializes a document that was
            // created.
            this.documentEntryName = entryName;
        }
    }

    /**
     * Adds the new file entry and its content inside the ZIP file.
     * @param filename entry inside the ZIP file. 
     * @param data data to put in the stream and open.
     * @throws IOException when a problem occurs during writing.
     */
    public void putFile(String filename, byte[] data) throws IOException {
        // create the entry and the input stream.
        ZipEntry entry = new ZipEntry(filename);
        // write into the ZIP stream
        this.zipStream.putNextEntry(entry);        
        // The entry is left open; the next putNextEntry or the final close ends it.
        this.zipStream.write(data);
    }

    /**
     * Adds the new file entry and its content inside the ZIP file.
     * @param filename entry inside the ZIP file. 
     * @param data data to put in the stream and open.
     * @throws IOException when a problem occurs during writing.
     */
    public void putFile(String filename, InputStream data) throws IOException {
        // create the entry and the input stream.
        ZipEntry entry = new ZipEntry(filename);
        // write into the ZIP stream
        this.zipStream.putNextEntry(entry);        
        // The caller keeps ownership of the input stream; it is read to the end but not closed
        // here.
        int count = 0;
        // a zero-length buffer would never reach the end of the stream
        byte[] dataBuffer = new byte[Math.max(data.available(), 4096)];
        // read returns -1 only at end of stream; a zero count is written as nothing and the loop
        // goes on.
        while ((count = data.read(dataBuffer)) >= 0){
            this.zipStream.write(dataBuffer, 0, count);
        }
    }

    /**
     * Creates an XML element for the document inside of this ZIP file.
     * @param tag of this element.
     * @return the created element.
     */
    public Element createElement(String tag) {
        // Elements are created in this document but are only stored once appended with
        // appendChild.
        return this.document.createElement(tag);
    }

    /**
     * Appends the element inside the XML document.
     * @param node to use as appended child.
     */
    public void appendChild(Element node) {
        // A DOM document accepts a single root element; appending a second one throws a
        // DOMException.
        this.document.appendChild(node);
    }
    
    /**
     * Put the comment in the XML document.
     * @param content of comment to append and include.
     */
    public void putComment(String content) {
        // Comments are appended at document level, beside the root element, in call order.
        this.document.appendChild(this.document.createComment(content));
    }

    /**
     * Closes the current ZIP file.<br>
     * If no XML is used, only the stream is closed.<br>
     * However, writing the document is done only when filename is not null.
     */
    public void close() {

        // The XML is written last, as the final entry, so all putFile calls must precede close.
        if (this.documentEntryName != null ) {
            try {
                TransformerFactory tf = TransformerFactory.newInstance();
                // indent-number is a factory attribute some transformer implementations do not
                // support; it then throws and drops the XML entry.
                tf.setAttribute("indent-number", new Integer(4));
                Transformer transformer = tf.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The writer is not flushed before toByteArray; OutputStreamWriter buffers its
                // output, so bytes still pending there are missing from the entry.
                OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
                StreamResult result = new StreamResult(writer);

                DOMSource source = new DOMSource(this.document);
                transformer.transform(source, result);
                byte[] xmlContent = stream.toByteArray();
                putFile(this.documentEntryName, xmlContent);
            } catch (Exception e) {             
                e.printStackTrace();
                try {
                    // On a serialization error the archive is closed without the XML entry.
                    this.zipStream.close();
                } catch (Exception e1) {
                    // nothing to do
                }
                return;
            }
        }
        try {
            // Closing writes the ZIP central directory; without it the archive cannot be read.
            this.zipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
