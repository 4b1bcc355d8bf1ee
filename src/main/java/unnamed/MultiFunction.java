/*
 * Serves several callback roles from one class, with a kind fixed at construction and a single
 * target whose type must match the path taken, or the cast fails with ClassCastException.
 * transform maps an input to a label, flag or index according to kind. commitContent passes
 * IME-committed content to an input connection as a receive-content payload. applyInsets keeps a
 * bottom view clear of the system insets.
 */
package unnamed;

import android.content.ClipData;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiFunction implements Transformer, WindowInsetsListener, Describable {

    public final Object target;
    public final int kind;

    public MultiFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a clip with one item holding the content URI, attaches the link URI and extras, and
     * passes it to the target's receive-content path; it returns true when that call returns null.
     */
    public boolean commitContent(ActivityHolder activityHolder, int i, Bundle bundle) {
        ClipDataBuilder builder;
        InputConnectionHolder inputConnectionHolder = (InputConnectionHolder) this.target;
        // With flag bit 1 on API 25 and later, permission is requested first; if the request
        // throws, a warning is logged and false is returned before anything is delivered.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((ContentPermission) activityHolder.info).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentPermission) activityHolder.info).getInputContentInfo();
            // The content info goes into a copy of the extras, so the caller's bundle is never
            // modified, and a null bundle becomes a fresh one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentPermission contentPermission = (ContentPermission) activityHolder.info;
        ClipData clipData = new ClipData(contentPermission.getDescription(), new ClipData.Item(contentPermission.getContentUri()));
        // API 31 and later use the ActivityHolder builder and older levels the legacy one; both
        // are given source 2 and the same clip.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ActivityHolder(clipData, 2);
        } else {
            LegacyClipDataBuilder legacyBuilder = new LegacyClipDataBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(contentPermission.getLinkUri());
        builder.setExtras(bundle);
        return ViewCompat.performReceiveContent(inputConnectionHolder, builder.build()) == null;
    }

    @Override
    public Object transform(Object obj) {
        boolean z;
        String str;
        Object str2;
        String str3;
        switch (this.kind) {
            case 0:
                // Kind 0 indexes the JSON array; optString yields an empty string instead of null
                // when the index is missing.
                str3 = ((JSONArray) this.target).optString(((Integer) obj).intValue());
                str3.getClass();
                return str3;
            case 1:
                CameraManager cameraManager = (CameraManager) this.target;
                String str4 = (String) obj;
                str4.getClass();
                // Kind 1 labels a camera id by its lens facing, for example "0 (BACK)" for facing
                // 1. Facing 0 gives FRONT, and null or any other value gives EXTERNAL.
                try {
                    Integer num = (Integer) cameraManager.getCameraCharacteristics(str4).get(CameraCharacteristics.LENS_FACING);
                    if (num != null && num.intValue() == 1) {
                        str2 = "BACK";
                    } else if (num == null || num.intValue() != 0) {
                        str2 = "EXTERNAL";
                    } else {
                        str2 = "FRONT";
                    }
                } catch (Throwable th) {
                    // Any failure while looking up the characteristics is kept as a Failure and
                    // then shown as "?", so this kind never throws for an unknown id.
                    str2 = new Failure(th);
                }
                if (str2 instanceof Failure) {
                    str2 = "?";
                }
                return str4 + " (" + (String) str2 + ")";
            case 2:
                // Kind 2 returns the array entry at an index inside the array; an index at or past
                // the length falls back to StringHelpers.concat with "MODE_" and the number.
                int intValue = ((Integer) obj).intValue();
                if (intValue < ((String[]) this.target).length) {
                    return ((String[]) this.target)[intValue];
                }
                return StringHelpers.concat("MODE_", intValue);
            case 3:
                // Kind 3 returns true as soon as one codec capability supports the size and the
                // size's block count fits that pair's limit; an empty list, or no match, gives
                // false.
                Size size = (Size) obj;
                size.getClass();
                ArrayList<CapabilityPair> pairs = (ArrayList) this.target;
                if (!pairs.isEmpty()) {
                    for (CapabilityPair capabilityPair : pairs) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities = (MediaCodecInfo.VideoCapabilities) capabilityPair.first;
                        int intValue2 = ((Number) capabilityPair.second).intValue();
                        if (CodecProbe.isSizeSupported(videoCapabilities, size)) {
                            int width = size.getWidth();
                            int height = size.getHeight();
                            // Compare the frame's macroblock count (16x16) with the limit
                            int i3 = (width + 15) / 16;
                            // For example, 1920x1080 rounds up to 120 by 68 blocks, or 8160, so a
                            // pair whose limit is 8160 or more passes.
                            if ((height + 15) / 16 * i3 <= intValue2) {
                                return Boolean.TRUE;
                            }
                        }
                    }
                    z = false;
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 6:
                // Kind 6 formats a physical lens as its id, a star when the scan marked that id,
                // then "@", the focal length and "mm".
                PhysLens physLens = (PhysLens) obj;
                physLens.getClass();
                String str5 = physLens.id;
                if (((LinkedHashSet) ((LensScanResult) this.target).markedIds).contains(str5)) {
                    str = "*";
                } else {
                    str = "";
                }
                return str5 + str + "@" + physLens.focalMm + "mm";
            default:
                // Any other kind returns the position of the object's codec name in the target
                // list, with a missing name read as an empty string.
                JSONObject jSONObject = (JSONObject) obj;
                jSONObject.getClass();
                String optString = jSONObject.optString("codec", "");
                optString.getClass();
                int indexOf = ((List) this.target).indexOf(optString);
                if (indexOf < 0) {
                    // An unknown name gets the list size, one past the last valid index, for
                    // example 3 for a three-entry list.
                    return Integer.valueOf(((List) this.target).size());
                }
                return Integer.valueOf(indexOf);
        }
    }

    @Override
    public WindowInsetsCompat applyInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        BottomInsetHolder bottomInsetHolder = (BottomInsetHolder) this.target;
        view.getClass();
        Insets insets = windowInsetsCompat.mImpl.getInsets(135);
        insets.getClass();
        View bottomView = bottomInsetHolder.bottomView;
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        // The cast below requires the bottom view's parent to be a FrameLayout.
        layoutParams.getClass();
        ((FrameLayout.LayoutParams) layoutParams).bottomMargin = Math.max(bottomInsetHolder.dpToPx(96), bottomInsetHolder.dpToPx(44) + insets.bottom);
        bottomView.requestLayout();
        // The insets are returned unchanged, so they still reach the views below this one.
        return windowInsetsCompat;
    }
}
