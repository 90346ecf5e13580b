/*
 * Maps a device's type to a drawable: every water appliance type shares one picture, and any other
 * type gets the default.
 */
package com.ixtatra.android.hnkzy.util;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;

public class DeviceImageUtil {

	/**
	 * The picture for a device by its type, or -1 for a device without a type.
	 */
	public static int getImageResource(Device device) {
		// -1 is not a drawable, so callers must check for it before using the result as a resource
		// id.
		if (device == null || device.getType() == null) {
			return -1;
		}
		switch (device.getType()) {
			case GenericEnums.DeviceType.WATER_DISPENSER:
			case GenericEnums.DeviceType.WATER_HEATER:
			case GenericEnums.DeviceType.WATER_PURIFIER:
			case GenericEnums.DeviceType.WATER_PURIFIER_MATE:
				return R.drawable.dev_water;
			case GenericEnums.DeviceType.WASHING_MACHINE:
				return R.drawable.dev_washer;
			case GenericEnums.DeviceType.HAIR_DRYER:
				return R.drawable.dev_dryer;
			default:
				return R.drawable.dev_default;
		}
	}
}
