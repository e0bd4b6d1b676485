/*
 * Declares the message keys of the Lotus module, each produced by createKey; the locale subclasses
 * LotusRes_xx supply the text for these keys.
 */
package com.ixdaria.afc.lotus;

import java.util.Locale;

import unnamed.LocalizedResource;

public class LotusRes extends LocalizedResource
{
	public final static String NOTES_NAME = createKey();
    public final static String DOMINO_NAME = createKey();
	public final static String NOTES_NOT_INSTALLED = createKey();
    public final static String DOMINO_NOT_INSTALLED = createKey();

    public LotusRes()
    {
    }

    public LotusRes(Locale defLocale)
    {
        super(defLocale);
    }
}
