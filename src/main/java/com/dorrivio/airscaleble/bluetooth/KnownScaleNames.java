/*
 * Fixed list of two device names that ScaleConnectThread accepts as scales, by exact match.
 */
package com.dorrivio.airscaleble.bluetooth;

import java.util.ArrayList;

final class KnownScaleNames extends ArrayList
{

	KnownScaleNames()
	{
        add("Android scale");
        add("yeshmscale");
	}

}
