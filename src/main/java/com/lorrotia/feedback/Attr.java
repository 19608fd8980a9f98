/*
 * An empty final class with no fields, methods or behavior.
 */
package com.lorrotia.feedback;

public final class Attr {
	
}
