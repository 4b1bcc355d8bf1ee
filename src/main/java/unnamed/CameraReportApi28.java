/*
 * On API 28 and later, reads a package's signers from its signing info instead of the deprecated
 * signatures field.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** API 28+ signature lookup: signing certificates replace the deprecated signatures field. */
public final class CameraReportApi28 extends CameraReport {
    public CameraReportApi28(int kind) {
        super(kind);
    }

    @Override
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // getApkContentsSigners gives the certificates that sign the current APK contents; with
        // key rotation, older certificates are in the signing history instead.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
