/*
 * Reads a storyboards list file named by the options and resolves it against the classpath into
 * storyboard file paths, then processes them from the last entry to the first. For each storyboard
 * it loads the model, adds its image property strings to a shared table, extracts its images under
 * the first classpath entry, optionally writes an image list, and appends its immutables to one
 * pages.data file through a writer chosen by the format version. Errors go to the errorHandler
 * field. Most per-storyboard failures skip that storyboard or carry on, but a failed immutables
 * generation ends the run. Last, a properties file named by options.outputFile receives the
 * accumulated values plus the immutables and image list paths. Both options and errorHandler must
 * be set before run, as the Ant task does.
 */
package com.fenreren.microej.storyboard.generator;

import com.fenreren.microej.storyboard.generator.storygenB.ErrorCodes;
import com.fenreren.microej.storyboard.generator.storygenB.GeneratorError;
import com.fenreren.microej.storyboard.storygenA.Storyboard;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import storygenB.storygenA.storygenA.ProblemHandler;

/**
 * Builds a storyboard from a <code>storyboards.list</code> file.
 */
public class StoryboardGenerator extends storygenB.storygenA.BaseGenerator {

    /**
     * Property key whose value is built by addImageProperties as slash-prefixed entries, each
     * followed by PROP_MUI_SEPARATOR.
     */
    public final static String PROP_MUI_NAME = "ej.microui.user.storyboard";
    public final static String PROP_MUI_SEPARATOR = ":";
    /**
     * Property key whose value lists image paths under a pictures directory, each followed by
     * options.pathSeparator.
     */
    public final static String PROP_RESOURCES_NAME = "storyboard.resources";
    /**
     * Image list file in the first classpath entry. It is deleted before generation, then written
     * per storyboard only when runtimePNGDecode is false.
     */
    public final static String IMAGELIST_FILE = "com.fenreren.microej.storyboard.images.list";
    /**
     * Written into classpath[0] and also named verbatim, not as a path, in the properties file.
     */
    public final static String IMMUTABLES_FILE = "pages.data";

    /**
     * Whether PNG images are decoded at runtime; when false, the image list is generated.
     */
    public boolean runtimePNGDecode;
    
    /**
     * Command-line entry point that hands the arguments to the inherited batchRun.
     */
    public static void main(String[] args) {
        (new StoryboardGenerator()).batchRun(args);
    }

    /**
     * Override to initialize user data
     */
    @Override
    public void initialize() {
    }

    /**
     * Supplies the generator-specific problem handler; the Ant task assigns the result to
     * errorHandler before calling run.
     */
    @Override
    public ProblemHandler newErrorHandler() {
        return new com.fenreren.microej.storyboard.generator.storygenB.GeneratorErrorFactory();
    }

    @Override
    public GeneratorOptions newOptions() {
        return new GeneratorOptions();
    }

