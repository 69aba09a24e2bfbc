/*
 * Stand-in for the maker's io library, which no registry serves: only the members this project
 * calls.
 */
package ca.solnera.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Opens files as buffered text streams.
 */
public class FileUtil {
	/**
	 * @param file The file to read.
	 * @return A reader over the file's text.
	 * @throws IOException When the file cannot be opened.
	 */
	public BufferedReader getBufferedReader(File file) throws IOException {
		return new BufferedReader(new FileReader(file));
	}

	/**
	 * @param file The file to write, replacing its old content.
	 * @return A writer into the file.
	 * @throws IOException When the file cannot be opened.
	 */
	public BufferedWriter getBufferedWriter(File file) throws IOException {
		return new BufferedWriter(new FileWriter(file));
	}
}
