package com.ixdaria.afc.util;

import java.util.ArrayList;

/**
 * The files found in a Windows folder, in the order they were found.
 */
public class WinFileList extends ArrayList
{
}
