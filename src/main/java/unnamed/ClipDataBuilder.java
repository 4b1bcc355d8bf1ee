/*
 * A builder contract: set a link URI and extras, then build() returns the finished payload as a
 * plain Object.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Builds the content payload handed to a view's receivers. */
public interface ClipDataBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
