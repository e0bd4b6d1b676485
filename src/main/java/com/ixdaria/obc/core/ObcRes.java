package com.ixdaria.obc.core;

import com.ixdaria.obm.ui.UIRes;

/**
 * The texts of backup, restore and decrypt, read from ObcRes.properties; looked up and formatted
 * as the window's texts are.
 */
public class ObcRes extends UIRes {

	public ObcRes() {
		// The base name points to ObcRes.properties in this package on the class path.
		super("com.ixdaria.obc.core.ObcRes");
	}
}
