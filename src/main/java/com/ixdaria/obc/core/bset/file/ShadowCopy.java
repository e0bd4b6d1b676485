package com.ixdaria.obc.core.bset.file;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import unnamed.SystemFlags;

/**
 * Windows volume shadow copies through the native vsscopy library, which is loaded on Windows
 * only; its callers reach it only there.
 */
public class ShadowCopy
{
	static
	{
		// The native methods other than snapshotCreated have no guard, and they throw
		// UnsatisfiedLinkError if called off Windows.
		if (SystemFlags.isWindows)
		{
			System.loadLibrary("vsscopy");
		}
	}

	/** Whether this machine makes shadow copies. */
	public static final boolean isShadowCopySupported = SystemFlags.isVssPlatform || SystemFlags.isVssServerPlatform;

	private final BackupSetEvent event;

	public ShadowCopy(BackupSetEvent event)
	{
		this.event = event;
	}

	/** The path of the file in the volume's shadow copy. */
	public native String VolumeToShadowPath(String path);

	/** The path on the volume of a file of its shadow copy. */
	public native String ShadowPathToVolume(String path);

	public native void prepareSnapshot();

	/** Makes the shadow copies of the volumes, named with the suffix. */
	public native void getVolumeShadowName(java.util.ArrayList volumes, String suffix);

	/** Whether a shadow copy was made; none is made where the library is not loaded. */
	public boolean IsSnapShotCreated()
	{
		// isWindows is tested first, so the native call is skipped where vsscopy was not loaded.
		return SystemFlags.isWindows && snapshotCreated();
	}

	private native boolean snapshotCreated();

	public native void SetBackupfinish(boolean finished);
}
