/*
 * Danish texts for the two not-installed keys; getContents returns this shared array itself, so
 * callers must not change it.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_da extends LotusRes
{
	static final Object[][] contents =
	{
        {NOTES_NOT_INSTALLED, "Lotus Notes 5.0 eller h\u00f8jere er ikke installeret p\u00e5 denne computer!"},
        {DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 eller h\u00f8jere er ikke installeret p\u00e5 denne computer!"},
	};
	
	public final Object[][] getContents() 
	{ 
		return contents; 
	}
}
