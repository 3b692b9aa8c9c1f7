/*
 * Round-trips data through the huffman window's compress and decompress on temporary files, and
 * checks the layout of the compressed file. The run method sets buffer and both files, then calls
 * openFiles, compress or decompress, closeFiles and dispose in that order. Two further tests check
 * the window itself: closing it must reach handleEvent, and statusBar must reach 100.
 */
package org.lorlaza.huffman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* Drives the window through the steps doIt() takes, leaving out its System.exit. */
public class HuffmanTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	void run(boolean compressNotDecompress, File in, File out, int buffer) {
		huffman hf = new huffman("test");
		hf.buffer = buffer;
		hf.inFile = in;
		hf.outFile = out;
		hf.openFiles();
		if(compressNotDecompress) hf.compress();
		else hf.decompress();
		hf.closeFiles();
		hf.dispose();
	}

	/* Compresses and decompresses data onto files that already hold old, and returns the
	compressed file. */
	File roundTrip(byte[] data, int buffer, byte[] old) throws Exception {
		File in = tmp.newFile(), packed = tmp.newFile(), out = tmp.newFile();
		Files.write(in.toPath(), data);
		// Both outputs start out holding the old bytes, so a round trip that only overwrote the
		// front of a longer file would fail the comparison below.
		Files.write(packed.toPath(), old);
		Files.write(out.toPath(), old);
		run(true, in, packed, buffer);
		run(false, packed, out, buffer);
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
		return packed;
	}

	@Test public void textComesBackAfterTheTable() throws Exception {
		StringBuffer text = new StringBuffer();
		for(int i=0;i<60;i++) text.append("Line ").append(i).append(": the quick brown fox jumps over the lazy dog.\n");
		byte[] data = text.toString().getBytes("US-ASCII");
		File packed = roundTrip(data, 100, new byte[0]);

		int[] counted = new int[256];
		// Indexing by a signed byte works here only because the text is ASCII, with every value
		// below 128.
		for(byte b : data) counted[b]++;
		DataInputStream table = new DataInputStream(new FileInputStream(packed));
		// The compressed file opens with 256 big-endian ints, one count per byte value, so the
		// table takes 1024 bytes.
		for(int i=0;i<256;i++) assertEquals(counted[i], table.readInt());
		table.close();
		assertTrue(packed.length() < 1024 + data.length);
	}

	@Test public void everyByteValueComesBack() throws Exception {
		byte[] data = new byte[256 * 3];
		// The first 256 bytes hold each value once; after that i % 5 - 2 cycles through -2 to 2,
		// so 0xFE and 0xFF recur next to 0, 1 and 2.
		for(int i=0;i<data.length;i++) data[i] = (byte)(i < 256 ? i : i % 5 - 2);
		roundTrip(data, 50, new byte[0]);
	}

	@Test public void emptyFileComesBackEmpty() throws Exception {
		// Empty input leaves only the 1024-byte count table.
		assertEquals(1024, roundTrip(new byte[0], 4096, new byte[0]).length());
	}

	@Test public void oneRepeatedByteComesBack() throws Exception {
		byte[] data = new byte[230];
		java.util.Arrays.fill(data, (byte)'z');
		roundTrip(data, 16, new byte[0]);
	}

	@Test public void longerOldOutputIsReplaced() throws Exception {
		roundTrip("abracadabra".getBytes("US-ASCII"), 4096, new byte[9000]);
	}

	@Test public void closingTheWindowReachesHandleEvent() {
		final int[] seen = {0};
		huffman hf = new huffman("test") {
			public boolean handleEvent(Event e) {
				if(e.id != Event.WINDOW_DESTROY) return super.handleEvent(e);
				seen[0] = e.id;
				return true;
			}
		};
		/* The input method registers such a listener once a text field has the focus. */
		hf.addWindowListener(new WindowAdapter() {});
		// With a listener registered, dispatching WINDOW_CLOSING must still bring WINDOW_DESTROY
		// to handleEvent.
		hf.dispatchEvent(new WindowEvent(hf, WindowEvent.WINDOW_CLOSING));
		hf.dispose();
		assertEquals(Event.WINDOW_DESTROY, seen[0]);
	}

	@Test public void progressReachesFullOnLargeFiles() {
		huffman hf = new huffman("test");
		// Equal value and endValue mean the job is complete; 80,000,000 times 100 is beyond the
		// int maximum of 2,147,483,647.
		hf.endValue = hf.value = 80000000;
		hf.statusBar();
		hf.dispose();
		assertEquals(100, hf.last);
	}
}
