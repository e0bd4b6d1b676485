/*
 * Icelandic texts for the Notes and Domino not-installed keys, returned uncopied as key and text
 * pairs by getContents.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_is extends LotusRes
{
	static final Object[][] contents =
	{
        {NOTES_NOT_INSTALLED, "Lotus Notes 5.0 e\u00f0a n\u00fdrra er ekki \u00ed \u00feessari t\u00f6lvu!"},
        {DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 e\u00f0a n\u00fdrra er ekki \u00ed \u00feessari t\u00f6lvu!"},
	};
	
	public final Object[][] getContents() 
	{ 
		return contents; 
	}
}
