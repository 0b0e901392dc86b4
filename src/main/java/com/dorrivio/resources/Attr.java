/*
 * Empty final class with only a public no-argument constructor.
 */
package com.dorrivio.resources;

public final class Attr {
	public Attr() {
	}
}
