/*
 * Tests DataKVSet: keys and each key's values come back sorted with repeats dropped, and the two
 * debug printers write through log4j to a captured writer at DEBUG level.
 */
package com.gallelix.common.core;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DataKVSetTest {

	@Test
	public void valuesSortedAndDeduplicated() {
		DataKVSet set = new DataKVSet();
		set.add("k2", "z");
		set.add("k1", "y");
		set.add("k1", "x");
		set.add("k1", "y");
		assertEquals(Arrays.asList("k1", "k2"), Arrays.asList(set.keySet().toArray()));
		assertEquals(Arrays.asList("x", "y"), Arrays.asList(set.get("k1").toArray()));

		StringWriter out = new StringWriter();
		Logger logger = Logger.getLogger(DataKVSet.class);
		logger.setLevel(Level.DEBUG);
		// The "%m|" layout ends each message with a bar, so all output lines can be compared as
		// one string.
		logger.addAppender(new WriterAppender(new PatternLayout("%m|"), out));
		set.printDebug();
		assertEquals("k1\t[x, y]|k2\t[z]|", out.toString());
		out.getBuffer().setLength(0);
		// After the buffer is cleared, printDebug2 writes only the k1 line for this set.
		set.printDebug2();
		assertEquals("k1\t[x, y]|", out.toString());
	}
}
