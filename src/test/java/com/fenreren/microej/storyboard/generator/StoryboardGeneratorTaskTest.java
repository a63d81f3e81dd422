/*
 * Runs the storyboard generator as an Ant task inside an in-memory Ant project built from a
 * generated build.xml. That build file declares the task with taskdef and defines two targets that
 * differ only in their list file: one names an existing list, the other a list that does not
 * exist. The first target is expected to write the immutables data, a page image and the
 * properties file. The second is expected to make Ant fail with a BuildException.
 */
package com.fenreren.microej.storyboard.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreren.microej.storyboard.StoryboardFiles;

class StoryboardGeneratorTaskTest {

	@TempDir
	Path dir;

	@Test
	void generatesInAnAntBuildAndFailsItOnAProblem() throws IOException {
		// The list names the story by its bare file name, in the same temporary folder as the
		// list.
		StoryboardFiles.saveTwoPages(dir.resolve("home.story").toFile());
		Files.writeString(dir.resolve("storyboards.list"), "home.story\n");
		// The out folder is the single classpath entry given to the task, so it is created before
		// the build runs.
		dir.resolve("out").toFile().mkdirs();
		// Every path in the build file goes through the ${dir} property. The broken target points
		// at none.list, which is never written.
		File build = Files.writeString(dir.resolve("build.xml"), "<project name=\"test\">\n"
				+ "<taskdef name=\"storyboard\" classname=\"" + StoryboardGeneratorTask.class.getName() + "\"/>\n"
				+ "<target name=\"generate\"><storyboard list=\"${dir}/storyboards.list\" classpath=\"${dir}/out\""
				+ " pathSeparator=\":\" outputFile=\"${dir}/storyboard.properties\"/></target>\n"
				+ "<target name=\"broken\"><storyboard list=\"${dir}/none.list\" classpath=\"${dir}/out\""
				+ " pathSeparator=\":\" outputFile=\"${dir}/storyboard.properties\"/></target>\n</project>\n").toFile();
		Project project = new Project();
		// Gives ${dir} its value before the build file is parsed and its targets run.
		project.setUserProperty("dir", dir.toString());
		project.init();
		ProjectHelper.configureProject(project, build);

		project.executeTarget("generate");
		// Element ids are built from the storyboard name, the letter p and the page index: here
		// home, p and 1.
		assertTrue(Files.readString(dir.resolve("out/pages.data")).contains("id=\"homep1\""));
		// Page images go under resources/images, then the storyboard name, then the page index.
		assertTrue(dir.resolve("out/resources/images/home/1").toFile().isFile());
		assertTrue(Files.readString(dir.resolve("storyboard.properties")).contains("storyboard.immutables=pages.data"));
		// runtimePNGDecode is true by default: no image list
		assertFalse(dir.resolve("out/" + StoryboardGenerator.IMAGELIST_FILE).toFile().exists());

		// The missing list is expected to fail the whole target with this message, not just to
		// print a problem.
		BuildException failure = assertThrows(BuildException.class, () -> project.executeTarget("broken"));
		assertEquals("Ends with errors", failure.getMessage());
	}
}
