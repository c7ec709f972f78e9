/*
 * Tests DataCounter's counts from a list and from single increments, and its percentage report in
 * key order.
 */
package com.gallelix.common.core;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class DataCounterTest {

	@Test
	public void reportGivesSharesInKeyOrder() {
		DataCounter counter = new DataCounter();
		counter.inc(Arrays.asList("b", "a", "b", "c"));
		counter.inc("b");
		assertEquals(Integer.valueOf(3), counter.get("b"));
		// The counts are a=1, b=3 and c=1, so over a total of 5 they give 20%, 60% and 20%.
		assertEquals("a=20%,b=60%,c=20%,", counter.report(5));
		// a count above the sum is left out
		assertEquals("a=50%,c=50%,", counter.report(2));
	}
}
