/*
 * Checks that init sets the host that service paths are built on: after the local URL, the cs and
 * api domains resolve under localhost:8080, a null keeps that host and a key that is no domain
 * gives null.
 */
package com.gallelix.common.webapi;

import static org.junit.Assert.*;

import org.junit.Test;

public class GallelixDomainConfigTest {

	@Test
	public void servicePathsOnTheChosenHost() {
		GallelixDomainConfig.init(GallelixDomainConfig.ENV.local.getUrl());
		assertEquals("http://localhost:8080/gallelix-cs", GallelixDomainConfig.get(GallelixSystemConfig.P.cs_gallelix_domain));
		// a null base keeps the current one
		GallelixDomainConfig.init(null);
		assertEquals("http://localhost:8080/gallelix/v2", GallelixDomainConfig.get(GallelixSystemConfig.P.api_gallelix_domain));
		assertNull(GallelixDomainConfig.get(GallelixSystemConfig.P.amap_key));
	}
}
