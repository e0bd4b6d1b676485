/*
 * French texts for the two not-installed keys; getContents returns the same shared array on every
 * call, without copying.
 */
package com.ixdaria.afc.lotus;

public class LotusRes_fr extends LotusRes
{
    static final Object[][] contents =
    {
        {NOTES_NOT_INSTALLED, "Lotus Notes 5.0 ou plus n'est pas install\u00e9 sur cette machine"},
        {DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 ou plus n'est pas install\u00e9 sur cette machine"},
    };

    public final Object[][] getContents()
    {
        return contents;
    }
}
