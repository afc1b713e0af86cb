/*
 * Checks the writer's binary layout: a version int, then the header length and its chars, then for
 * each row a count of nonzero values followed by index and value pairs.
 */
package io.framed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class BTableWriterTest {

	@Test
	public void writesVersionHeaderAndSparseRows() throws Exception {
		File file = File.createTempFile("table", ".bt");
		file.deleteOnExit();
		// Longer than the table, so a left-over tail fails the end-of-file check.
		Files.write(file.toPath(), new byte[500]);
		String header = "a" + BTableWriter.SEP + "b" + BTableWriter.SEP + "c";
		BTableWriter.write(file, header, Arrays.asList(
				Arrays.asList(1.0, 0.0, 2.0),
				Arrays.asList(3.0, 4.0, 5.0),
				Arrays.asList(0.0, 0.0, 0.0)));

		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			assertEquals(BTableWriter.VERSION, in.readInt());
			assertEquals(header.length(), in.readInt());
			for (int i = 0; i < header.length(); i++) {
				assertEquals(header.charAt(i), in.readChar());
			}
			// The first row keeps only its two nonzero values, so indices 0 and 2 appear.
			assertEquals(2, in.readInt());
			assertEquals(0, in.readInt());
			assertEquals(1.0, in.readDouble(), 0);
			assertEquals(2, in.readInt());
			assertEquals(2.0, in.readDouble(), 0);
			assertEquals(3, in.readInt());
			for (int i = 0; i < 3; i++) {
				assertEquals(i, in.readInt());
				assertEquals(3.0 + i, in.readDouble(), 0);
			}
			// The all-zero row becomes a bare count of 0.
			assertEquals(0, in.readInt());
			// read returns -1 only at end of file, so nothing follows the last row.
			assertEquals(-1, in.read());
		}
	}

}
