/*
 * Checks that a font request's authority resolves to a provider in the expected package, and
 * returns a status together with a font array.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/** A font provider's answer to a request: status code and the fonts it lists. */
public final class ProfileIo {
    public final int statusCode;
    public final FontEntry[] fonts;

    public ProfileIo(int statusCode, FontEntry[] fonts) {
        this.statusCode = statusCode;
        this.fonts = fonts;
    }

    public static ProfileIo query(Context context, FontRequestSpec request) throws PackageManager.NameNotFoundException {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(request.providerAuthority, 0);
        // An unknown authority and a provider from another package both end in
        // NameNotFoundException, so callers handle a single exception type.
        if (info == null) {
            throw new PackageManager.NameNotFoundException("No package found for authority: " + request.providerAuthority);
        }
        if (!info.packageName.equals(request.providerPackage)) {
            throw new PackageManager.NameNotFoundException("Found content provider " + request.providerAuthority + ", but package was not " + request.providerPackage);
        }
        // Status 2 (unexpected data): this build doesn't read provider font rows.
        return new ProfileIo(2, null);
    }
}
