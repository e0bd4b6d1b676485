package com.ixdaria.obm.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the window, read from UIRes.properties. A missing key gives the key itself, since
 * static initialisers read these texts and must not fail.
 */
public class UIRes {

	public static final UIRes MESSAGES = new UIRes("com.ixdaria.obm.ui.UIRes");

	private final ResourceBundle bundle;

	protected UIRes(String baseName) {
		// FORMAT_PROPERTIES limits the lookup to .properties files. A missing base name throws
		// MissingResourceException here.
		bundle = ResourceBundle.getBundle(baseName,
				ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public String format(String key, Object... args) {
		// A missing key is formatted as the key itself. Quotes and braces in a text follow
		// MessageFormat rules.
		return MessageFormat.format(getString(key), args);
	}
}
