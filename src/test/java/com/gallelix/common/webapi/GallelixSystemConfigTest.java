/*
 * Checks settings loading: validate passes, a shared setting such as mongo_host is read, the test
 * classpath's version wins, and an unset key gives null.
 */
package com.gallelix.common.webapi;

import static org.junit.Assert.*;

import org.junit.Test;

public class GallelixSystemConfigTest {

	@Test
	public void sharedSettingsThenSystemOnes() {
		assertTrue(GallelixSystemConfig.validate());
		assertEquals("gallelix-common", GallelixSystemConfig.get(GallelixSystemConfig.P.name));
		assertEquals("localhost", GallelixSystemConfig.getX("mongo_host"));
		// the test classpath's system.properties is read last and wins
		assertEquals("1.0.0-test", GallelixSystemConfig.get(GallelixSystemConfig.P.version));
		assertNull(GallelixSystemConfig.get(GallelixSystemConfig.P.amap_key));
	}
}
