package com.ixdaria.afc.util;

import java.util.AbstractList;
import java.util.Vector;

import unnamed.RegistryEntry;
import unnamed.SystemFlags;

/**
 * Windows services through the native afcutil library, which is loaded on Windows only; its
 * callers reach it only there.
 */
public class WindowsUtil
{
	static
	{
		// Off Windows the library is not loaded, and any native method here throws
		// UnsatisfiedLinkError.
		if (SystemFlags.isWindows)
		{
			// This throws UnsatisfiedLinkError if afcutil is not on java.library.path, and class
			// initialisation fails.
			System.loadLibrary("afcutil");
		}
	}

	/** The string value at the registry path "HIVE\\key\\value", or "" if there is none. */
	public native String getRegistryString(String path);

	/** The value of the named entry under the registry key. */
	public native String getRegistryValue(String key, String name);

	/** The entries of the registry key, as RegistryEntry objects. */
	public native Vector getRegistryEntries(String key);

	public native RegistryEntry getRegistryEntry(String path);

	/** The files of the folder, as LocalFileInfo objects. */
	public native AbstractList listFiles(String path);

	/** The files of the folder with their attributes and, if asked, security descriptors. */
	public native AbstractList listFilesWithSecurity(String path, boolean attributes, boolean security);

	public native int getFileAttr(String path);

	public native String getSecurityDescriptor(String path);

	public native void setVolumeSecurityDescriptor(String path, String descriptor);

	public native void setSecurityDescriptor(String path, String descriptor);

	/** The number value at the registry path "HIVE\\key\\value". */
	public native long getRegistryDWORD(String path);

	public native void setFileAttrWithSecurityDescriptor(String path, String descriptor, int attributes);
}
