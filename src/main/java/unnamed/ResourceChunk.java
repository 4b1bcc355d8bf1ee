/*
 * Mutable record for one dex file of an APK: where it comes from, its checksum and sizes, the
 * indices of its classes, and the flags of each method.
 */
package unnamed;

import java.util.TreeMap;

/** One dex file's profile data: its classes and its methods' flags (method index to flags). */
public final class ResourceChunk {
    public final String apkPath;
    public final String dexName;
    public final long checksum;
    /**
     * dexSize, classIndexCount and classIndices are not final, so they can be filled or replaced
     * after the record is built.
     */
    public long dexSize;
    public int classIndexCount;
    public final int classDataSize;
    public final int methodCount;
    public int[] classIndices;
    /**
     * A TreeMap keeps the method indices in ascending order when they are iterated.
     */
    public final TreeMap methodFlags;

    public ResourceChunk(String apkPath, String dexName, long checksum, int classIndexCount, int classDataSize,
            int methodCount, int[] classIndices, TreeMap methodFlags) {
        this.apkPath = apkPath;
        this.dexName = dexName;
        this.checksum = checksum;
        this.classIndexCount = classIndexCount;
        this.classDataSize = classDataSize;
        this.methodCount = methodCount;
        this.classIndices = classIndices;
        this.methodFlags = methodFlags;
    }
}
