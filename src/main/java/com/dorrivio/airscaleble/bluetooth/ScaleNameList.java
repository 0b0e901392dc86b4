/*
 * Fixed list of six device names. Checks against it need an exact match, which is why case
 * variants and a leading-space variant are listed separately.
 */
package com.dorrivio.airscaleble.bluetooth;

import java.util.ArrayList;

final class ScaleNameList extends ArrayList
{

	ScaleNameList()
	{
        add("Android scale");
        add("yeshmscale");
        add("AirScale");
        add("AirScale BLE");
        add(" AirScale BLE");
        add("Airscale");
	}

}
