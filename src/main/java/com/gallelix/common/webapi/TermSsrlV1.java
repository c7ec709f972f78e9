/*
 * A deprecated enum with no constants, so it defines no values.
 */
package com.gallelix.common.webapi;

@Deprecated
public enum TermSsrlV1 {
	;
}
