// Stand-in for the WSI map SDK's SweepArmLengthUnit.
package com.wsi.android.framework.map.settings.rasterlayer;

public enum SweepArmLengthUnit {
    MILES
}
