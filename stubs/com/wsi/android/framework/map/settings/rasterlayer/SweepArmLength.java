// Stand-in for the WSI map SDK's SweepArmLength of a local radar layer.
package com.wsi.android.framework.map.settings.rasterlayer;

public class SweepArmLength {

    private final SweepArmLengthUnit unit;
    private final int value;

    public SweepArmLength(SweepArmLengthUnit unit, int value) {
        this.unit = unit;
        this.value = value;
    }
}
