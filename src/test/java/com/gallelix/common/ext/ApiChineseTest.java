/*
 * Tests normalize_punc: full-width punctuation, Chinese brackets and dashes become ASCII, and the
 * double space collapses to one.
 */
package com.gallelix.common.ext;

import static org.junit.Assert.*;

import org.junit.Test;

public class ApiChineseTest {

	@Test
	public void normalizesMixedPunctuation() {
		assertEquals("时间:明天; 地点(北京),好!吗? a-b",
				ApiChinese.normalize_punc("时间：明天；  地点（北京），好！吗？ a—b"));
		assertEquals("(标题)(书名)(x)", ApiChinese.normalize_punc("〈标题〉《书名》[x]"));
	}
}
