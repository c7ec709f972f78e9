/*
 * Tests ApiString's checks on coordinate text, e-mail shape, removal of four-byte UTF-8 characters
 * and subsequence matching, including null and malformed input.
 */
package com.gallelix.common.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class ApiStringTest {

	@Test
	public void latLngNeedsTwoNonZeroNumbers() {
		assertTrue(ApiString.isLatLng("39.90", "116.40"));
		assertTrue(ApiString.isLatLng("-33.87", "151.21"));
		assertTrue(ApiString.isLatLng("40.71", "-74.01"));
		// Zero in both places is rejected, whether it is written as "0" or "0.0".
		assertFalse(ApiString.isLatLng("0", "0.0"));
		assertFalse(ApiString.isLatLng("north", "116.40"));
		assertFalse(ApiString.isLatLng("39.90", ""));
	}

	@Test
	public void emailMustMatchWhole() {
		assertTrue(ApiString.isEmail("first.last+tag@mail.example.com"));
		assertFalse(ApiString.isEmail("first.last@example"));
		assertFalse(ApiString.isEmail("a@example.com b"));
		assertFalse(ApiString.isEmail(null));
	}

	@Test
	public void utf8Byte4FilterDropsOnlyFourByteCharacters() throws Exception {
		// The two emoji are surrogate pairs, four bytes each in UTF-8, and are removed; é (two
		// bytes) and the Chinese characters (three bytes each) stay.
		assertEquals("日程 café ok", ApiString.utf8Byte4Filter("日程 \uD83D\uDE00café ok\uD83D\uDC4D"));
		assertEquals("", ApiString.utf8Byte4Filter(null));
	}

	@Test
	public void subsequenceMatchesEachCharacterOnce() {
		assertTrue(ApiString.isSubsequence("ace", "abcde"));
		// Each pattern character uses up its own position in order, so "aa" fits "aba" but not
		// "ab", and "ca" fails on order.
		assertTrue(ApiString.isSubsequence("aa", "aba"));
		assertTrue(ApiString.isSubsequence("", "abc"));
		assertFalse(ApiString.isSubsequence("aa", "ab"));
		assertFalse(ApiString.isSubsequence("ca", "abc"));
		assertFalse(ApiString.isSubsequence(null, "abc"));
	}
}
