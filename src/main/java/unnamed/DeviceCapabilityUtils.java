/*
 * Collects static helpers for three jobs: decoding and encoding binary profile data held in
 * ResourceChunk records, turning camera, codec and stored probe results into JSON for the device
 * report, and platform compatibility chores for text, fonts, locales, drawables and themes.
 * Profile data enters through readProfile and parseProfileLines, can gain class indices from
 * parseProfileMetadata, and leaves through writeProfile, which for some formats builds its body
 * with buildProfileBytes, writeDexHeader, writeMethodFlags and writeClassBitmap. buildReportJson
 * is the single entry that gathers every report section, calling cameraJson per lens and
 * profileNames per encoder. Shared mutable state is limited to static fields: a cached reflective
 * field for button drawables and a lock that serialises access to the locales file. Most probing
 * wraps each platform call so a thrown error becomes a null or empty value instead of aborting the
 * report.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.RecommendedStreamConfigurationMap;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.SavedStateHandleAttacher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.alrevo.camerabench.R;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

// Helpers used for camera schema probing and report export.
public abstract class DeviceCapabilityUtils {

    public static Triple cachedTriplet;
    /**
     * Reflective handle to CompoundButton's mButtonDrawable, filled lazily by getButtonDrawable on
     * API levels below 23 and set back to null if reading it ever fails.
     */
    public static Field buttonDrawableField;
    /**
     * Records that the reflective lookup was attempted, so a missing field is searched for only
     * once per process even when buttonDrawableField stays null.
     */
    public static boolean buttonDrawableFieldFetched;
    /**
     * Monitor held by writeAppLocales and readAppLocales so a read never sees a half-written
     * locales file and two writes don't interleave.
     */
    public static final Object localesLock = new Object();
    /**
     * Shared zero-length result returned by toObjectArray for empty collections, saving an
     * allocation per call.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final Object otherLock = new Object();
    // View-model creation extras keys.
    public static final Object savedStateOwnerKey = new Object(), viewModelStoreOwnerKey = new Object(), defaultArgsKey = new Object();
    public static final Triple EMPTY_TRIPLET = new Triple(null, null, null);
    // "pro\0"
    public static final byte[] PROFILE_MAGIC = {112, 114, 111, 0};
    // "prm\0"
    public static final byte[] METADATA_MAGIC = {112, 114, 109, 0};
    /**
     * MIME types that buildReportJson matches against each hardware encoder's supported types;
     * only encoders offering one of these three appear in the report's encoder list.
     */
    public static final String[] VIDEO_CODEC_MIMES = {"video/hevc", "video/avc", "video/av01"};
    public static final CameraReport REPORT_KIND_23 = new CameraReport(23);
    public static final CameraReport REPORT_KIND_24 = new CameraReport(24);
    public static final CameraReport REPORT_KIND_22 = new CameraReport(22);
    /**
     * Single-attribute arrays passed to checkThemeAttributes: colorPrimary must resolve for every
     * component checked by checkMaterialTheme, colorPrimaryVariant only for components that
     * require a material theme.
     */
    public static final int[] COLOR_PRIMARY_ATTRS = {R.attr.colorPrimary};
    public static final int[] COLOR_PRIMARY_VARIANT_ATTRS = {R.attr.colorPrimaryVariant};

    /**
     * The getClass call forces a NullPointerException right here when array is null, rather than
     * later when the iterator is first used.
     */
    public static final ObjectArrayIterator iteratorOf(Object[] array) {
        array.getClass();
        return new ObjectArrayIterator(array);
    }

    /**
     * Decodes count delta-encoded values, each stored as a 2-byte unsigned integer added to the
     * running total. Deltas 3, 2, 5 yield 3, 5, 10, so the result is non-decreasing while no sum
     * overflows int. The stream must hold 2 × count bytes; running short is left to
     * Colors.readUnsigned.
     */
    public static int[] readDeltas(ByteArrayInputStream input, int count) throws IOException {
        int[] values = new int[count];
        int last = 0;
        for (int i = 0; i < count; i++) {
            last += (int) Colors.readUnsigned(input, 2);
            values[i] = last;
        }
        return values;
    }

    /**
     * Reads an int[] characteristic and maps each value to a label by using the value as an index
     * into names. Values outside the array become their decimal text, so OIS modes [0, 1] give
     * ["OFF", "ON"] while an unknown 5 gives "5". Any exception from the lookup is caught and
     * wrapped in Failure, then treated like a missing key, giving an empty array.
     */
    public static JSONArray namedIntArray(CameraCharacteristics characteristics, CameraCharacteristics.Key key,
            String[] names) {
        JSONArray array = new JSONArray();
        Object result;
        try {
            result = (int[]) characteristics.get(key);
        } catch (Throwable t) {
            result = new Failure(t);
        }
        // The Failure wrapper lets one catch cover both a thrown error and an absent key: either
        // path ends with values == null and no entries added.
        int[] values = (int[]) (result instanceof Failure ? null : result);
        if (values != null) {
            for (int value : values) {
                String name = (String) ArrayUtils.getOrNull(value, names);
                if (name == null) {
                    name = String.valueOf(value);
                }
                array.put(name);
            }
        }
        return array;
    }

    /**
     * Reads the compressed metadata section that follows a profile and attaches class index lists
     * to the given profiles. metaVersion picks the layout: META_V2 stores a 1-byte dex count,
     * META_V1 a 2-byte one, and both then hold a 4-byte uncompressed size, a 4-byte compressed
     * size and the compressed block. The block is expanded by Colors.readBlob and parsed from
     * memory; any other version goes to Checks.throwIllegalState.
     */
    public static ResourceChunk[] parseProfileMetadata(
            FileInputStream inputStream, byte[] metaVersion, byte[] itemSubtype,
            ResourceChunk[] profiles
    ) throws IOException {
        if (Arrays.equals(metaVersion, Colors.META_V2)) {
            // With META_V2 metadata, an itemSubtype equal to VERSION_NEW_BASELINE is rejected with
            // a rebuild message instead of being parsed.
            if (Arrays.equals(Colors.VERSION_NEW_BASELINE, itemSubtype)) {
                Checks.throwIllegalState("Requires new Baseline Profile Metadata. Please rebuild the APK with Android"
                                + " Gradle Plugin 7.2 Canary 7 or higher");
                return null;
            } else if (Arrays.equals(metaVersion, Colors.META_V2)) {
                int dexCount = (int) Colors.readUnsigned(inputStream, 1);

                long uncompressedSize = Colors.readUnsigned(inputStream, 4);
                int compressedSize = (int) Colors.readUnsigned(inputStream, 4);
                byte[] arrayDecompressed = Colors.readBlob(inputStream, compressedSize, (int) uncompressedSize);

                // After the compressed block the stream should be exhausted; read returns -1 at
                // the end, so a positive byte here means extra data and the parse is refused.
                int remaining = inputStream.read();
                if (remaining > 0) {
                    Checks.throwIllegalState("Content found after the end of file");
                    return null;
                }
                try (ByteArrayInputStream decompressedArrayStream = new ByteArrayInputStream(arrayDecompressed)) {
                    // V2 metadata carries names and class lists in separate passes, handled by
                    // matchDexFiles, which requires the dex order to equal that of profiles.
                    return matchDexFiles(decompressedArrayStream, dexCount, profiles);
                }
            } else {
                Checks.throwIllegalState("Unsupported meta version");
                return null;
            }
        } else if (Arrays.equals(metaVersion, Colors.META_V1)) {
            int dexCount = (int) Colors.readUnsigned(inputStream, 2);

            long uncompressedSize = Colors.readUnsigned(inputStream, 4);
            int compressedSize = (int) Colors.readUnsigned(inputStream, 4);
            byte[] arrayDecompressed = Colors.readBlob(inputStream, compressedSize, (int) uncompressedSize);

            int remaining = inputStream.read();
            if (remaining > 0) {
                Checks.throwIllegalState("Content found after the end of file");
                return null;
            }
            try (ByteArrayInputStream decompressedArrayStream = new ByteArrayInputStream(arrayDecompressed)) {
                // V1 metadata carries one record per dex, matched by name in parseDexEntries;
                // itemSubtype decides whether class lists are kept.
                return parseDexEntries(decompressedArrayStream, itemSubtype, dexCount, profiles);
            }
        } else {
            Checks.throwIllegalState("Unsupported meta version");
            return null;
        }
    }

    /**
     * Applies V2 metadata to profiles in place and returns the same array. The layout is every dex
     * header first (2-byte name length, 2-byte class count, UTF-8 name), then each dex's
     * delta-encoded class indices in the same order. An empty stream returns an empty array
     * without touching profiles. The dex count must equal profiles.length and each name must equal
     * profiles[i].dexName at the same position; otherwise parsing stops through
     * Checks.throwIllegalState.
     */
    public static ResourceChunk[] matchDexFiles(ByteArrayInputStream stream, int dexCount, ResourceChunk[] profiles)
            throws IOException {
        int available = stream.available();
        if (available == 0) {
            return new ResourceChunk[0];
        }
        if (dexCount == profiles.length) {
            String[] names = new String[dexCount];
            int[] classCounts = new int[dexCount];
            // All headers are read before any class list, because the class lists follow the whole
            // header table in the stream.
            for (int i = 0; i < dexCount; i++) {
                int nameLength = (int) Colors.readUnsigned(stream, 2);
                classCounts[i] = (int) Colors.readUnsigned(stream, 2);
                names[i] = new String(Colors.readBytes(stream, nameLength), StandardCharsets.UTF_8);
            }
            for (int i = 0; i < dexCount; i++) {
                ResourceChunk profile = profiles[i];
                if (!profile.dexName.equals(names[i])) {
                    Checks.throwIllegalState("Order of dexfiles in metadata did not match baseline");
                    return null;
                }
                profile.classIndexCount = classCounts[i];
                // classIndexCount is set first since readDeltas uses it as the number of 2-byte
                // deltas to consume.
                profile.classIndices = readDeltas(stream, profile.classIndexCount);
            }
            return profiles;
        }
        Checks.throwIllegalState("Mismatched number of dex files found in metadata");
        return null;
    }

    /**
     * Applies V1 metadata: each record holds a skipped 2-byte field, a 2-byte name length, the
     * name, a 4-byte dex size and a 2-byte class count followed by that many class deltas. Records
     * are matched to profiles by name rather than position, so their order may differ. dexSize is
     * always copied, but class indices are stored only when desiredVersion equals VERSION_007;
     * otherwise they are read and discarded to keep the stream aligned.
     */
    public static ResourceChunk[] parseDexEntries(ByteArrayInputStream stream, byte[] desiredVersion, int dexCount,
            ResourceChunk[] profiles) throws IOException {
        if (stream.available() == 0) {
            return new ResourceChunk[0];
        }
        if (dexCount == profiles.length) {
            for (int i = 0; i < dexCount; i++) {
                Colors.readUnsigned(stream, 2);
                int nameLength = (int) Colors.readUnsigned(stream, 2);
                String name = new String(Colors.readBytes(stream, nameLength), StandardCharsets.UTF_8);
                long dexSize = Colors.readUnsigned(stream, 4);
                int classCount = (int) Colors.readUnsigned(stream, 2);
                ResourceChunk match;
                find: {
                    if (profiles.length > 0) {
                        // A qualified name such as "base.apk!classes2.dex" or
                        // "base.apk:classes2.dex" is reduced to the part after the first '!' (or
                        // the first ':' when no '!' exists), "classes2.dex", before comparing with
                        // dexName. A separator at index 0 is not treated as a split, so the whole
                        // name is compared.
                        int separatorIndex = name.indexOf("!");
                        if (separatorIndex < 0) {
                            separatorIndex = name.indexOf(":");
                        }
                        String key;
                        if (separatorIndex > 0) {
                            key = name.substring(separatorIndex + 1);
                        } else {
                            key = name;
                        }
                        for (int j = 0; j < profiles.length; j++) {
                            if (profiles[j].dexName.equals(key)) {
                                match = profiles[j];
                                break find;
                            }
                        }
                    }
                    match = null;
                }
                // An unmatched record aborts the parse, since its class data has no profile to go
                // into.
                if (match == null) {
                    Checks.throwIllegalState("Missing profile key: ".concat(name));
                    return null;
                }
                match.dexSize = dexSize;
                // Deltas are consumed even when not stored so the next record starts at the right
                // offset.
                int[] classes = readDeltas(stream, classCount);
                if (Arrays.equals(desiredVersion, Colors.VERSION_007)) {
                    match.classIndexCount = classCount;
                    match.classIndices = classes;
                }
            }
            return profiles;
        }
        Checks.throwIllegalState("Mismatched number of dex files found in metadata");
        return null;
    }

    /**
     * Reads a profile body in VERSION_009 layout: a 1-byte dex count, a 4-byte uncompressed size,
     * a 4-byte compressed size and the compressed block, which Colors.readBlob expands. The block
     * is parsed by parseProfileLines, which builds a fresh ResourceChunk per dex tagged with
     * apkName. Any other version, or content after the block, goes to Checks.throwIllegalState.
     */
    public static ResourceChunk[] readProfile(FileInputStream stream, byte[] version, String apkName)
            throws IOException {
        if (Arrays.equals(version, Colors.VERSION_009)) {
            int dexCount = (int) Colors.readUnsigned(stream, 1);
            long uncompressedSize = Colors.readUnsigned(stream, 4);
            byte[] data = Colors.readBlob(stream, (int) Colors.readUnsigned(stream, 4), (int) uncompressedSize);
            // read returns -1 at end of stream, and a 0 byte is also accepted here; only a
            // positive byte counts as content past the end.
            if (stream.read() <= 0) {
                try (ByteArrayInputStream dataStream = new ByteArrayInputStream(data)) {
                    return parseProfileLines(dataStream, apkName, dexCount);
                }
            }
            Checks.throwIllegalState("Content found after the end of file");
            return null;
        }
        Checks.throwIllegalState("Unsupported version");
        return null;
    }

    /**
     * Decodes the expanded profile block into dexCount new ResourceChunk records. All headers come
     * first, each holding a 2-byte name length, 2-byte class count, 4-byte method-region size,
     * 4-byte checksum, 4-byte method count and the UTF-8 name; the bodies follow in header order.
     * Each body has a method region, the class deltas, then a bitmap with two bits per method. The
     * method map gets flag 1 for methods in the region and ORs in 2 and 4 from the bitmap. An
     * empty stream gives an empty array.
     */
    public static ResourceChunk[] parseProfileLines(ByteArrayInputStream stream, String apkName, int dexCount)
            throws IOException {
        if (stream.available() == 0) {
            return new ResourceChunk[0];
        }
        ResourceChunk[] profiles = new ResourceChunk[dexCount];
        for (int i = 0; i < dexCount; i++) {
            int nameLength = (int) Colors.readUnsigned(stream, 2);
            int classCount = (int) Colors.readUnsigned(stream, 2);
            long hotRegionSize = Colors.readUnsigned(stream, 4);
            long checksum = Colors.readUnsigned(stream, 4);
            long methodCount = Colors.readUnsigned(stream, 4);
            // The method-region size goes into the constructor slot later read back as
            // classDataSize; the class index array is a placeholder replaced once the body is
            // read.
            profiles[i] = new ResourceChunk(apkName, new String(Colors.readBytes(stream, nameLength), StandardCharsets.UTF_8),
                    checksum, classCount, (int) hotRegionSize, (int) methodCount, new int[classCount], new TreeMap<>());
        }
        for (int i = 0; i < dexCount; i++) {
            ResourceChunk profile = profiles[i];
            int available = stream.available();
            int hotRegionSize = profile.classDataSize;
            int methodCount = profile.methodCount;
            TreeMap methodFlags = profile.methodFlags;
            // The region's end is known only as a byte count, so parsing runs until available()
            // drops to the starting value minus that size; this relies on ByteArrayInputStream,
            // whose available() is exact.
            int stopAt = available - hotRegionSize;
            int methodIndex = 0;
            while (stream.available() > stopAt) {
                // Method indices are delta-encoded: entries 10 and 3 mark methods 10 and 13.
                methodIndex += (int) Colors.readUnsigned(stream, 2);
                methodFlags.put(methodIndex, 1);
                // Inline cache entries are skipped.
                for (int inlineCaches = (int) Colors.readUnsigned(stream, 2); inlineCaches > 0; inlineCaches--) {
                    Colors.readUnsigned(stream, 2);
                    int dexRefs = (int) Colors.readUnsigned(stream, 1);
                    // This reader treats a reference count of 6 or 7 as having no following data;
                    // any other count is followed by that many groups, each a 1-byte field and a
                    // 1-byte class count with a 2-byte entry per class.
                    if (dexRefs != 6 && dexRefs != 7) {
                        for (; dexRefs > 0; dexRefs--) {
                            Colors.readUnsigned(stream, 1);
                            for (int classes = (int) Colors.readUnsigned(stream, 1); classes > 0; classes--) {
                                Colors.readUnsigned(stream, 2);
                            }
                        }
                    }
                }
            }
            // Ending past the region boundary means the entries disagree with the declared region
            // size, so the parse is abandoned.
            if (stream.available() != stopAt) {
                Checks.throwIllegalState("Read too much data during profile line parse");
                return null;
            }
            profile.classIndices = readDeltas(stream, profile.classIndexCount);
            // The bitmap holds 2 × methodCount bits rounded up to whole bytes: with methodCount 5,
            // (10 + 7) & ~7 = 16 bits, which is 2 bytes. Bit m sets flag 2 and bit m + methodCount
            // sets flag 4 for method m, the inverse of writeClassBitmap.
            BitSet set = BitSet.valueOf(Colors.readBytes(stream, (methodCount * 2 + 7 & ~7) / 8));
            for (int method = 0; method < methodCount; method++) {
                int flags;
                if (set.get(method)) {
                    flags = 2;
                } else {
                    flags = 0;
                }
                if (set.get(method + methodCount)) {
                    flags |= 4;
                }
                // Methods with no bitmap bits are not added, so the map lists only methods from
                // the region or the bitmap; an existing flag 1 survives the OR.
                if (flags != 0) {
                    Integer existing = (Integer) methodFlags.get(method);
                    if (existing == null) {
                        existing = 0;
                    }
                    methodFlags.put(method, flags | existing.intValue());
                }
            }
        }
        return profiles;
    }

    /**
     * Lists a readable profile name for each profile-level pair the codec reports, so a profile
     * repeats when several levels share it. The MIME selects the table: HEVC and AV1 have their
     * own, and any other type uses the AVC names. Profiles missing from a table are rendered by
     * StringHelpers.formatInt with the "profile_" prefix.
     */
    public static JSONArray profileNames(String mime, MediaCodecInfo.CodecCapabilities caps) {
        JSONArray arr = new JSONArray();
        ObjectArrayIterator levels = iteratorOf(caps.profileLevels);
        while (levels.hasNext()) {
            MediaCodecInfo.CodecProfileLevel pl = (MediaCodecInfo.CodecProfileLevel) levels.next();
            String name;
            if (mime.equalsIgnoreCase("video/hevc")) {
                switch (pl.profile) {
                    case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10:
                        name = "Main10";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10:
                        name = "Main10HDR10";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain:
                        name = "Main";
                        break;
                    default:
                        name = StringHelpers.formatInt("profile_", pl.profile);
                        break;
                }
            } else if (mime.equalsIgnoreCase("video/av01")) {
                switch (pl.profile) {
                    case MediaCodecInfo.CodecProfileLevel.AV1ProfileMain8:
                        name = "Main8";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10:
                        name = "Main10";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10:
                        name = "Main10HDR10";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10Plus:
                        name = "Main10HDR10Plus";
                        break;
                    default:
                        name = StringHelpers.formatInt("profile_", pl.profile);
                        break;
                }
            } else {
                switch (pl.profile) {
                    case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
                        name = "Baseline";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                        name = "Main";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                        name = "High";
                        break;
                    case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10:
                        name = "High10";
                        break;
                    default:
                        name = StringHelpers.formatInt("profile_", pl.profile);
                        break;
                }
            }
            arr.put(name);
        }
        return arr;
    }

    /**
     * Returns at once when there is no input connection or the editor already carries hint text.
     * Otherwise it follows getParent from the text view until it reaches a parent that is not a
     * View.
     */
    public static void walkParents(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        ViewParent parent = textView.getParent();
        while (parent instanceof View) {
            parent = parent.getParent();
        }
    }

    // Reads font request XML or inline font entries.
    public static FontFamilyResult parseFontFamily(XmlResourceParser xmlResourceParser, Resources resources)
            throws IOException, XmlPullParserException {
        // Skips prolog events up to the first start tag; reaching the document end first means the
        // resource holds no element, which is an error.
        int type;
        do {
            type = xmlResourceParser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        xmlResourceParser.require(XmlPullParser.START_TAG, null, "font-family");

        if (xmlResourceParser.getName().equals("font-family")) {
            TypedArray array = resources.obtainAttributes(
                    Xml.asAttributeSet(xmlResourceParser), FontStyleables.FONT_FAMILY_ATTRS
            );
            // Provider-based families need authority (index 0), package (index 4) and query (index
            // 5) all present; if any is missing the element is read as a list of inline font
            // children. Certificates come from the resource id at index 1, strategy defaults to 1
            // and timeout to 500.
            String providerAuthority = array.getString(0);
            String providerPackage = array.getString(4);
            String query = array.getString(5);
            int certsId = array.getResourceId(1, 0);
            int strategy = array.getInteger(2, 1);
            int timeoutMs = array.getInteger(3, 500);
            String systemFontFamilyName = array.getString(6);
            array.recycle();
            // For a provider family, child elements are skipped entirely up to the font-family end
            // tag, since all data comes from the attributes.
            if (providerAuthority != null && providerPackage != null && query != null) {
                while (xmlResourceParser.next() != XmlPullParser.END_TAG) skipSubtree(xmlResourceParser);
                List certs = loadStringArrays(resources, certsId);
                FontRequestSpec request = new FontRequestSpec(
                        providerAuthority, providerPackage, query, certs
                );
                return new FontRequestResult(request, strategy, timeoutMs, systemFontFamilyName);
            } else {
                List entryList = new ArrayList();
                // Only start tags are examined; a child named font becomes a FontEntry and any
                // other child's subtree is skipped.
                while (xmlResourceParser.next() != XmlPullParser.END_TAG) {
                    if (xmlResourceParser.getEventType() != XmlPullParser.START_TAG) continue;

                    if (xmlResourceParser.getName().equals("font")) {
                        TypedArray fontAttr = resources.obtainAttributes(
                                Xml.asAttributeSet(xmlResourceParser), FontStyleables.FONT_ATTRS
                        );
                        // Each font attribute has two possible indices and the higher one wins
                        // when present, e.g. weight comes from index 8 if set, otherwise index 1,
                        // defaulting to 400. Italic is true only when the slant value equals 1.
                        int weightIndex = fontAttr.hasValue(8) ? 8 : 1;
                        int fontWeight = fontAttr.getInt(weightIndex, 400);
                        int slantIndex = fontAttr.hasValue(6) ? 6 : 2;
                        boolean fontItalic = 1 == fontAttr.getInt(slantIndex, 0);

                        int ttcIndexIndex = fontAttr.hasValue(9) ? 9 : 3;
                        int variationIndex = fontAttr.hasValue(7) ? 7 : 4;
                        String variationSettings = fontAttr.getString(variationIndex);

                        // The font file is read twice from the same index: once as a resource id,
                        // 0 when absent, and once as a string.
                        int ttcIndex = fontAttr.getInt(ttcIndexIndex, 0);
                        int fontIndex = fontAttr.hasValue(5) ? 5 : 0;
                        int resourceId = fontAttr.getResourceId(fontIndex, 0);
                        String fontFileName = fontAttr.getString(fontIndex);

                        // After recycling, the rest of the font element, including any children,
                        // is consumed so the outer loop resumes at the next sibling.
                        fontAttr.recycle();
                        while (xmlResourceParser.next() != XmlPullParser.END_TAG) skipSubtree(xmlResourceParser);

                        entryList.add(new FontEntry(
                                fontFileName, fontWeight, fontItalic, variationSettings, ttcIndex, resourceId
                        ));
                    } else {
                        skipSubtree(xmlResourceParser);
                    }
                }
                // A family with no font children yields null rather than an empty FontFamilyFonts.
                return entryList.isEmpty()
                        ? null
                        : new FontFamilyFonts((FontEntry[]) entryList.toArray(new FontEntry[0]));
            }
        } else {
            skipSubtree(xmlResourceParser);
            return null;
        }
    }

    /**
     * Persists the app locale list as a one-element XML file in private app storage, or deletes
     * the file when locales is the empty string. Holding localesLock across open, write and close
     * keeps readAppLocales from seeing a partial file. A file that cannot be opened is logged and
     * skipped; serializer errors are logged, and the stream is closed in every case once opened.
     */
    public static void writeAppLocales(Context context, String locales) {
        synchronized (localesLock) {
            if (!locales.equals("")) {
                FileOutputStream outputStream;
                try {
                    outputStream = context.openFileOutput(
                            "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file",
                            Context.MODE_PRIVATE
                    );

                } catch (FileNotFoundException e) {
                    Log.w(
                            "AppLocalesStorageHelper",
                            "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing "
                    );
                    return;
                }
                XmlSerializer xmlSerializer = Xml.newSerializer();
                try {
                    // The serializer writes a standalone UTF-8 document with a single locales
                    // element whose application_locales attribute carries the string exactly as
                    // given.
                    xmlSerializer.setOutput(outputStream, null);
                    xmlSerializer.startDocument("UTF-8", true);
                    xmlSerializer.startTag(null, "locales");
                    xmlSerializer.attribute(null, "application_locales", locales);
                    xmlSerializer.endTag(null, "locales");
                    xmlSerializer.endDocument();
                } catch (Exception e) {
                    Log.w(
                            "AppLocalesStorageHelper",
                            "Storing App Locales : Failed to persist app-locales in storage ",
                            e
                    );
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {}
                    }
                }
            } else {
                context.deleteFile(
                        "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                );
            }
        }
    }

    /**
     * Returns the stored app locale list, or "" when the file is missing or unreadable. The loop
     * stops at the first locales start tag and takes its application_locales attribute; END_TAG
     * and TEXT events and start tags with other names are skipped. When the result is empty the
     * file is deleted, so an empty or unparsable record does not linger for later reads.
     */
    public static String readAppLocales(Context context) {
        String locales;
        synchronized (localesLock) {
            locales = "";
            FileInputStream inputStream;
            try {
                inputStream = context.openFileInput(
                        "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } catch (FileNotFoundException e) {
                return "";
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int depth = parser.getDepth();
                int type;
                // The depth test ends the scan at the end tag closing the level the parser started
                // on; starting from depth 0 before the first event, that is the end of the
                // document.
                while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                        && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
                    if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT
                            || !parser.getName().equals("locales")) {
                        continue;
                    }
                    locales = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            } catch (XmlPullParserException | IOException e) {
                Log.w(
                        "AppLocalesStorageHelper",
                        "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                );
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {}
                }
            }
            if (locales.isEmpty()) {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
        }
        return locales;
    }

    /**
     * Loads certificate sets from an array resource, base64-decoding each string into bytes. If
     * the first entry is a reference (type 1), each non-zero entry names a nested string array and
     * becomes its own list; otherwise the array itself is one list. A zero id or an empty array
     * returns the shared empty list, and the TypedArray is recycled on every path after it is
     * obtained.
     */
    public static List loadStringArrays(Resources resources, int arrayId) {
        if (arrayId == 0) {
            return Collections.EMPTY_LIST;
        }
        TypedArray array = resources.obtainTypedArray(arrayId);
        ArrayList result;
        try {
            if (array.length() == 0) {
                return Collections.EMPTY_LIST;
            }
            result = new ArrayList<>();
            // A type of 1 means the array holds references to nested string arrays.
            if (TypedArrayCompat.getType(array, 0) == 1) {
                for (int i = 0; i < array.length(); i++) {
                    int resourceId = array.getResourceId(i, 0);
                    if (resourceId != 0) {
                        String[] stringArray = resources.getStringArray(resourceId);
                        ArrayList decoded = new ArrayList<>();
                        for (String s : stringArray) {
                            // Base64.DEFAULT is 0, so both branches decode the same way.
                            decoded.add(Base64.decode(s, Base64.DEFAULT));
                        }
                        result.add(decoded);
                    }
                }
            } else {
                String[] stringArray = resources.getStringArray(arrayId);
                ArrayList decoded = new ArrayList<>();
                for (String s : stringArray) {
                    decoded.add(Base64.decode(s, 0));
                }
                result.add(decoded);
            }
        } finally {
            array.recycle();
        }
        return result;
    }

    /**
     * Reads the file as lines in AppCharsets.DEFAULT, collecting every line the LineReader yields.
     * On any error the reader is closed through closeSuppressed, which attaches a close failure to
     * the original error, and the original is rethrown; the normal path closes the reader after
     * the loop.
     */
    public static ArrayList readLines(File file) throws IOException {
        Charset charset = AppCharsets.DEFAULT;
        charset.getClass();
        ArrayList lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
        try {
            LineReader lineSequence = new LineReader(0, reader);
            for (Iterator iterator = new SingleUseSequence(lineSequence).iterator(); iterator.hasNext();) {
                String line = (String) iterator.next();
                line.getClass();
                lines.add(line);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                closeSuppressed(reader, th);
            }
        }
        reader.close();
        return lines;
    }

    /**
     * Derives sensor bit depth from the white level, the largest raw value, as
     * floor(log2(whiteLevel + 1)). A level of 1023 gives log2(1024) = 10 and 4095 gives 12. A
     * missing or non-positive level gives null.
     */
    public static Integer whiteLevelBits(CameraCharacteristics characteristics) {
        Integer whiteLevel = characteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
        if (whiteLevel != null) {
            int value = whiteLevel;
            if (value > 0) {
                return (int) (Math.log(value + 1.0) / Math.log(2.0));
            }
        }
        return null;
    }

    /**
     * Stores the surrounding text and selection bounds in the editor extras under fixed keys,
     * creating the Bundle when absent. The text is copied into a SpannableStringBuilder so later
     * edits to the caller's text are not reflected; a null text is stored as null.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int head, int end) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder extractedText = (charSequence != null) ? new SpannableStringBuilder(
                charSequence) : null;
        editorInfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                (CharSequence)extractedText);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                head);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                end);
    }

    /**
     * Must be called with the parser on a START_TAG: depth starts at 1, rises on nested start tags
     * and falls on end tags, so the loop returns just after the matching END_TAG. For <a><b/></a>
     * entered at <a>, the events b-start, b-end and a-end take depth to 2, 1 and 0.
     */
    public static void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    /**
     * Null-tolerant equality: null equals only null, otherwise first.equals(second) decides.
     */
    public static boolean equalsNullable(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Serializes profiles into byteArrayOutputStream in the layout named by binaryFormatVersion
     * and returns true, or false for an unknown version without writing. Method maps are TreeMaps,
     * so methods are always written in ascending index order. Checked exceptions are rethrown
     * unchecked through sneakyThrow, so callers may see IOException without a throws clause.
     */
    public static boolean writeProfile(
            ByteArrayOutputStream byteArrayOutputStream, byte[] binaryFormatVersion, ResourceChunk[] sortedResources
    ) {
        try {
            if (Arrays.equals(binaryFormatVersion, Colors.VERSION_NEW_BASELINE)) {
                // The new baseline format is a table of descriptors followed by chunk payloads for
                // dex metadata, class lists and method flags, each built in memory first so its
                // size is known when the table is written.
                List<EncodedChunk> chunks = new ArrayList<>(3);
                List<byte[]> chunkData = new ArrayList<>(3);

                try (ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream()) {
                    Colors.writeVarint(byteArrayOutputStream2, sortedResources.length);

                    // The size check counts two bytes per writeVarint call and the stated width
                    // for writeUnsigned: 2 for the dex count, then 4 + 4 + 4 + 2 = 14 per dex plus
                    // its UTF-8 name. A mismatch throws rather than emitting a chunk whose
                    // recorded length would be wrong.
                    int expectedSize = 2;
                    for (int i = 0; i < sortedResources.length; i++) {
                        ResourceChunk resource = sortedResources[i];
                        Colors.writeUnsigned(byteArrayOutputStream2, resource.checksum, 4);
                        Colors.writeUnsigned(byteArrayOutputStream2, resource.dexSize, 4);
                        Colors.writeUnsigned(byteArrayOutputStream2, resource.methodCount, 4);
                        String qualifiedDexName = qualifyDexName(
                                resource.apkPath, resource.dexName, Colors.VERSION_NEW_BASELINE
                        );
                        expectedSize += 14;
                        int utf8Length = qualifiedDexName.getBytes(StandardCharsets.UTF_8).length;
                        Colors.writeVarint(byteArrayOutputStream2, utf8Length);
                        expectedSize += utf8Length;
                        byteArrayOutputStream2.write(
                                qualifiedDexName.getBytes(StandardCharsets.UTF_8));
                    }

                    byte[] dexMetadataChunkData = byteArrayOutputStream2.toByteArray();
                    if (expectedSize != dexMetadataChunkData.length) {
                        throw new IllegalStateException(
                                "Expected size " + expectedSize + ", does not match actual size " + dexMetadataChunkData.length
                        );
                    }

                    chunks.add(new EncodedChunk(1, dexMetadataChunkData, false));
                }

                try (ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream()) {
                    int expectedSize = 0;
                    for (int i = 0; i < sortedResources.length; i++) {
                        ResourceChunk resource = sortedResources[i];
                        // Each class record holds the dex's position in sortedResources, its class
                        // count and the delta-encoded class indices, so indices must be ascending
                        // for deltas to stay non-negative. Expected size is 4 bytes per dex plus 2
                        // per class.
                        Colors.writeVarint(byteArrayOutputStream3, i);
                        expectedSize += 4;
                        Colors.writeVarint(byteArrayOutputStream3, resource.classIndexCount);
                        expectedSize += resource.classIndexCount * 2;
                        int last = 0;
                        for (int classIndex : resource.classIndices) {
                            Colors.writeVarint(byteArrayOutputStream3, classIndex - last);
                            last = classIndex;
                        }
                    }

                    byte[] classesChunk = byteArrayOutputStream3.toByteArray();
                    if (expectedSize != classesChunk.length) {
                        throw new IllegalStateException(
                                "Expected size " + expectedSize + ", does not match actual size " + classesChunk.length
                        );
                    }

                    chunks.add(new EncodedChunk(3, classesChunk, true));
                }
                try (ByteArrayOutputStream bytArrayOutputStream4 = new ByteArrayOutputStream()) {
                    int expectedMethodSize = 0;
                    for (int i = 0; i < sortedResources.length; i++) {
                        ResourceChunk res = sortedResources[i];
                        // The OR of every flag value of a dex, written before its bitmap and
                        // method list; methods with flags 1 and 6 give a summary of 7.
                        int flagSum = 0;
                        Iterator flagIterator = res.methodFlags.entrySet().iterator();
                        while (flagIterator.hasNext()) {
                            flagSum |= ((Integer) ((Map.Entry) flagIterator.next()).getValue()).intValue();
                        }

                        byte[] classBits;
                        try (ByteArrayOutputStream outClassesStream = new ByteArrayOutputStream()) {
                            writeClassBitmap(outClassesStream, res);
                            classBits = outClassesStream.toByteArray();
                        }
                        byte[] methodFlags;
                        try (ByteArrayOutputStream outMethodStream = new ByteArrayOutputStream()) {
                            writeMethodFlags(outMethodStream, res);
                            methodFlags = outMethodStream.toByteArray();
                        }

                        Colors.writeVarint(bytArrayOutputStream4, i);
                        // The section size covers the 2-byte flag summary, the bitmap and the
                        // method list, letting a reader skip a dex; the dex index and the 4-byte
                        // size itself add the 6 further bytes counted here.
                        int sectionSize = classBits.length + 2 + methodFlags.length;
                        expectedMethodSize += 6;
                        Colors.writeUnsigned(bytArrayOutputStream4, sectionSize, 4);

                        Colors.writeVarint(bytArrayOutputStream4, flagSum);
                        bytArrayOutputStream4.write(classBits);
                        bytArrayOutputStream4.write(methodFlags);
                        expectedMethodSize += sectionSize;
                    }
                    byte[] methodFlagsChunk = bytArrayOutputStream4.toByteArray();
                    if (expectedMethodSize != methodFlagsChunk.length) {
                        throw new IllegalStateException(
                                "Expected size "
                                        + expectedMethodSize
                                        + ", does not match actual size "
                                        + methodFlagsChunk.length
                        );
                    }

                    chunks.add(new EncodedChunk(4, methodFlagsChunk, true));
                }

                // 12-byte header followed by a 16-byte descriptor per chunk.
                long startOffset = 12L + chunks.size() * 16;

                // Offsets count 12 header bytes plus 16 per descriptor, so with three chunks the
                // first payload starts at 12 + 48 = 60; of that header only the 4-byte chunk count
                // is written here.
                Colors.writeUnsigned(byteArrayOutputStream, chunks.size(), 4);

                for (int i = 0; i < chunks.size(); i++) {
                    EncodedChunk chunk = chunks.get(i);
                    byte[] data = chunk.payload;
                    long type;
                    // The descriptor type is the chunk's format number minus one, so formats 1, 3
                    // and 4 used above become 0, 2 and 3; any other format ends in a
                    // NullPointerException from throw null.
                    switch (chunk.format) {
                        case 1:
                            type = 0L;
                            break;
                        case 2:
                            type = 1L;
                            break;
                        case 3:
                            type = 2L;
                            break;
                        case 4:
                            type = 3L;
                            break;
                        case 5:
                            type = 4L;
                            break;
                        default:
                            throw null;
                    }

                    Colors.writeUnsigned(byteArrayOutputStream, type, 4);
                    Colors.writeUnsigned(byteArrayOutputStream, startOffset, 4);
                    int length;
                    // Chunks with last set are deflated and record both compressed and original
                    // lengths; others are stored raw with 0 as original length. Here the class and
                    // method chunks are compressed and the dex metadata chunk is not.
                    if (chunk.last) {
                        long uncompressedLength = data.length;
                        byte[] compressed = Colors.deflate(data);
                        chunkData.add(compressed);
                        Colors.writeUnsigned(byteArrayOutputStream, compressed.length, 4);
                        Colors.writeUnsigned(byteArrayOutputStream, uncompressedLength, 4);
                        length = compressed.length;
                    } else {
                        chunkData.add(data);
                        Colors.writeUnsigned(byteArrayOutputStream, data.length, 4);
                        Colors.writeUnsigned(byteArrayOutputStream, 0L, 4);
                        length = data.length;
                    }
                    // Offsets advance by the stored length, compressed where applicable, so each
                    // descriptor points at its payload after the table.
                    startOffset += (long) length;
                }

                // Payloads are written after all descriptors in the same order, matching the
                // offsets computed above.
                for (int i = 0; i < chunkData.size(); i++) {
                    byteArrayOutputStream.write(chunkData.get(i));
                }

            } else if (Arrays.equals(binaryFormatVersion, Colors.VERSION_009)) {
                // VERSION_009 writes a 1-byte dex count, the 4-byte uncompressed size, the 4-byte
                // compressed size and the deflated body, the layout readProfile reads back.
                byte[] profileData = buildProfileBytes(sortedResources, Colors.VERSION_009);
                Colors.writeUnsigned(byteArrayOutputStream, sortedResources.length, 1);

                Colors.writeUnsigned(byteArrayOutputStream, profileData.length, 4);
                byte[] compressed = Colors.deflate(profileData);

                Colors.writeUnsigned(byteArrayOutputStream, compressed.length, 4);
                byteArrayOutputStream.write(compressed);
                return true;

            } else if (Arrays.equals(binaryFormatVersion, Colors.VERSION_008)) {
                // VERSION_008 is uncompressed: per dex a name length and class count as varints, a
                // 4-byte method section size of 4 bytes per method entry, the checksum, the name,
                // then each method index with a zero flag varint and the class indices as absolute
                // values, not deltas.
                Colors.writeUnsigned(byteArrayOutputStream, sortedResources.length, 1);
                for (ResourceChunk resources : sortedResources) {
                    int methodDescSize = resources.methodFlags.size() * 4;
                    String dexName = qualifyDexName(
                            resources.apkPath, resources.dexName, Colors.VERSION_008
                    );

                    Colors.writeVarint(byteArrayOutputStream, dexName.getBytes(StandardCharsets.UTF_8).length);
                    Colors.writeVarint(byteArrayOutputStream, resources.classIndices.length);

                    Colors.writeUnsigned(byteArrayOutputStream, methodDescSize, 4);
                    Colors.writeUnsigned(byteArrayOutputStream, resources.checksum, 4);
                    byteArrayOutputStream.write(dexName.getBytes(StandardCharsets.UTF_8));
                    for (Integer methodIdx : (Set<Integer>) resources.methodFlags.keySet()) {
                        Colors.writeVarint(byteArrayOutputStream, methodIdx);
                        Colors.writeVarint(byteArrayOutputStream, 0 /* flags */);
                    }

                    for (int classIdx : resources.classIndices) {
                        Colors.writeVarint(byteArrayOutputStream, classIdx);
                    }
                }
            } else if (Arrays.equals(binaryFormatVersion, Colors.VERSION_PACKED)) {
                // VERSION_PACKED uses the same envelope as VERSION_009; the difference lies in how
                // buildProfileBytes orders headers and bodies inside the compressed data.
                byte[] profileData = buildProfileBytes(sortedResources, Colors.VERSION_PACKED);
                Colors.writeUnsigned(byteArrayOutputStream, sortedResources.length, 1);

                Colors.writeUnsigned(byteArrayOutputStream, profileData.length, 4);
                byte[] compressed = Colors.deflate(profileData);

                Colors.writeUnsigned(byteArrayOutputStream, compressed.length, 4);
                byteArrayOutputStream.write(compressed);
                return true;

            } else if (Arrays.equals(binaryFormatVersion, Colors.VERSION_007)) {
                // VERSION_007 writes the dex count as a varint, then per dex the name length,
                // method count and class count, the checksum and the name, followed by the method
                // indices and class indices, all as absolute values.
                Colors.writeVarint(byteArrayOutputStream, sortedResources.length);
                for (ResourceChunk resource : sortedResources) {
                    String apkPath = resource.apkPath;
                    TreeMap methods = resource.methodFlags;
                    String qualifiedDexName = qualifyDexName(
                            apkPath, resource.dexName, Colors.VERSION_007
                    );
                    Colors.writeVarint(byteArrayOutputStream, qualifiedDexName.getBytes(StandardCharsets.UTF_8).length);
                    Colors.writeVarint(byteArrayOutputStream, methods.size());
                    Colors.writeVarint(byteArrayOutputStream, resource.classIndices.length);
                    Colors.writeUnsigned(byteArrayOutputStream, resource.checksum, 4);
                    byteArrayOutputStream.write(qualifiedDexName.getBytes(StandardCharsets.UTF_8));
                    for (Integer methodIdx : (Set<Integer>) methods.keySet()) {
                        Colors.writeVarint(byteArrayOutputStream, methodIdx);
                    }

                    for (int classIdx : resource.classIndices) {
                        Colors.writeVarint(byteArrayOutputStream, classIdx);
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (Throwable t) {
            // sneakyThrow rethrows the original Throwable untouched; the throw keyword only
            // satisfies the compiler, since the call never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one camera's JSON record; id and physicalId come from the caller and lens is a
     * display label. Each optional characteristic becomes JSON null or an empty array when
     * missing, and lookups prone to failure are wrapped so a thrown error acts like an absent
     * value. Lengths are rounded to two decimals, equivalent focal lengths to whole millimetres,
     * and sensor bits come from whiteLevelBits. Lists needing API 28 or 29 stay empty on older
     * devices.
     */
    public static JSONObject cameraJson(String id, String physicalId, CameraCharacteristics characteristics, String lens)
            throws JSONException {
        SizeF sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float[] focals = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (focals == null) {
            focals = new float[0];
        }

        JSONArray focalArr = new JSONArray();
        JSONArray equivArr = new JSONArray();

        for (float f : focals) {
            Object equiv = null;
            // Rounding to hundredths: 4.7399 mm becomes round(473.99) / 100 = 4.74.
            focalArr.put(Math.round(f * 100.0) / 100.0);
            if (sensor != null) {
                float width = sensor.getWidth();
                float height = sensor.getHeight();
                // A 6.4 × 4.8 mm sensor has a diagonal of 8.0 mm, so a 4.74 mm lens gives
                // round(4.74 × 43.2666 / 8.0) = round(25.64) = 26.
                float sensorDiagonal = (float) Math.sqrt(height * height + width * width);
                if (!(sensorDiagonal <= 0.0F) && !(f <= 0.0F)) {
                    // 43.2666 mm is the diagonal of a 35 mm frame.
                    equiv = Math.round(f * 43.2666F / sensorDiagonal);
                }
            }

            // The equivalents array stays aligned with focal_lengths_mm: a focal length without a
            // usable sensor size gets JSON null in the same position.
            if (equiv == null) {
                equiv = JSONObject.NULL;
            }

            equivArr.put(equiv);
        }

        Object sensorSize = sensor != null
                ? new JSONArray().put(Math.round(sensor.getWidth() * 100.0) / 100.0)
                .put(Math.round(sensor.getHeight() * 100.0) / 100.0) : JSONObject.NULL;
        JSONObject json = new JSONObject().put("id", id).put("physical_id", physicalId == null ? JSONObject.NULL : physicalId);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        String facingName;
        // Any other value, including a missing one, is reported as EXTERNAL.
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
            facingName = "BACK";
        } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
            facingName = "FRONT";
        } else {
            facingName = "EXTERNAL";
        }
        // logical is always written as false here, whatever the camera reports.
        json.put("facing", facingName).put("logical", false);

        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        String levelName;
        // Hardware level integers map to names as the platform constants define them (0 LIMITED, 1
        // FULL, 2 LEGACY, 3 LEVEL_3, 4 EXTERNAL); a missing or other value is written as UNKNOWN.
        if (level != null && level == 0) {
            levelName = "LIMITED";
        } else if (level != null && level == 1) {
            levelName = "FULL";
        } else if (level != null && level == 2) {
            levelName = "LEGACY";
        } else if (level != null && level == 3) {
            levelName = "LEVEL_3";
        } else if (level != null && level == 4) {
            levelName = "EXTERNAL";
        } else {
            levelName = null;
        }
        json.put("hardware_level", levelName == null ? "UNKNOWN" : levelName).put("lens_label", lens)
                .put("focal_lengths_mm", focalArr).put("focal_35mm_equiv", equivArr).put("sensor_size_mm", sensorSize);

        Object sensorBits = whiteLevelBits(characteristics);
        json.put("sensor_bits", sensorBits == null ? JSONObject.NULL : sensorBits);

        CameraCharacteristics.Key apertureKey = CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES;
        apertureKey.getClass();
        JSONArray aperturesArr = new JSONArray();
        Object apertureResult;
        try {
            apertureResult = (float[]) characteristics.get(apertureKey);
        } catch (Throwable t) {
            apertureResult = new Failure(t);
        }
        // A thrown lookup and a missing key both leave apertures null and the array empty; each
        // value is rounded like the focal lengths, so 1.7999 is written as 1.8.
        float[] apertures = (float[]) (apertureResult instanceof Failure ? null : apertureResult);
        if (apertures != null) {
            for (float aperture : apertures) {
                aperturesArr.put(Math.round(aperture * 100.0) / 100.0);
            }
        }
        json.put("apertures", aperturesArr);

        Object pixelResult;
        try {
            pixelResult = (Size) characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        } catch (Throwable t) {
            pixelResult = new Failure(t);
        }
        // The pixel array becomes [width, height], or JSON null when unavailable.
        Size pixelArray = (Size) (pixelResult instanceof Failure ? null : pixelResult);
        Object pixelJson;
        if (pixelArray == null) {
            pixelJson = JSONObject.NULL;
            pixelJson.getClass();
        } else {
            pixelJson = new JSONArray().put(pixelArray.getWidth()).put(pixelArray.getHeight());
            pixelJson.getClass();
        }
        json.put("pixel_array", pixelJson);

        Object filterResult;
        try {
            filterResult = (Integer) characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        } catch (Throwable t) {
            filterResult = new Failure(t);
        }
        Integer filter = (Integer) (filterResult instanceof Failure ? null : filterResult);
        Object filterName;
        // Known color filter codes become names, other codes become formatInt("value_", code), and
        // an absent value becomes JSON null.
        if (filter != null) {
            int filterValue = filter;
            switch (filterValue) {
                case 0:
                    filterName = "RGGB";
                    break;
                case 1:
                    filterName = "GRBG";
                    break;
                case 2:
                    filterName = "GBRG";
                    break;
                case 3:
                    filterName = "BGGR";
                    break;
                case 4:
                    filterName = "RGB";
                    break;
                case 5:
                    filterName = "MONO";
                    break;
                case 6:
                    filterName = "NIR";
                    break;
                default:
                    filterName = StringHelpers.formatInt("value_", filterValue);
                    break;
            }
        } else {
            filterName = JSONObject.NULL;
            filterName.getClass();
        }
        json.put("color_filter", filterName);

        JSONArray physicalIdsArr = new JSONArray();
        // Physical camera ids need API 28; below that, or on failure, the list is empty. The set
        // is copied into a list before iteration.
        if (Build.VERSION.SDK_INT >= 28) {
            Object physicalResult;
            try {
                physicalResult = characteristics.getPhysicalCameraIds();
            } catch (Throwable t) {
                physicalResult = new Failure(t);
            }
            Set physicalIds = (Set) (physicalResult instanceof Failure ? null : physicalResult);
            if (physicalIds != null) {
                Iterator iterator = CollectionUtils.toArrayList(physicalIds).iterator();
                while (iterator.hasNext()) {
                    physicalIdsArr.put((String) iterator.next());
                }
            }
        }
        json.put("physical_ids", physicalIdsArr);

        JSONObject recommendedJson = new JSONObject();
        // On API 29 and up each recommended use case, numbered 0 to 5 like the platform's USECASE
        // constants, is queried and those without a map are skipped. A format appears only when it
        // lists sizes, written as "WIDTHxHEIGHT", and a use case only when at least one format
        // does.
        if (Build.VERSION.SDK_INT >= 29) {
            List<CapabilityPair> useCases = (List<CapabilityPair>) CollectionUtils.listOf(new CapabilityPair[]{
                    new CapabilityPair("preview", 0), new CapabilityPair("record", 1),
                    new CapabilityPair("video_snapshot", 2), new CapabilityPair("snapshot", 3),
                    new CapabilityPair("zsl", 4), new CapabilityPair("raw", 5)});
            for (CapabilityPair useCase : useCases) {
                String useCaseName = (String) useCase.first;
                int useCaseId = ((Number) useCase.second).intValue();
                Object mapResult;
                try {
                    mapResult = characteristics.getRecommendedStreamConfigurationMap(useCaseId);
                } catch (Throwable t) {
                    mapResult = new Failure(t);
                }
                if (mapResult instanceof Failure) {
                    mapResult = null;
                }
                RecommendedStreamConfigurationMap map = (RecommendedStreamConfigurationMap) mapResult;
                if (map == null) {
                    continue;
                }
                JSONObject formatsJson = new JSONObject();
                Object formatsResult;
                try {
                    formatsResult = map.getOutputFormats();
                } catch (Throwable t) {
                    formatsResult = new Failure(t);
                }
                if (formatsResult instanceof Failure) {
                    formatsResult = null;
                }
                Iterable formats = (Set) formatsResult;
                if (formats != null) {
                    for (Integer format : (Iterable<Integer>) formats) {
                        JSONArray sizesArr = new JSONArray();
                        Object sizesResult;
                        try {
                            format.getClass();
                            sizesResult = map.getOutputSizes(format.intValue());
                        } catch (Throwable t) {
                            sizesResult = new Failure(t);
                        }
                        if (sizesResult instanceof Failure) {
                            sizesResult = null;
                        }
                        Set sizes = (Set) sizesResult;
                        if (sizes != null) {
                            // Sizes are sorted with SizeComparator before being written, so the
                            // order does not depend on the set's iteration order.
                            for (Size size : (List<Size>) CollectionUtils.sortedWith(sizes, new SizeComparator(10))) {
                                sizesArr.put(size.getWidth() + "x" + size.getHeight());
                            }
                        }
                        if (sizesArr.length() > 0) {
                            format.getClass();
                            int formatValue = format;
                            String formatName;
                            // Named formats follow the ImageFormat constants; others are labelled
                            // by formatInt with the "format_" prefix.
                            switch (formatValue) {
                                case ImageFormat.NV21:
                                    formatName = "NV21";
                                    break;
                                case ImageFormat.RAW_SENSOR:
                                    formatName = "RAW_SENSOR";
                                    break;
                                case ImageFormat.YCBCR_P010:
                                    formatName = "P010";
                                    break;
                                case ImageFormat.JPEG:
                                    formatName = "JPEG";
                                    break;
                                case ImageFormat.YV12:
                                    formatName = "YV12";
                                    break;
                                case ImageFormat.PRIVATE:
                                    formatName = "PRIVATE";
                                    break;
                                case ImageFormat.YUV_420_888:
                                    formatName = "YUV_420_888";
                                    break;
                                case ImageFormat.RAW10:
                                    formatName = "RAW10";
                                    break;
                                case ImageFormat.RAW12:
                                    formatName = "RAW12";
                                    break;
                                default:
                                    formatName = StringHelpers.formatInt("format_", formatValue);
                                    break;
                            }
                            formatsJson.put(formatName, sizesArr);
                        }
                    }
                }
                if (formatsJson.length() > 0) {
                    recommendedJson.put(useCaseName, formatsJson);
                }
            }
        }
        json.put("recommended", recommendedJson);

        CameraCharacteristics.Key oisKey = CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION;
        oisKey.getClass();
        // OIS and video stabilization arrays reuse namedIntArray, so each mode value indexes the
        // given label list.
        json.put("ois_modes", namedIntArray(characteristics, oisKey, new String[]{"OFF", "ON"}));
        CameraCharacteristics.Key stabilizationKey = CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES;
        stabilizationKey.getClass();
        json.put("video_stabilization_modes",
                namedIntArray(characteristics, stabilizationKey, new String[]{"OFF", "ON", "PREVIEW_STABILIZATION"}));
        JSONArray videoSizesArr = new JSONArray();
        // Video sizes come from CodecProbe.sizesFor and are written as [width, height] pairs.
        for (Size size : (List<Size>) CodecProbe.sizesFor(CodecProbe.INSTANCE, characteristics)) {
            videoSizesArr.put(new JSONArray().put(size.getWidth()).put(size.getHeight()));
        }
        json.put("video_sizes", videoSizesArr);
        json.getClass();
        return json;
    }

    /**
     * Writes the per-dex bitmap of 2 × methodCount bits rounded up to bytes: flag 2 of method m
     * sets bit m, flag 4 sets bit m + methodCount, bit k living in byte k / 8 at position k % 8.
     * With methodCount 5 and method 3 carrying flags 6, bits 3 and 8 are set, giving bytes 0x08
     * and 0x01. Method indices must be below methodCount, or the bit index runs past the array.
     */
    public static void writeClassBitmap(ByteArrayOutputStream stream, ResourceChunk resource) throws IOException {
        byte[] bits = new byte[(resource.methodCount * 2 + 7 & ~7) / 8];
        for (Map.Entry entry : (Set<Map.Entry>) resource.methodFlags.entrySet()) {
            int methodIndex = (Integer) entry.getKey();
            int flags = (Integer) entry.getValue();
            if ((flags & 2) != 0) {
                bits[methodIndex / 8] |= 1 << methodIndex % 8;
            }
            if ((flags & 4) != 0) {
                int bit = methodIndex + resource.methodCount;
                int byteIndex = bit / 8;
                byte current = bits[byteIndex];
                bits[byteIndex] = (byte) (1 << bit % 8 | current);
            }
        }
        stream.write(bits);
    }

    /**
     * Writes only methods whose flag value has bit 1, each as a delta from the previous written
     * index followed by a zero varint. The TreeMap iterates in ascending key order, so deltas are
     * non-negative: methods 4 and 9 give 4, 0, 5, 0.
     */
    public static void writeMethodFlags(ByteArrayOutputStream stream, ResourceChunk resource) throws IOException {
        int last = 0;
        for (Map.Entry entry : (Set<Map.Entry>) resource.methodFlags.entrySet()) {
            int methodIndex = (Integer) entry.getKey();
            if ((((Integer) entry.getValue()).intValue() & 1) == 0) {
                continue;
            }
            Colors.writeVarint(stream, methodIndex - last);
            Colors.writeVarint(stream, 0);
            last = methodIndex;
        }
    }

    /**
     * Writes str in the given charset. Strings under 16384 characters are encoded in one getBytes
     * call; longer ones go through 8192-character windows so memory stays bounded. Malformed or
     * unmappable input is replaced instead of failing. The byte buffer is sized for the worst
     * case, 8192 × ceil(maxBytesPerChar), so one window never overflows it; for UTF-8 that is 8192
     * × 3 = 24576 bytes.
     */
    public static final void writeChunked(FileOutputStream fileOutputStream, String str, Charset charset) throws IOException {
        if (str.length() < 16384) {
            byte[] bytes = str.getBytes(charset);
            bytes.getClass();
            fileOutputStream.write(bytes);
            return;
        }
        CharsetEncoder newEncoder = charset.newEncoder();
        CodingErrorAction action = CodingErrorAction.REPLACE;
        CharsetEncoder encoder = newEncoder.onMalformedInput(action).onUnmappableCharacter(action);

        CharBuffer charBuffer = CharBuffer.allocate(8192);
        encoder.getClass();
        ByteBuffer byteBuffer = ByteBuffer.allocate(8192 * (int) (float) Math.ceil(encoder.maxBytesPerChar()));
        byteBuffer.getClass();

        // Number of chars carried over from the previous round.
        int leftover = 0;
        int toIndex;
        for (int i = 0; i < str.length(); i = toIndex) {
            // Room in the window shrinks by the carried-over characters; with one carried
            // character, at most 8191 new ones are copied after it.
            int processedChars = Math.min(8192 - leftover, str.length() - i);
            toIndex = i + processedChars;
            char[] chars = charBuffer.array();
            chars.getClass();
            str.getChars(i, toIndex, chars, leftover);
            ((Buffer) charBuffer).limit(processedChars + leftover);
            int length = str.length();
            // leftover is set to 1 before encoding and cleared below only when the encoder
            // consumed the whole window; endOfInput is true on the last window so the encoder
            // treats a dangling character as input end.
            leftover = 1;
            // Only an underflow result means the window was fully processed; overflow or an error
            // result goes to Checks.throwIllegalState.
            if (!encoder.encode(charBuffer, byteBuffer, toIndex == length).isUnderflow()) {
                Checks.throwIllegalState("Check failed.");
                break;
            }
            fileOutputStream.write(byteBuffer.array(), 0, byteBuffer.position());
            // An unconsumed character, such as a high surrogate ending the window, is moved to
            // index 0 and encoded together with the next window.
            if (charBuffer.position() != charBuffer.limit()) {
                charBuffer.put(0, charBuffer.get());
            } else {
                leftover = 0;
            }
            ((Buffer) charBuffer).clear();
            ((Buffer) byteBuffer).clear();
        }
    }

    // Rounds a scale factor for display.
    public static String formatScale(float scale) {
        // Rounds to tenths first: 2.96 becomes round(29.6) / 10 = 3.0 and 2.74 becomes 2.7;
        // Locale.ROOT below keeps the decimal separator a dot on every device.
        float v01 = Math.round(scale * 10.0F) / 10.0F;

        // If it's basically an integer, show "Nx" (no decimal), e.g. "3×"
        if (v01 == Math.round(v01)) {
            return Math.round(v01) + "×";
        }

        // Otherwise show one decimal place, e.g. "2.7×"
        return String.format(Locale.ROOT, "%.1f×", new Object[]{v01});
    }

    /**
     * Closes closeable after a block finished, th being that block's failure or null. With no
     * failure, close errors propagate. With a failure, a close error is attached to th as
     * suppressed unless it is th itself, and th stays the error the caller rethrows. Below SDK 19
     * the attachment goes through the reflective addSuppressed when available; when
     * ApiVersion.SDK_LEVEL is null the direct call is used. Reflection errors are rethrown
     * unchecked by sneakyThrow.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable th) throws IOException {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                } catch (Throwable th2) {
                    if (th != th2) {
                        Integer sdkVersion = ApiVersion.SDK_LEVEL;
                        if (sdkVersion != null && sdkVersion.intValue() < 19) {
                            Method method = SuppressedReflection.ADD_SUPPRESSED;
                            if (method != null) {
                                method.invoke(th, th2);
                            }
                            return;
                        }
                        th.addSuppressed(th2);
                    }
                    return;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Finds a system-installed content provider answering the emoji font action and builds an
     * EmojiConfig that loads the font from it. The first provider whose application flags carry
     * value 1, ApplicationInfo.FLAG_SYSTEM, is chosen. Its package signatures, read through the
     * CameraReport variant picked by API level, form the font request's certificates. No matching
     * provider, or a package that cannot be found, gives null.
     */
    public static EmojiConfig createEmojiConfig(Context context)
    {
        CameraReport signatureHelper = Build.VERSION.SDK_INT >= 28 ? new CameraReportApi28(8) : new CameraReport(8);
        PackageManager packageManager = context.getPackageManager();
        DeviceInfo.checkRequired(packageManager, "Package manager required to locate emoji font provider");

        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        FontRequestSpec fontRequest = null;
        ProviderInfo providerInfo = null;
        for (ResolveInfo resolveInfo : packageManager.queryIntentContentProviders(intent, 0)) {
            ProviderInfo providerInfo2 = resolveInfo.providerInfo;
            if (providerInfo2 != null
                    && providerInfo2.applicationInfo != null
                    && (providerInfo2.applicationInfo.flags & 1) == 1) {
                providerInfo = providerInfo2;
                break;
            }
        }
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;

                Signature[] signatureArray = signatureHelper.getSignatures(packageManager, packageName);
                ArrayList signatures = new ArrayList();
                for (Signature signature : signatureArray) {
                    signatures.add(signature.toByteArray());
                }

                // All of the package's signatures form one inner list, wrapped as the only entry
                // of the certificate list that FontRequestSpec receives.
                List certs = Collections.singletonList(signatures);
                fontRequest = new FontRequestSpec(
                        authority, packageName, "emojicompat-emoji-font", certs
                );
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }

        if (fontRequest != null) {
            return new EmojiConfig(new FontProviderState(context, fontRequest));
        }
        return null;
    }

    /**
     * Builds the uncompressed body shared by VERSION_009 and VERSION_PACKED: per dex a header from
     * writeDexHeader, the method list, the delta-encoded class indices and the method bitmap. The
     * expected size is computed first and the written byte count must match it exactly, or an
     * IllegalStateException is raised.
     */
    public static byte[] buildProfileBytes(
            ResourceChunk[] sortedResources,
            byte[] version
    ) throws IOException {
        int totalSize = 0;
        for (ResourceChunk resource : sortedResources) {
            String qualifiedDexName = qualifyDexName(resource.apkPath, resource.dexName, version);
            // Per dex: 16 header bytes (two 2-byte varints and three 4-byte fields) plus the UTF-8
            // name, 2 bytes per class index, classDataSize for the method list and the bitmap
            // bytes. classDataSize must equal four bytes per method carrying flag 1, what
            // writeMethodFlags produces. "base.apk" with 3 classes, 2 such methods and methodCount
            // 5 expects 16 + 8 + 6 + 8 + 2 = 40 bytes.
            totalSize += (16 + qualifiedDexName.getBytes(StandardCharsets.UTF_8).length)
                    + (2 * resource.classIndexCount)
                    + resource.classDataSize
                    + ((((2 * resource.methodCount) + 7) & -8) / 8);

        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                totalSize
        )) {
            // VERSION_PACKED keeps each dex's header next to its body; other versions write all
            // headers first and then all bodies, the order parseProfileLines reads.
            if (Arrays.equals(version, Colors.VERSION_PACKED)) {
                for (ResourceChunk resource : sortedResources) {
                    String qualifiedDexName = qualifyDexName(resource.apkPath, resource.dexName, version);
                    writeDexHeader(byteArrayOutputStream, resource, qualifiedDexName);
                    writeMethodFlags(byteArrayOutputStream, resource);
                    int lastClassIndex = 0;
                    for (int classIndex : resource.classIndices) {
                        Colors.writeVarint(
                                byteArrayOutputStream, classIndex - lastClassIndex
                        );
                        lastClassIndex = classIndex;

                    }
                    writeClassBitmap(byteArrayOutputStream, resource);
                }
            } else {
                for (ResourceChunk resource : sortedResources) {
                    String qualifiedDexName = qualifyDexName(resource.apkPath, resource.dexName, version);
                    writeDexHeader(byteArrayOutputStream, resource, qualifiedDexName);
                }
                for (ResourceChunk resource : sortedResources) {
                    writeMethodFlags(byteArrayOutputStream, resource);
                    int lastClassIndex = 0;
                    for (int classIndex : resource.classIndices) {
                        Colors.writeVarint(
                                byteArrayOutputStream, classIndex - lastClassIndex
                        );
                        lastClassIndex = classIndex;

                    }
                    writeClassBitmap(byteArrayOutputStream, resource);
                }
            }
            if (byteArrayOutputStream.size() != totalSize) {
                throw new IllegalStateException(
                        "The bytes saved do not match expectation."
                                + " actual="
                                + byteArrayOutputStream.size()
                                + " expected="
                                + totalSize
                );
            }
            return byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * Creates a capture session over the given surfaces. Below API 28 or without a physical camera
     * id the surface-list overload is used directly with the callback on handler. Otherwise every
     * surface is wrapped in an OutputConfiguration bound to physicalId, so its frames come from
     * that physical camera of a logical one, and the session is created from the configuration
     * SessionHelper builds with an ActivityExecutor around handler.
     */
    public static final void createCaptureSessionCompat
            (
                    CameraDevice cameraDevice, ArrayList<Surface> preparedSurfaceList,
                    String physicalId, Handler handler,
                    SessionStateCallback sessionStateCallback
            ) throws CameraAccessException {

        cameraDevice.getClass();
        if (Build.VERSION.SDK_INT < 28 || physicalId == null) {
            cameraDevice.createCaptureSession(preparedSurfaceList, sessionStateCallback, handler);
            return;
        }

        // Presized from the surface count supplied by collectionSizeOrDefault.
        List outputList = new ArrayList(
                CollectionUtils.collectionSizeOrDefault(preparedSurfaceList)
        );

        for (Surface surface : preparedSurfaceList) {
            OutputConfiguration outputConfig = OutputConfigHelper.create(surface);

            outputConfig.setPhysicalCameraId(physicalId);
            outputList.add(outputConfig);
        }

        // SessionHelper.prepare runs before configure on both physical-camera paths.
        SessionHelper.prepare();
        cameraDevice.createCaptureSession(SessionHelper
                .configure(outputList, new ActivityExecutor(0, handler), sessionStateCallback));
    }

    /**
     * Single-surface variant of createCaptureSessionCompat with the same API 28 and physical-id
     * rule; the surface or its configuration is wrapped in a one-element list for either overload.
     */
    public static final void createSingleSessionCompat
            (
                    CameraDevice cameraDevice, Surface preparedSurfaceList,
                    String physicalId, Handler handler,
                    CameraCaptureSession.StateCallback sessionStateCallback
            ) throws CameraAccessException {
        cameraDevice.getClass();
        if (Build.VERSION.SDK_INT < 28 || physicalId == null) {
            cameraDevice.createCaptureSession(singletonListOf(preparedSurfaceList),
                    sessionStateCallback, handler);
            return;
        }

        OutputConfiguration outputConfig = OutputConfigHelper.createForSurface(preparedSurfaceList);

        outputConfig.setPhysicalCameraId(physicalId);
        SessionHelper.prepare();
        cameraDevice.createCaptureSession(SessionHelper.configure(singletonListOf(outputConfig),
                new ActivityExecutor(1, handler), sessionStateCallback));
    }

    /**
     * Returns an immutable one-element list; a null element is allowed since singletonList accepts
     * it.
     */
    public static List singletonListOf(Object element) {
        List<Object> nodes = Collections.singletonList(element);
        nodes.getClass();
        return nodes;
    }

    /**
     * A null drawable returns null. With a tint, the unwrapped drawable is mutated first so the
     * tint list and optional mode affect only this instance, not others sharing its state, and
     * that mutated drawable is returned. Without a tint, API levels below 23 still mutate, and the
     * original reference is returned.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode)
    {
        boolean needsToMutate = Build.VERSION.SDK_INT < 23;
        if (drawable == null) return null;

        if (tint != null) {
            Drawable wrapped = Colors.unwrapDrawable(drawable).mutate();
            wrapped.setTintList(tint);
            if (tintMode != null) wrapped.setTintMode(tintMode);
            return wrapped;
        }
        if (needsToMutate) drawable.mutate();

        return drawable;
    }

    /**
     * Registers the saved-state handles provider at most once per owner. The lifecycle must still
     * be INITIALIZED or CREATED, otherwise an illegal-argument error is raised. The registry's
     * components are scanned for the provider key; only when it is absent is a new HandlesProvider
     * registered under it and a SavedStateHandleAttacher added as lifecycle observer, so a second
     * call changes nothing.
     */
    public static final void attachSavedStateHandles(RegistryOwner owner) {
        LifecycleState state = owner.getLifecycle().currentState;
        if (state != LifecycleState.INITIALIZED && state != LifecycleState.CREATED) {
            Checks.throwIllegalArgument("Failed requirement.");
            return;
        }
        StateRegistry registry = owner.getSavedStateRegistry();
        registry.getClass();
        Iterator iterator = ((IterableMap) registry.components).iterator();
        String key;
        StateProvider existing;
        // Each pass keeps the visited entry's value in existing; the loop stops on the matching
        // key, keeping that provider, or when entries run out, clearing existing to null.
        do {
            IterableMapIterator entries = (IterableMapIterator) iterator;
            if (!entries.hasNext()) {
                existing = null;
                break;
            }
            Map.Entry entry = (Map.Entry) entries.next();
            entry.getClass();
            key = (String) entry.getKey();
            existing = (StateProvider) entry.getValue();
        } while (!equalsNullable(key, "androidx.lifecycle.internal.SavedStateHandlesProvider"));

        if (existing == null) {
            HandlesProvider provider = new HandlesProvider(owner.getSavedStateRegistry(), (StoreOwner) owner);
            owner.getSavedStateRegistry().registerSavedStateProvider(
                    "androidx.lifecycle.internal.SavedStateHandlesProvider", provider);
            owner.getLifecycle().addObserver(new SavedStateHandleAttacher(provider));
        }
    }

    /**
     * Applies equivFocal to the lens's focal length and sensor width and height in millimetres.
     */
    public static Integer lensEquivFocal(PhysLens lens) {
        return equivFocal(lens.focalMm, lens.sensorWMm, lens.sensorHMm);
    }

    // 35 mm equivalent focal length from the sensor diagonal.
    public static Integer equivFocal(float focal, float sensorWidth, float sensorHeight) {
        // Uses the same 43.2666 mm full-frame diagonal as cameraJson: 5.0 mm on a 4 × 3 mm sensor,
        // diagonal 5.0, gives round(43.27) = 43. Returns null when the diagonal or the focal
        // length is not positive.
        float diagonal = (float) Math.sqrt(sensorHeight * sensorHeight + sensorWidth * sensorWidth);
        if (!(diagonal <= 0.0F) && !(focal <= 0.0F)) {
            return Math.round(focal * 43.2666F / diagonal);
        }
        return null;
    }

    /**
     * Forms the dex key written into profiles. VERSION_007 and VERSION_008 use ':' as separator,
     * every other version '!'. With an empty apk name, separators already in dexFileName are
     * switched to the chosen one. Otherwise "classes.dex" maps to the apk name alone, a name
     * holding a separator is converted, a name ending in ".apk" is kept, and any other dex is
     * prefixed: "base.apk" with "classes2.dex" under VERSION_009 gives "base.apk!classes2.dex".
     */
    public static String qualifyDexName(String apkPackageName, String dexFileName, byte[] version) {

        String separator = "!";
        if (Arrays.equals(version, Colors.VERSION_007) || Arrays.equals(version,
                Colors.VERSION_008)) {
            separator = ":";
        }
        if (apkPackageName.length() <= 0) {
            if ("!".equals(separator)) {
                return dexFileName.replace(":", "!");
            }
            if (":".equals(separator)) {
                return dexFileName.replace("!", ":");
            }
            return dexFileName;
        }
        if (dexFileName.equals("classes.dex")) {
            return apkPackageName;
        }
        if (dexFileName.contains("!") || dexFileName.contains(":")) {
            if ("!".equals(separator)) {
                return dexFileName.replace(":", "!");
            }
            if (":".equals(separator)) {
                return dexFileName.replace("!", ":");
            }
            return dexFileName;
        }
        if (dexFileName.endsWith(".apk")) {
            return dexFileName;
        }
        return apkPackageName + ((Arrays.equals(version, Colors.VERSION_007) || Arrays.equals(version,
                Colors.VERSION_008)) ? ":" : "!") + dexFileName;

    }

    /**
     * API 23 and up read the drawable through CompoundButtonApi23. Older levels read the private
     * mButtonDrawable field by reflection, looked up once and cached in static fields. If reading
     * fails the cached field is dropped, and because the lookup flag stays set, later calls return
     * null without trying again.
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        if (Build.VERSION.SDK_INT >= 23) {
            return CompoundButtonApi23.getButtonDrawable(button);
        }
        if (!buttonDrawableFieldFetched) {
            try {
                buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                buttonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e);
            }
            buttonDrawableFieldFetched = true;
        }
        Field field = buttonDrawableField;
        if (field != null) {
            try {
                return (Drawable) field.get(button);
            } catch (IllegalAccessException e) {
                Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e);
                buttonDrawableField = null;
                return null;
            }
        }
        return null;
    }

    /**
     * Copies the collection into a new Object[] sized by size(), coping with iterators that yield
     * fewer or more elements than that: fewer gives a trimmed copy, more grows the array by half.
     * An empty collection returns the shared EMPTY_OBJECTS.
     */
    public static final Object[] toObjectArray(Collection convertToObjectArray) {
        int size = convertToObjectArray.size();
        if (size == 0) {
            return EMPTY_OBJECTS;
        }
        Iterator it = convertToObjectArray.iterator();
        if (!it.hasNext()) {
            return EMPTY_OBJECTS;
        }
        Object[] result = new Object[size];
        int index = 0;
        while (true) {
            int index2 = index + 1;
            result[index] = it.next();
            if (index2 >= result.length) {
                if (!it.hasNext()) {
                    return result;
                }
                // Grow by half when the collection yields more than its size.
                int newSize = index2 * 3 + 1 >>> 1;
                // With 4 filled slots the new length is (4 × 3 + 1) >>> 1 = 6. When that value is
                // not larger than the current length, the length jumps to 2147483645, and a
                // collection already at that length raises OutOfMemoryError.
                if (newSize <= index2) {
                    newSize = 2147483645;
                    if (index2 >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                }

                result = Arrays.copyOf(result, newSize);
            } else if (!it.hasNext()) {
                return Arrays.copyOf(result, index2);
            }
            index = index2;
        }
    }

    /**
     * Sensor area in square millimetres, width × height, computed in double; 6.4 × 4.8 gives about
     * 30.72.
     */
    public static double sensorArea(PhysLens lens) {

        return ((double) lens.sensorWMm * lens.sensorHMm);

    }

    /**
     * Follows the Collection.toArray(T[]) contract: the given array is filled when large enough,
     * otherwise a new array of its component type and the collection's size is created. When the
     * given array is used and has spare room, the slot after the last element is set to null; an
     * empty collection nulls convert[0] if it exists. Iterators yielding more or fewer elements
     * than size() are handled as in toObjectArray.
     */
    public static final Object[] toTypedArray(Collection oncollections, Object[] convert) {
        int size = oncollections.size();
        if (size == 0) {
            if (convert.length > 0) {
                convert[0] = null;
            }
            return convert;
        }
        Iterator it = oncollections.iterator();
        if (!it.hasNext()) {
            if (convert.length > 0) {
                convert[0] = null;
            }
            return convert;
        }
        Object[] result;
        if (size <= convert.length) {
            result = convert;
        } else {
            Object created = Array.newInstance(convert.getClass().getComponentType(), size);
            created.getClass();
            result = (Object[]) created;
        }
        int index = 0;
        while (true) {
            int index2 = index + 1;
            result[index] = it.next();
            if (index2 >= result.length) {
                if (!it.hasNext()) {
                    return result;
                }
                // Grow by half when the collection yields more than its size.
                int newSize = index2 * 3 + 1 >>> 1;
                if (newSize <= index2) {
                    newSize = 2147483645;
                    if (index2 >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!it.hasNext()) {
                if (result == convert) {
                    convert[index2] = null;
                    return convert;
                }
                return Arrays.copyOf(result, index2);
            }
            index = index2;
        }
    }

    /**
     * Assembles the device report as a JSON string with schema 1. Sections are added in this
     * order: generation time, device and app identity, codec probes and hardware encoders,
     * bit-depth support, cameras, lens plans, raw stream results, concurrent camera groups,
     * startup ramp, storage speeds, proof-of-work rate, diagnostics and thermal benchmarks. Most
     * platform queries are wrapped so a failure yields null or an empty value and the report still
     * completes. It also writes preferences: the first generation time and, when stale, a measured
     * hash rate.
     */
    public static String buildReportJson
            (
                    Context context, List diagnostics

            ) throws NoSuchAlgorithmException, JSONException {

        context.getClass();
        Object cameraService = context.getSystemService(Context.CAMERA_SERVICE);
        CameraManager mgr;
        if (cameraService instanceof CameraManager) {
            mgr = (CameraManager) cameraService;
        } else {
            mgr = null;
        }

        JSONArray camerasJson;

        if (mgr != null) {
            camerasJson = new JSONArray();
            // Characteristics are read from the physical id when present, otherwise the camera id,
            // while the record keeps both ids and the lens label.
            ArrayList lenses = LensProbeCompat.listCameraLenses(mgr);
            int lensCount = lenses.size();
            int lensIndex = 0;
            while (lensIndex < lensCount) {
                CameraIdentity lens = (CameraIdentity) lenses.get(lensIndex);
                lensIndex++;
                String openId = lens.physicalId;
                String cameraId = lens.cameraId;
                if (openId == null) {
                    openId = cameraId;
                }
                Object result;
                try {
                    result = mgr.getCameraCharacteristics(openId);
                } catch (Throwable t) {
                    result = new Failure(t);
                }
                if (result instanceof Failure) {
                    result = null;
                }
                CameraCharacteristics chars = (CameraCharacteristics) result;

                if (chars != null) {
                    camerasJson.put(cameraJson(cameraId, lens.physicalId, chars, lens.label));
                }
            }

            // If no listed lens yields characteristics, every id from getCameraIdList is tried
            // instead, labelled from LENS_FACING: 0 is Front, 1 Rear, anything else External.
            if (camerasJson.length() <= 0) {
                Object idList;
                try {
                    idList = mgr.getCameraIdList();
                } catch (Throwable t) {
                    idList = new Failure(t);
                }
                String[] ids = (idList instanceof Failure) ? new String[0] : (String[]) idList;
                for (String id : ids) {
                    Object result;
                    try {
                        result = mgr.getCameraCharacteristics(id);
                    } catch (Throwable t) {
                        result = new Failure(t);
                    }
                    if (result instanceof Failure) {
                        result = null;
                    }
                    CameraCharacteristics chars = (CameraCharacteristics) result;
                    if (chars != null) {
                        id.getClass();
                        Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
                        String label;
                        if (facing != null && facing == 0) {
                            label = "Front";
                        } else if (facing != null && facing == 1) {
                            label = "Rear";
                        } else {
                            label = "External";
                        }

                        camerasJson.put(cameraJson(id, null, chars, label));
                    }
                }
            }
        } else {
            camerasJson = new JSONArray();
        }
        JSONObject rootJson = new JSONObject().put("schema", 1);
        SharedPreferences measuredAtPrefs = context.getSharedPreferences("camerabench_report", Context.MODE_PRIVATE);

        // The first generation time is stored and reused, so later reports keep the same
        // generated_at until the preference is cleared. It is ISO 8601 in UTC, formatted with
        // Locale.US so digits stay ASCII.
        String measuredAt = measuredAtPrefs.getString("measured_at", null);
        if (measuredAt == null) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            measuredAt = formatter.format(new Date());
            measuredAt.getClass();
            measuredAtPrefs.edit().putString("measured_at", measuredAt).apply();
        }
        JSONObject withGeneratedAt = rootJson.put("generated_at", measuredAt);
        Object packageResult;
        try {
            packageResult = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable t) {
            packageResult = new Failure(t);
        }
        PackageInfo info = (PackageInfo) (packageResult instanceof Failure ? null : packageResult);
        // versionCode falls back to 0 when package info cannot be read.
        int buildNumber = info != null ? info.versionCode : 0;

        JSONObject deviceJson = new JSONObject().put("manufacturer", Build.MANUFACTURER).put("brand", Build.BRAND)
                .put("model", Build.MODEL).put("device", Build.DEVICE).put("fingerprint", Build.FINGERPRINT);
        String socModel = SocInfo.getSocModel();
        Object socValue = socModel;
        // Empty SoC strings are written as JSON null rather than "".
        if (socModel.length() == 0) {
            socValue = null;
        }
        deviceJson.put("soc", socValue == null ? JSONObject.NULL : socValue);
        String socVendor = SocInfo.getSocManufacturer();
        Object vendorValue = socVendor;
        if (socVendor.length() == 0) {
            vendorValue = null;
        }
        deviceJson.put("soc_vendor", vendorValue == null ? JSONObject.NULL : vendorValue);
        String socPlatform = SocInfo.getBoardPlatform();
        Object platformValue = socPlatform;
        if (socPlatform.length() == 0) {
            platformValue = null;
        }
        deviceJson.put("soc_platform", platformValue == null ? JSONObject.NULL : platformValue)
                .put("hardware", Build.HARDWARE).put("android_release", Build.VERSION.RELEASE)
                .put("api_level", Build.VERSION.SDK_INT);
        Object versionName;
        if (info == null || (versionName = info.versionName) == null) {
            versionName = JSONObject.NULL;
        }
        deviceJson.put("app_version", versionName).put("app_build", buildNumber).put("git_sha", "b0440d2");

        deviceJson.getClass();
        JSONObject codecAndCamera = withGeneratedAt.put("device", deviceJson);

        // Probe results are used only when CodecProbe reports a valid cache, otherwise an empty
        // list, and probed tells whether any results exist.
        List itemsCache = CodecProbe.isCacheValid(context) ? CodecProbe.loadResults(context) : EmptyList.INSTANCE;
        JSONArray all = new JSONArray();

        for (Iterator probeItemIt = itemsCache.iterator(); probeItemIt.hasNext();) {
            all.put(((EncoderProbeResult) probeItemIt.next()).toJson());
        }

        JSONObject codecTree = new JSONObject().put("probed", !itemsCache.isEmpty());
        JSONArray encodersJson = new JSONArray();

        Object findEncoders;
        try {
            // Only hardware encoders are listed.
            findEncoders = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } catch (Throwable t) {
            findEncoders = new Failure(t);
        }
        MediaCodecInfo[] infos = (MediaCodecInfo[]) (findEncoders instanceof Failure ? null : findEncoders);
        if (infos != null) {
            for (int codecIndex = 0; codecIndex < infos.length; codecIndex++) {
                MediaCodecInfo codec = infos[codecIndex];
                // For each supported type of a hardware encoder, the first matching entry of
                // VIDEO_CODEC_MIMES ends the MIME loop by break. Failing to read capabilities, or
                // a type without video capabilities, skips that type; an error while filling the
                // record drops only that encoder entry.
                if (codec.isEncoder() && CodecProbe.isHardwareCodec(codec)) {
                    ObjectArrayIterator types = iteratorOf(codec.getSupportedTypes());
                    while (types.hasNext()) {
                        String mime = (String) types.next();
                        for (int mimeIndex = 0; mimeIndex < 3; mimeIndex++) {
                            if (StringHelpers.sameText(VIDEO_CODEC_MIMES[mimeIndex], mime)) {
                                MediaCodecInfo.CodecCapabilities mediaCodecCaps;
                                MediaCodecInfo.VideoCapabilities caps;
                                Ceiling best;
                                JSONObject encoderJson;
                                try {
                                    mediaCodecCaps = codec.getCapabilitiesForType(mime);
                                    caps = mediaCodecCaps.getVideoCapabilities();
                                    if (caps == null) {
                                        break;
                                    }
                                    // bestSizeFor may return null; the three macroblock fields
                                    // then become JSON null.
                                    best = CodecProbe.bestSizeFor(caps);
                                    encoderJson = new JSONObject();
                                } catch (Throwable t) {
                                    break;
                                }
                                try {
                                    encoderJson.put("name", codec.getName());
                                    mime.getClass();
                                    String lowerMime = mime.toLowerCase(Locale.ROOT);
                                    lowerMime.getClass();
                                    encoderJson.put("mime", lowerMime);
                                    // The upper bounds of the bitrate, width and height ranges are
                                    // written as the encoder's maxima.
                                    Integer maxBitrate = caps.getBitrateRange().getUpper();
                                    maxBitrate.getClass();
                                    encoderJson.put("max_bitrate_bps", maxBitrate.intValue());
                                    Integer maxWidth = caps.getSupportedWidths().getUpper();
                                    maxWidth.getClass();
                                    encoderJson.put("max_width", maxWidth.intValue());
                                    Integer maxHeight = caps.getSupportedHeights().getUpper();
                                    maxHeight.getClass();
                                    encodersJson.put(encoderJson.put("max_height", maxHeight.intValue())
                                            .put("max_macroblocks_per_frame",
                                            best != null ? Integer.valueOf(best.macroblocks) : JSONObject.NULL)
                                            .put("max_macroblock_frame_width",
                                            best != null ? Integer.valueOf(best.width) : JSONObject.NULL)
                                            .put("max_macroblock_frame_height",
                                            best != null ? Integer.valueOf(best.height) : JSONObject.NULL)
                                            .put("profiles", profileNames(mime, mediaCodecCaps)));
                                } catch (Throwable ignored) {}
                                break;
                            }
                        }
                    }
                }
            }
        }

        JSONObject withEncoders = codecTree.put("encoders", encodersJson);

        // bestResult is taken from the successful probes only, by CollectionUtils.elementwiseMin
        // with a comparator chain of three Checks instances; with no successful probe best is JSON
        // null.
        ArrayList okResults = new ArrayList();
        Iterator resultIt = itemsCache.iterator();
        while (resultIt.hasNext()) {
            Object item = resultIt.next();
            if (((EncoderProbeResult) item).ok) {
                okResults.add(item);
            }
        }

        EncoderProbeResult bestResult = (EncoderProbeResult) CollectionUtils.elementwiseMin(okResults,
                Colors.chainOf(new Checks(19), new Checks(20), new Checks(21)));
        Object bestJson;
        if (bestResult == null) {
            bestJson = JSONObject.NULL;
            bestJson.getClass();
        } else {
            bestJson = new JSONObject().put("mime", bestResult.mimeType).put("label", bestResult.label)
                    .put("bitrate_bps", bestResult.bitrate).put("width", bestResult.width)
                    .put("height", bestResult.height).put("fps", bestResult.fps).put("lens", bestResult.cameraId);
            bestJson.getClass();
        }

        JSONObject codecJson = withEncoders.put("best", bestJson).put("probes", all);
        codecJson.getClass();
        JSONObject pclt = codecAndCamera.put("codec", codecJson);

        Object maxSensorBits;
        boolean p010;
        boolean hlg10;
        // Across all camera ids, sensor_bits takes the highest whiteLevelBits value, p010 is true
        // if any camera lists P010 output sizes, and hlg10 is true if any camera supports the
        // HLG10 dynamic range profile on API 33 and up.
        if (mgr != null) {
            Object idList;
            try {
                idList = mgr.getCameraIdList();
            } catch (Throwable t) {
                idList = new Failure(t);
            }
            String[] cIds = (String[]) (idList instanceof Failure ? new String[0] : idList);
            Integer maxBits = null;
            maxSensorBits = null;
            p010 = false;
            hlg10 = false;
            for (String id : cIds) {
                Object result;
                try {
                    result = mgr.getCameraCharacteristics(id);
                } catch (Throwable t) {
                    result = new Failure(t);
                }
                if (result instanceof Failure) {
                    result = null;
                }
                CameraCharacteristics chars = (CameraCharacteristics) result;

                if (chars != null) {
                    Integer bits = whiteLevelBits(chars);
                    // While no maximum is known, each camera's value is taken as is, null
                    // included; once one is known, only non-null values can raise it, so bits 10
                    // then 12 give 12.
                    if (maxSensorBits == null) {
                        maxBits = bits;
                        maxSensorBits = maxBits;
                    } else if (bits != null) {
                        maxBits = Math.max(maxBits.intValue(), bits.intValue());
                        maxSensorBits = maxBits;
                    }

                    StreamConfigurationMap scmap = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (scmap != null) {
                        Object sizesResult;
                        try {
                            sizesResult = scmap.getOutputSizes(ImageFormat.YCBCR_P010);
                        } catch (Throwable t) {
                            sizesResult = new Failure(t);
                        }
                        if (sizesResult instanceof Failure) {
                            sizesResult = null;
                        }
                        Size[] p010s = (Size[]) sizesResult;
                        if (p010s != null && p010s.length != 0) {
                            p010 = true;
                        }
                    }

                    if (Build.VERSION.SDK_INT >= 33) {
                        try {
                            DynamicRangeProfiles drpsi = chars.get(
                                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
                            if (drpsi != null) {
                                Set<Long> s0 = drpsi.getSupportedProfiles();
                                // Querying the profiles requires API 33.
                                if (s0 != null && s0.contains(DynamicRangeProfiles.HLG10)) {
                                    hlg10 = true;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } else {
            maxSensorBits = null;
            p010 = false;
            hlg10 = false;
        }

        Object tenBitResult;
        try {
            // Ten-bit encode results come from TenBitProbe.loadOrProbe; a failure leaves the probe
            // null, which writes encoder_10bit_proven as JSON null and ten_bit_encode as
            // {"probed": false}.
            tenBitResult = TenBitProbe.loadOrProbe(context);
        } catch (Throwable t) {
            tenBitResult = new Failure(t);
        }
        JSONObject tenBitProbe = (JSONObject) (tenBitResult instanceof Failure ? null : tenBitResult);

        JSONObject bitDepthJson = new JSONObject().put("sensor_bits", maxSensorBits == null ? JSONObject.NULL : maxSensorBits);
        Object codecInfosResult;
        try {
            codecInfosResult = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } catch (Throwable t) {
            codecInfosResult = new Failure(t);
        }
        MediaCodecInfo[] amil = (MediaCodecInfo[]) (codecInfosResult instanceof Failure ? null : codecInfosResult);

        boolean enc10bit;
        // encoder_10bit is true as soon as any hardware encoder type lists a profile from
        // CodecProbe.maxLevelsFor(type); types without such a list are skipped and capability
        // errors count as false. The labelled break leaves every loop at the first hit.
        search: {
            if (amil != null) {
                for (MediaCodecInfo cinw : amil) {
                    if (cinw.isEncoder() && CodecProbe.isHardwareCodec(cinw)) {
                        ObjectArrayIterator types = iteratorOf(cinw.getSupportedTypes());
                        while (types.hasNext()) {
                            String type = (String) types.next();
                            type.getClass();
                            int[] tenBitProfiles = CodecProbe.maxLevelsFor(type);
                            if (tenBitProfiles == null) {
                                continue;
                            }
                            Object supported;
                            try {
                                MediaCodecInfo.CodecProfileLevel[] levels = cinw.getCapabilitiesForType(type).profileLevels;
                                levels.getClass();
                                boolean found = false;
                                for (MediaCodecInfo.CodecProfileLevel level : levels) {
                                    if (ArrayUtils.contains(tenBitProfiles, level.profile)) {
                                        found = true;
                                        break;
                                    }
                                }
                                supported = found;
                            } catch (Throwable t) {
                                supported = new Failure(t);
                            }

                            if (supported instanceof Failure) {
                                supported = Boolean.FALSE;
                            }

                            if ((Boolean) supported) {
                                enc10bit = true;
                                break search;
                            }
                        }
                    }
                }
            }
            enc10bit = false;
        }

        bitDepthJson.put("encoder_10bit", enc10bit).put("p010", p010).put("hlg10", hlg10)
                .put("encoder_10bit_proven",
                tenBitProbe != null ? Boolean.valueOf(tenBitProbe.optBoolean("proven")) : JSONObject.NULL)
                .put("ten_bit_encode", tenBitProbe == null ? new JSONObject().put("probed", false) : tenBitProbe);
        bitDepthJson.getClass();
        JSONObject withCameras = pclt.put("bit_depth", bitDepthJson).put("cameras", camerasJson);

        JSONArray plansJson = new JSONArray();
        // Each stored lens plan from CameraLensPlanner.loadPlans is written through its own
        // toJson.
        Iterator planIt = CameraLensPlanner.loadPlans(context).values().iterator();
        while (planIt.hasNext()) {
            plansJson.put(((ProbePlan) planIt.next()).toJson());
        }

        JSONObject withPlans = withCameras.put("lens_plans", plansJson);

        SharedPreferences codecProbePrefs = context.getSharedPreferences("codec_probe", Context.MODE_PRIVATE);
        JSONObject rawStreamJson;
        raw: {
            // A stored raw-stream result is reused only when it was saved for the current build
            // fingerprint and still parses; otherwise the placeholder {"probed": false, "lenses":
            // []} is written.
            if (equalsNullable(Build.FINGERPRINT, codecProbePrefs.getString("raw_stream_fp", ""))) {
                String rs = codecProbePrefs.getString("raw_stream_json_v1", null);
                if (rs != null) {
                    try {
                        rawStreamJson = new JSONObject(rs);
                        break raw;
                    } catch (Throwable ignored) {
                    }
                }
            }
            rawStreamJson = new JSONObject().put("probed", false).put("lenses", new JSONArray());
            rawStreamJson.getClass();
        }
        JSONObject withRawStream = withPlans.put("raw_stream", rawStreamJson);
        JSONArray concurrentJson = new JSONArray();

        // Concurrent camera groups need API 30; each set of ids becomes one inner array.
        if (mgr != null && Build.VERSION.SDK_INT >= 30) {
            Object concurrentResult;
            try {
                concurrentResult = mgr.getConcurrentCameraIds();
            } catch (Throwable t) {
                concurrentResult = new Failure(t);
            }
            Set concurrentSets = (Set) (concurrentResult instanceof Failure ? null : concurrentResult);
            if (concurrentSets != null) {
                for (Set set : (Iterable<Set>) concurrentSets) {
                    JSONArray group = new JSONArray();
                    set.getClass();
                    Iterator idIt = CollectionUtils.toArrayList(set).iterator();
                    while (idIt.hasNext()) {
                        group.put((String) idIt.next());
                    }
                    concurrentJson.put(group);
                }
            }
        }
        JSONObject withConcurrent = withRawStream.put("concurrent_cameras", concurrentJson);
        TrialSummary startupRamp = DeviceInfo.loadStartupRamp(context);

        JSONObject withRamp = withConcurrent.put("startup_ramp", startupRamp != null ? startupRamp.toJson() : JSONObject.NULL);

        Iterable speeds = CameraReport.loadSpeedRecords(context);
        ArrayList probeSpeeds = new ArrayList();
        // Only speed records tagged "probe" feed the video write maximum, the speed being each
        // record's first element; records of 40.0 and 55.3 give 55.3, and none gives JSON null.
        for (Object record : speeds) {
            if (equalsNullable(((CapabilityPair) record).second, "probe")) {
                probeSpeeds.add(record);
            }
        }

        Iterator speedIt = probeSpeeds.iterator();
        Number maxVideoWrite;
        if (!speedIt.hasNext()) {
            maxVideoWrite = null;
        } else {
            double max = ((Number) ((CapabilityPair) speedIt.next()).first).doubleValue();
            while (speedIt.hasNext()) {
                max = Math.max(max, ((Number) ((CapabilityPair) speedIt.next()).first).doubleValue());
            }
            maxVideoWrite = max;
        }

        Number seq = CameraReport.averageRefreshSpeed(context);
        // Speeds are rounded to one decimal by roundToTenth; sequential_bytes records 104857600
        // bytes, which is 100 × 1024 × 1024.
        JSONObject storageJson = new JSONObject()
                .put("video_write_mbps_max",
                maxVideoWrite != null ? Double.valueOf(LensProbeCompat.roundToTenth(maxVideoWrite.doubleValue())) : JSONObject.NULL)
                .put("video_write_samples", CameraReport.countSpeedRecords(context, "probe"))
                .put("sequential_mbps", seq != null ? Double.valueOf(LensProbeCompat.roundToTenth(seq.doubleValue())) : JSONObject.NULL)
                .put("sequential_samples", CameraReport.countSpeedRecords(context, "refresh"))
                .put("sequential_bytes", 104857600L);
        storageJson.getClass();
        JSONObject withStorage = withRamp.put("storage", storageJson);

        SharedPreferences reportPrefs = context.getSharedPreferences("camerabench_report", Context.MODE_PRIVATE);
        long rate = reportPrefs.getLong("pow_hash_rate", 0L);
        // Measure SHA-256 throughput once per build for the proof-of-work estimate.
        if (rate <= 0L || !equalsNullable(reportPrefs.getString("pow_hash_rate_build", null), "b0440d2")) {
            // Each hashed input is "cb1|rate|", 64 '0' characters, "|0|" and the loop counter, so
            // every round hashes a distinct string of similar length.
            char zero = "0".charAt(0);
            char[] zeros = new char[64];
            for (int position = 0; position < 64; position++) {
                zeros[position] = zero;
            }
            String prefix = StringHelpers.concat("cb1|rate|", new String(zeros), "|0|");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            int leadingZeroSum = 0;
            // Warm-up rounds.
            for (int i = 0; i < 2000; i++) {
                digest.reset();
                byte[] b = (prefix + i).getBytes(AppCharsets.DEFAULT);
                b.getClass();
                byte[] hash = digest.digest(b);
                hash.getClass();
                // Counts leading zero bits of the hash: 8 per zero byte, plus the zeros inside the
                // first non-zero byte, found as numberOfLeadingZeros on the int minus 24. A hash
                // starting 0x00 0x1F gives 8 + (27 - 24) = 11.
                int zeroBits = 0;
                for (byte hashByte : hash) {
                    int unsigned = hashByte & 0xff;
                    if (unsigned != 0) {
                        zeroBits = Integer.numberOfLeadingZeros(unsigned) + zeroBits - 24;
                        break;
                    }
                    zeroBits += 8;
                }
                leadingZeroSum = zeroBits + leadingZeroSum;
            }

            long tstart = System.nanoTime();
            for (int i = 0; i < 20000; i++) {
                digest.reset();
                byte[] b = (prefix + i).getBytes(AppCharsets.DEFAULT);
                b.getClass();
                byte[] hash = digest.digest(b);
                hash.getClass();
                int zeroBits = 0;
                for (byte hashByte : hash) {
                    int unsigned = hashByte & 0xff;
                    if (unsigned != 0) {
                        zeroBits = Integer.numberOfLeadingZeros(unsigned) + zeroBits - 24;
                        break;
                    }
                    zeroBits += 8;
                }
                leadingZeroSum = zeroBits + leadingZeroSum;
            }

            long elapsed = System.nanoTime() - tstart;
            // 20000 timed hashes over elapsed nanoseconds give 20000 × 1e9 / elapsed = 2e13 /
            // elapsed hashes per second, so 2e7 ns yields 1,000,000. The zero-bit sum enters only
            // through the non-negative test.
            rate = (long) (elapsed > 0L && leadingZeroSum >= 0 ? 2E13 / elapsed : 0.0);

            reportPrefs.edit().putLong("pow_hash_rate", rate).putString("pow_hash_rate_build", "b0440d2").apply();
        }
        SharedPreferences uploadPrefs = context.getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE);
        uploadPrefs.getClass();
        // Difficulty in bits comes from the upload preferences, default 19, clamped to 1 through
        // 22.
        int powBits = LensProbeCompat.coerceInRangeInt(uploadPrefs.getInt("pow_bits", 19), 1, 22);

        JSONObject powJson = new JSONObject().put("bits", powBits).put("hashes_per_sec", rate);
        double rateValue = rate;
        // Expected time is 2^bits hashes divided by the rate, in milliseconds: 19 bits at
        // 1,000,000 hashes per second gives 524288 / 1e6 × 1000 = 524 ms. A rate of 0 writes 0.
        powJson.put("expected_ms", rateValue <= 0.0 ? 0L : (long) (Math.pow(2.0, powBits) / rateValue * 1000.0));
        powJson.getClass();
        JSONObject withPow = withStorage.put("pow", powJson);

        JSONArray logArray = new JSONArray();
        // A null diagnostics list leaves the array empty; null label, value and detail become JSON
        // null, and status is the name of the entry's kind enum.
        if (diagnostics != null) {
            for (LogEntry item3 : (List<LogEntry>) diagnostics) {
                JSONObject entryJsonObj = new JSONObject().put("category", item3.title);
                Object label = item3.label;
                if (label == null) {
                    label = JSONObject.NULL;
                }
                entryJsonObj.put("label", label);
                Object value = item3.value;
                if (value == null) {
                    value = JSONObject.NULL;
                }
                entryJsonObj.put("value", value);
                Object detail = item3.detail;
                if (detail == null) {
                    detail = JSONObject.NULL;
                }
                logArray.put(entryJsonObj.put("detail", detail).put("status", item3.kind.name()));
            }
        }
        JSONObject withDiagnostics = withPow.put("diagnostics", logArray);
        // Thermal benchmarks come from DeviceInfo.loadThermalReport as an object of objects;
        // non-object values are dropped and the rest are sorted with a comparator chain built from
        // the list AV1, HEVC, AVC and a Checks comparator. A missing report gives an empty array.
        JSONObject sharedJson = DeviceInfo.loadThermalReport(context);

        JSONArray benchJson;
        if (sharedJson == null) {
            benchJson = new JSONArray();
        } else {
            List order = CollectionUtils.listOf(new String[]{"AV1", "HEVC", "AVC"});
            Iterator<String> iterator = sharedJson.keys();
            iterator.getClass();
            Iterable keys = FetchUtils.toList(FetchUtils.asSequence(iterator));
            ArrayList benchList = new ArrayList();
            for (String key : (Iterable<String>) keys) {
                JSONObject bench = sharedJson.optJSONObject(key);
                if (bench != null) {
                    benchList.add(bench);
                }
            }

            benchJson = new JSONArray();
            Iterator it = CollectionUtils.sortedWith(benchList,
                    Colors.chainOf(new MultiFunction(8, order), new Checks(25))).iterator();
            while (it.hasNext()) {
                benchJson.put((JSONObject) it.next());
            }
        }

        JSONObject finalJson = withDiagnostics.put("thermal_benchmarks", benchJson);
        finalJson.getClass();
        String report = finalJson.toString();
        report.getClass();
        return report;
    }

    /**
     * Writes a dex header in the layout parseProfileLines reads: name length and class count as
     * varints, then the 4-byte classDataSize, checksum and method count, then the UTF-8 name.
     * buildProfileBytes counts these as 16 bytes plus the name.
     */
    public static void writeDexHeader(ByteArrayOutputStream byteArrayOutputStream, ResourceChunk resource, String qualifiedDexName) throws IOException {
        Colors.writeVarint(byteArrayOutputStream, qualifiedDexName.getBytes(StandardCharsets.UTF_8).length);
        Colors.writeVarint(byteArrayOutputStream, resource.classIndexCount);
        Colors.writeUnsigned(byteArrayOutputStream, resource.classDataSize, 4);
        Colors.writeUnsigned(byteArrayOutputStream, resource.checksum, 4);
        Colors.writeUnsigned(byteArrayOutputStream, resource.methodCount, 4);
        byteArrayOutputStream.write(qualifiedDexName.getBytes(StandardCharsets.UTF_8));

    }

    /**
     * Range check for a sub-range of a size-i3 sequence: i below 0 or i2 above i3 throws
     * IndexOutOfBoundsException, and i greater than i2 goes to Checks.throwIllegalArgument. From 2
     * to 2 is an empty but valid range.
     */
    public static void checkFromToIndex(int i, int i2, int i3) {
        if (i < 0 || i2 > i3) {
            throw new IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3);
        }
        if (i > i2) {
            Checks.throwIllegalArgument(StringHelpers.concat("fromIndex: ", i, " > toIndex: ", i2));
        }
    }

    /**
     * Writes str into file with AppCharsets.DEFAULT, replacing any existing content. A write error
     * closes the stream through closeSuppressed before rethrowing; success closes it normally.
     */
    public static void writeFileText(File file, String str) throws IOException {
        Charset charset = AppCharsets.DEFAULT;
        charset.getClass();
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        try {
            writeChunked(fileOutputStream, str, charset);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                closeSuppressed(fileOutputStream, th);
            }
        }

        fileOutputStream.close();
    }

    /**
     * Enforces a text appearance only when the theme-enforcement flag at index 2 is true. With
     * attribute indices given, each must resolve to a resource id in styleableArr; with none
     * given, index 0 of the enforcement array must. Otherwise an illegal-argument error naming the
     * required theme is raised. Both TypedArrays are recycled before returning or raising.
     */
    public static void validateTextAppearance(Context context, AttributeSet attributeSet, int[] styleableArr,
                                              int defAttr, int defStyleRes, int... attrIdxArr) {

        TypedArray a = context.obtainStyledAttributes(attributeSet, MaterialStyleables.THEME_ENFORCEMENT, defAttr, defStyleRes);

        if (!a.getBoolean(2, false)) {
            a.recycle();
            return;
        }

        boolean validAppearance = false;
        check: {
            if (attrIdxArr.length != 0) {
                TypedArray a2 = context.obtainStyledAttributes(attributeSet, styleableArr, defAttr, defStyleRes);
                for (int idx : attrIdxArr) {
                    if (a2.getResourceId(idx, -1) == -1) {
                        a2.recycle();
                        break check;
                    }
                }
                a2.recycle();
                validAppearance = true;
            } else if (a.getResourceId(0, -1) != -1) {
                validAppearance = true;
            }
        }

        a.recycle();
        if (validAppearance) {
            return;
        }
        Checks.throwIllegalArgument("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");

    }

    /**
     * Maps a primitive class to its wrapper, e.g. int to Integer and void to Void; non-primitive
     * classes come back unchanged.
     */
    public static final Class primitiveToWrapper(KClassLike kClassLike) {
        kClassLike.getClass();
        Class javaClass = ((JavaClassHolder) kClassLike).getJavaClass();
        if (javaClass.isPrimitive()) {
            switch (javaClass.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return javaClass;
    }

    /**
     * When the enforcement flag at index 1 is set, a theme lacking isMaterialTheme or setting it
     * to false must still define colorPrimaryVariant. colorPrimary is required in every case and
     * checked last.
     */
    public static void checkMaterialTheme(Context context, AttributeSet attributeSet, int def, int style)
    {
        TypedArray a = context.obtainStyledAttributes(attributeSet, MaterialStyleables.THEME_ENFORCEMENT, def, style);
        boolean material = a.getBoolean(1, false);
        a.recycle();

        if (material) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, value, true)
                    || value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0) {
                checkThemeAttributes(context, COLOR_PRIMARY_VARIANT_ATTRS, "Theme.MaterialComponents");
            }
        }
        checkThemeAttributes(context, COLOR_PRIMARY_ATTRS, "Theme.AppCompat");
    }

    /**
     * Each attribute must have a value in the current theme; the first missing one recycles the
     * array and raises an illegal-argument error naming themeName.
     */
    public static void checkThemeAttributes(Context context, int[] attrs, String themeName) {
        TypedArray array = context.obtainStyledAttributes(attrs);
        for (int i = 0; i < attrs.length; i++) {
            if (!array.hasValue(i)) {
                array.recycle();
                Checks.throwIllegalArgument(StringHelpers.concat(
                        "The style on this component requires your app theme to be ", themeName, " (or a descendant)."));
                return;
            }
        }
        array.recycle();
    }

    /**
     * Reads the whole file as text in AppCharsets.DEFAULT via LensProbeCompat.readAll; on error
     * the reader is closed through closeSuppressed and the error rethrown, otherwise it is closed
     * normally.
     */
    public static String readFileText(File file) throws IOException {
        Charset charset = AppCharsets.DEFAULT;
        charset.getClass();
        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
        String text;
        try {
            text = LensProbeCompat.readAll(inputStreamReader);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                closeSuppressed(inputStreamReader, th);
            }
        }
        inputStreamReader.close();
        return text;
    }

    /**
     * Raises the uninitialized-property error for name. Frames up to the last one belonging to
     * this class are cut from the stack trace so it starts at the caller; with no such frame,
     * index stays -1 and the whole trace is kept. sneakyThrow rethrows it without wrapping.
     */
    public static void throwUninitialized(String name) {
        try {
            String message = StringHelpers.concat("lateinit property ", name, " has not been initialized");
            Throwable exception = new IllegalStateFail(message);
            String className = DeviceCapabilityUtils.class.getName();
            StackTraceElement[] arrayStack = exception.getStackTrace();
            int length = arrayStack.length;
            int index = -1;
            for (int i = 0; i < length; i++) {
                if (className.equals(arrayStack[i].getClassName())) {
                    index = i;
                }
            }
            // Drop the frames belonging to this helper.
            exception.setStackTrace(Arrays.copyOfRange(arrayStack, index + 1, length));
            throw exception;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The instance methods below do nothing or return fixed values: false, null, or the given
     * filter array unchanged.
     */
    public void reset() {}

    public boolean hasPending() {
        return false;
    }

    public void onFailure(Throwable error) {}

    public View findView(int id) { return null; }

    public boolean isActive() { return false; }

    public void onLoaded(Payload payload) {}

    public void setAllCaps(boolean allCaps) {}

    public void setEnabled(boolean enabled) {}

    public void onAttached() {}

    public void onDetached() {}

    public InputFilter[] getFilters(InputFilter[] filters) { return filters; }

    // Hooks of the emoji helpers and the frame animation controller.
    public void setEmojiEnabled(boolean enabled) {}

    public void onTransformedChanged(boolean transformed) {}

    public void setTransformationEnabled(boolean enabled) {}

    public InputFilter[] filterInputs(InputFilter[] filters) { return filters; }

    public boolean isReversed() { return false; }

    public void cancel() {}

    public void start() {}

    public void reverse() {}

    /**
     * The cast to type variable T is unchecked and erased, so any Throwable, checked or not,
     * leaves through this method without being declared. The RuntimeException return type lets
     * call sites write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
