/*
 * German texts for the Notes and Domino not-installed keys, handed out as key and text pairs by
 * getContents without copying.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_de extends LotusRes
{
    static final Object[][] contents =
    {
        {NOTES_NOT_INSTALLED, "Lotus Notes Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!"},
        {DOMINO_NOT_INSTALLED, "Lotus Domino Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!"},
    };

    public final Object[][] getContents()
    {
        return contents;
    }
}
