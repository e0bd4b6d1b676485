/*
 * English texts for the Notes and Domino not-installed keys, returned as key and text pairs by
 * getContents.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_en extends LotusRes
{
    static final Object[][] contents =
    {
        {NOTES_NOT_INSTALLED, "Lotus Notes 5.0 or above not installed on this computer!"},
        {DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 or above not installed on this computer!"},
    };

    public final Object[][] getContents()
    {
        return contents;
    }
}
