/*
 * Simplified Chinese texts for the Notes and Domino not-installed keys, for the zh_CN locale;
 * getContents returns the shared array itself as key and text pairs.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_zh_CN extends LotusRes
{
    static final Object[][] contents =
    {
        {NOTES_NOT_INSTALLED, "\u672c\u673a\u5e76\u6ca1\u6709\u5b89\u88c5 Lotus Notes 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8f6f\u4f53\uff01"},
        {DOMINO_NOT_INSTALLED, "\u672c\u673a\u5e76\u6ca1\u6709\u5b89\u88c5 Lotus Domino 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8f6f\u4f53\uff01"},
    };
	
    public final Object[][] getContents() 
	{ 
		return contents; 
	}
}
