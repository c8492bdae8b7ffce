/*
 * Holds a reference to the enclosing BWbQueryConfig view.
 */
package com.tridium.queryTable.ui;

final class BWbQueryConfig$1
{
	final BWbQueryConfig outer;

	BWbQueryConfig$1(BWbQueryConfig outer) {
		this.outer = outer;
	}
}
