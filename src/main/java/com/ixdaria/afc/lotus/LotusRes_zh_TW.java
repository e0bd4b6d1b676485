/*
 * Traditional Chinese texts for the Notes and Domino not-installed keys, for the zh_TW locale;
 * getContents returns the shared array itself as key and text pairs.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_zh_TW extends LotusRes
{
    static final Object[][] contents =
    {
        {NOTES_NOT_INSTALLED, "\u672c\u6a5f\u4e26\u6c92\u6709\u5b89\u88dd Lotus Notes 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8edf\u9ad4\uff01"},
        {DOMINO_NOT_INSTALLED, "\u672c\u6a5f\u4e26\u6c92\u6709\u5b89\u88dd Lotus Domino 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8edf\u9ad4\uff01"},
    };
	
    public final Object[][] getContents() 
	{ 
		return contents; 
	}
}
