/*
 * Immutable result of one lens scan that keeps the lists and set it is given without copying them,
 * plus the int absent. Anyone still holding those collections can change what this result reports.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * One scan of camera ids 0..99 for rear lenses, cached while getCameraIdList stays the same.
 * markedIds are lenses found outside getCameraIdList.
 */
public final class LensScanResult {
    public final List publicIds;
    public final List lenses;
    public final Set markedIds;
    public final List notAuthorized;
    public final List logicalIds;
    public final List noFocal;
    public final int absent;

    public LensScanResult(List publicIds, List lenses, Set markedIds, List notAuthorized, List logicalIds, List noFocal, int absent) {
        this.publicIds = publicIds;
        this.lenses = lenses;
        this.markedIds = markedIds;
        this.notAuthorized = notAuthorized;
        this.logicalIds = logicalIds;
        this.noFocal = noFocal;
        this.absent = absent;
    }
}
