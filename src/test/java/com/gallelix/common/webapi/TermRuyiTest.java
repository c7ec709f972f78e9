/*
 * Checks TermRuyi's field lists: cleaned_text is an output field and the only must one, and it is
 * not an input, while raw_text is.
 */
package com.gallelix.common.webapi;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TermRuyiTest {

	@Test
	public void fieldLists() {
		assertTrue(TermRuyi.getOutputShouldFields().contains("cleaned_text"));
		assertEquals(Arrays.asList("cleaned_text"), TermRuyi.getOutputMustFields());
		assertTrue(TermRuyi.getInputFields().contains("raw_text"));
		assertFalse(TermRuyi.getInputFields().contains("cleaned_text"));
	}
}
