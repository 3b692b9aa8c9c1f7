/*
 * Checks three rules the coder rests on: hObject keeps added branches ordered by frequency, the
 * codes that gen writes into table after growTree are prefix-free and no longer for more frequent
 * bytes, and bitThing packs bits most significant first.
 */
package org.lorlaza.huffman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/* The rules the codes rest on: the sorted list, the tree's codes and the packing of bits. */
public class CodeRulesTest {

	@Test public void addKeepsTheListSortedByFrequency() {
		hObject h = new hObject();
		int[] frequencies = {5, 1, 9, 3, 3, 7, 1};
		for(int i=0;i<frequencies.length;i++) h.add(new Branch(frequencies[i], (byte)i));
		// The count starts at 1 because root itself is counted, so the final check proves that all
		// seven branches stay in the list, duplicates included.
		int count = 1;
		for(Branch b = h.root; b.next != null; b = b.next, count++)
			assertTrue(b.frequency <= b.next.frequency);
		assertEquals(frequencies.length, count);
	}

	@Test public void codesArePrefixFreeAndShorterForMoreFrequentBytes() {
		hObject h = new hObject();
		int[] frequencies = new int[256];
		for(int i=0;i<256;i++) {
			// The added 1 keeps every frequency positive; for i=3 it is (111 % 101) * 3 + 1 = 31,
			// and every multiple of 5 gets 1.
			frequencies[i] = (i * 37 % 101) * (i % 5) + 1;
			h.add(new Branch(frequencies[i], (byte)i));
		}
		h.growTree();
		h.gen();
		for(int a=0;a<256;a++)
			for(int b=0;b<256;b++) {
				if(a == b) continue;
				String codeA = bits(h.table[a]), codeB = bits(h.table[b]);
				assertFalse(codeB.startsWith(codeA));
				if(frequencies[a] > frequencies[b]) assertTrue(codeA.length() <= codeB.length());
			}
	}

	String bits(bitThing t) {
		StringBuffer s = new StringBuffer();
		for(int i=0;i<t.size;i++) s.append(t.bits[i] ? '1' : '0');
		return s.toString();
	}

	@Test public void bitsArePackedFirstBitMostSignificant() {
		bitThing t = new bitThing(32);
		// These are eleven bits: 10000001 fills one byte, 0x81, leaving 101, which flush pads with
		// zeros to 10100000, 0xA0.
		t.concat(new bitThing("10000001101"));
		assertArrayEquals(new byte[] {(byte)0x81}, t.toByteArray());
		assertEquals(3, t.remainder().size);
		assertArrayEquals(new byte[] {(byte)0xA0}, t.flush());
	}
}
