// Stand-in for the WSI map SDK's SweepArmSpeedUnit.
package com.wsi.android.framework.map.settings.rasterlayer;

public enum SweepArmSpeedUnit {
    SECONDS
}
