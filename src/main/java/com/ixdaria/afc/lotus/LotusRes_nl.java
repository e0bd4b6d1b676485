/*
 * Dutch texts for the two not-installed keys, handed out by getContents as key and text pairs.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_nl extends LotusRes
{
	static final Object[][] contents =
	{
		{NOTES_NOT_INSTALLED, "Lotus Notes 5.0 of hoger is niet ge\u00efnstalleerd op deze computer!"},
        {DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 of hoger is niet ge\u00efnstalleerd op deze computer!"},
	};
	
	public final Object[][] getContents() 
	{ 
		return contents; 
	}
}