    @Override
    public void run() {
        // displays the main variables
        String classpath[] = com.fenreren.storygenC.storygenB.ListLoader.parseClasspath(options);
        // The entries are logged at verbose level 9, last one first, because the loop counts down.
        verbose(9, "Classpath is: ");
        for (int i = classpath.length; --i >= 0;) {
            verbose(9, "\t- " + classpath[i]);
        }

        // recover the storyboards.list file using options
        String lst = options.list;
        // Without a list path, usage is printed and a missing-argument error not tied to any file
        // is recorded.
        if (lst == null) {
            options.printUsage(System.out);
            errorHandler.addNoFile(new GeneratorError(ErrorCodes.MISSING_ARG));
            return;
        }
        File listFile = new File(lst);
        // The path must name an existing, readable regular file; a directory stops the run here.
        if (!(listFile.exists() && listFile.isFile() && listFile.canRead())) {
            errorHandler.add(new GeneratorError(ErrorCodes.invalidListPath));
            return;
        }

        // extract the list from listFile
        char[] listContent = new char[(int) listFile.length()];
        // The char buffer is sized by the file's byte length and is handed whole to the list
        // parser below.
        try (FileReader reader = new FileReader(listFile)) {
            // A single read call is used; the reader is closed after it.
            reader.read(listContent);
        } 
        catch (FileNotFoundException e) {
            // A FileNotFoundException despite the check above is reported apart from other read
            // errors.
            errorHandler.add(new GeneratorError(ErrorCodes.missingListFile));
            return;
        } 
        catch (IOException e) {
            errorHandler.add(new GeneratorError(ErrorCodes.ioExceptionListFile));
            return;
        }

        // start parsing the list with the file name
        errorHandler.errorSource(listContent, lst);
        
        // extract the list of storyboards
        StoryboardListParser listParser = new StoryboardListParser(listContent, (com.fenreren.storygenC.storygenA.ErrorHandler) errorHandler);
        // Each path is the entry's first classpath element plus "/../" plus its first parameter,
        // in list order.
        String[] finalSbList = listParser.getStoryboards((com.fenreren.storygenC.storygenA.ErrorHandler) errorHandler, classpath);        
        // An empty result ends the run before any output file is created.
        if (finalSbList == null || finalSbList.length == 0) {
            errorHandler.add(new GeneratorError(ErrorCodes.nothingToDo));
            return;
        }

        // classpath[0] must exist; the first classpath entry is where all outputs are written.
        File immutablesFile = new File(classpath[0], IMMUTABLES_FILE);
        // Opening the stream creates or truncates pages.data. A failure ends the run before any
        // storyboard is loaded.
        FileOutputStream immutablesStream = null;
        try {
            immutablesStream = new FileOutputStream(immutablesFile);
        } catch (FileNotFoundException e) {
            errorHandler.addNoFile(new GeneratorError(ErrorCodes.cannotCreateOutputFile));
            return;
        }

        com.fenreren.microej.storyboard.generator.storygenA.ImmutablesWriter immutablesWriter;
        // BON_VERSION is the constant "1.2", so this test always selects the DOM-based writer.
        if (BonVersion.BON_VERSION.equals("1.2")) {
            immutablesWriter = new com.fenreren.microej.storyboard.generator.storygenA.storygenB.DomImmutablesWriter(this);
        }
        else{
            immutablesWriter = new com.fenreren.microej.storyboard.generator.storygenA.storygenA.StaxImmutablesWriter(this);
        }

        // The stream is closed here because no later step runs to close it.
        if (!immutablesWriter.createXMLFile(immutablesStream)){
            errorHandler.addNoFile(new GeneratorError(ErrorCodes.cannotCreateOutputFile));
            try {
                immutablesStream.close();
            } catch (IOException e) {
                // nothing to do.
            }
            return;
        }

        // Generate each storyboard
        Hashtable<String, String> props = new Hashtable<String, String>();
        // Both values start empty so that the concatenation in addImageProperties does not begin
        // with the text "null". They then grow with every loaded storyboard.
        props.put(PROP_MUI_NAME, "");
        props.put(PROP_RESOURCES_NAME, "");
        // Whether task names are printed is decided once, here, from verbose level 1.
        final VerboseProgressMonitor monitor = new VerboseProgressMonitor(canVerbose(1, false));
        new File(classpath[0], IMAGELIST_FILE).delete(); // each storyboard appends its images to the list
        // Counting down processes the last list entry first, so property entries are added in
        // reverse list order.
        for (int i = finalSbList.length; --i >= 0;) {
            String nameSb = finalSbList[i];
            errorHandler.errorSource(nameSb);
            
            // initialize the data from file.
            Storyboard model = null;
            try {
                // Any exception from loading counts as a null model. It is reported as a corrupt
                // file, and the storyboard is skipped before it touches the properties or outputs.
                model = com.fenreren.microej.storyboard.storygenA.StoryboardIO.LoadModelFromFile(new File(nameSb), monitor);
            } catch (Exception e) {
                model = null;
            }
            if (model == null) {
                errorHandler.addErrorOnFile(nameSb,new GeneratorError(ErrorCodes.FILE_CORRUPT));
                continue;
            }

            // gets the list of images to put in the product.
            File picturesDirectory = new File("resources" + File.separator + "images", model.getName());

            /* create the new image properties */
            addImageProperties(model.getPages(), picturesDirectory, props, monitor);

            // With classpath[0] "bin" and model name "Home", images go to
            // bin/resources/images/Home on Unix. Extraction errors are reported, but this
            // storyboard continues to the list and immutables steps.
            try {
                com.fenreren.microej.storyboard.storygenA.StoryboardIO.extractImages(model, classpath[0] + File.separator + picturesDirectory, monitor);
            } catch (IOException e) {
                errorHandler.addErrorOnFile(nameSb,new GeneratorError(ErrorCodes.FILE_CORRUPT));
            } catch (SAXException e) {
                errorHandler.addErrorOnFile(nameSb,new GeneratorError(ErrorCodes.FILE_CORRUPT));
            } catch (ParserConfigurationException e) {
                errorHandler.addErrorOnFile(nameSb,new GeneratorError(ErrorCodes.FILE_CORRUPT));
            }

            // The list records images through the relative pictures directory path, not the
            // classpath location they were extracted to.
            if (!runtimePNGDecode) {
                // creates list of images.
                File list = new File(classpath[0], IMAGELIST_FILE);
                try {
                    // VerboseProgressMonitor ignores totals and prints only the name, so zero has
                    // no effect there.
                    monitor.beginTask("Generating image list", 0);
                    com.fenreren.microej.storyboard.storygenA.StoryboardIO.listImages(model, picturesDirectory.getPath(), list);
                    monitor.endTask(true);
                } 
                catch (IOException e) {
                    // The error is reported against the list file rather than the storyboard.
                    errorHandler.addErrorOnFile(list.toString(),new GeneratorError(ErrorCodes.WRITE_ERROR));
                    monitor.endTask(false);
                }
            }

            // A failure here stops the whole run; the immutables file is closed, incomplete.
            if(!immutablesWriter.generateImmutables(model)){
                // Returning here also skips closeXMLFile and the properties file.
                errorHandler.addErrorOnFile(nameSb,new GeneratorError(ErrorCodes.MODEL_ERROR));
                try {
                    immutablesStream.close();
                } catch (IOException e) {
                    // nothing to do.
                }
                return;
            }

        }
        // Unless generating failed, the immutables file is closed after every storyboard is processed.
        if(!immutablesWriter.closeXMLFile(immutablesStream)){
            // If finishing the immutables XML fails, no properties file is written.
            errorHandler.addNoFile(new GeneratorError(ErrorCodes.cannotCreateOutputFile));
            return;
        }

        // Saves the properties.
        FileWriter writer = null;
        BufferedWriter buffer = null;
        PrintWriter pw = null;
        // A relative outputFile resolves against the working directory, not classpath[0].
        String propertyFile = options.outputFile;
        try {
            writer = new FileWriter(propertyFile);

            buffer = new BufferedWriter(writer);
            pw = new PrintWriter(buffer);

            // The two accumulated values are written as key=value lines, followed by the
            // immutables and image list lines. The last line has no trailing newline.
            pw.print(PROP_MUI_NAME + "=");
            pw.print(props.get(PROP_MUI_NAME));
            pw.println();
            pw.print(PROP_RESOURCES_NAME + "=");
            pw.print(props.get(PROP_RESOURCES_NAME));
            pw.println();
            
            pw.print("storyboard.immutables=");
            pw.print(IMMUTABLES_FILE);
            pw.println();

            // the image list is located in the first classpath entry
            pw.print("storyboard.imagelist=");
            // On Windows, classpath[0] "C:\out" gives
            // "C:\out\com.fenreren.microej.storyboard.images.list", which becomes
            // "C:/out/com.fenreren.microej.storyboard.images.list". This line is written even when
            // runtimePNGDecode is true and no list was generated.
            String path = new StringBuilder(classpath[0]).append(File.separator).append(IMAGELIST_FILE).toString();
            path = path.replace("\\", "/");
            pw.print(path);
        } catch (IOException e) {
            // The failure is recorded and printed, and the finally block below still closes
            // whatever was opened.
            errorHandler.add(new GeneratorError(ErrorCodes.WRITE_ERROR));
            e.printStackTrace();
        } finally {
            // Closing pw closes the buffer and writer beneath it. The later closes matter when an
            // exception struck before pw or buffer existed.
            if (pw != null) {
                pw.close();
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    // nothing to do.
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing to do.
                }
            }
        }
    }

    /**
     * Add the images properties for each pages passed in parameter.
     * @param list the pages for which contains the images.
     * @param picturesDirectory 
     * @param props where modifications are recorded.
     * @param monitor where progression must be kept.
     */
    private void addImageProperties(List list, File picturesDirectory,
            Hashtable<String, String> props, com.fenreren.microej.ProgressMonitor monitor) {
        // Entries come from page indexes, not image names. With 3 pages and directory
        // resources/images/Home, mui grows from "" to "/2:/1:/0:", and resources gains
        // "resources/images/Home/2", "/1" and "/0", each followed by pathSeparator.
        int imageLength = list.size();
        monitor.beginTask("Creating properties", imageLength);
        String pathSeparator = options.pathSeparator;
        String mui = props.get(PROP_MUI_NAME);
        String resources = props.get(PROP_RESOURCES_NAME);
        for (int i = imageLength; --i >= 0;) {
            String im = Integer.toString(i);
            if (im != null) {
                im = im.replace('\\', '/');
                // An index string never starts with a slash, so one is always added; substring(1)
                // below drops it again to build the file path.
                if (im.charAt(0) != '/') {
                    im = '/' + im;
                }
                mui += im + PROP_MUI_SEPARATOR;
                File imageFile = new File(picturesDirectory.getPath(), im.substring(1));
                // Replacing backslashes keeps Windows paths in forward-slash form within the
                // property value.
                resources += imageFile.getPath().replace('\\', '/') + pathSeparator;
            }
            // One unit of work per page, matching the total given to beginTask.
            monitor.worked(1);
        }
        // The new strings are stored back in the table so the next storyboard appends to them.
        props.put(PROP_RESOURCES_NAME, resources);
        props.put(PROP_MUI_NAME, mui);
        monitor.endTask(true);
    }

    /**
     * Fixed end year handed to the base generator.
     */
    @Override
    public int getCopyrightYearStop() {
        return 2011;
    }

}
