/*
 * Holds three int constants, each assigned once in a static initializer block.
 */
package com.obbevel.common;

public final class ResourceIds {
	public static final int first;
	public static final int second;
	public static final int third;
	static
	{
		first = 2131034112;
		second = 2131034113;
		third = 2131034114;
	}
}
