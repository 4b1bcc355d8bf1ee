/*
 * A ClipDataBuilder that keeps clip, source, link URI and extras in public fields and returns
 * itself from build, so the built object is this same mutable builder.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Before API 31 there is no platform ContentInfo: the builder's fields are the payload. */
public final class LegacyClipDataBuilder implements ClipDataBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return this;
    }
}
