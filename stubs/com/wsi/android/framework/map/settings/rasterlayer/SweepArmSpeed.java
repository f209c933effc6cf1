// Stand-in for the WSI map SDK's SweepArmSpeed of a local radar layer.
package com.wsi.android.framework.map.settings.rasterlayer;

public class SweepArmSpeed {

    private final SweepArmSpeedUnit unit;
    private final int value;

    public SweepArmSpeed(SweepArmSpeedUnit unit, int value) {
        this.unit = unit;
        this.value = value;
    }
}
