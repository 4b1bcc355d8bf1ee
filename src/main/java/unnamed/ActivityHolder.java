/*
 * Serves two shapes: a tagged holder whose single target is exposed through three fields, and a
 * wrapper around the platform ContentInfo.Builder.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Small holders under one name. (kind, target): target read as info, context or state by its
 * user; kind 20 is the process-lifecycle init listener. (clip, source): the API 31+ content builder.
 */
public class ActivityHolder implements ClipDataBuilder {
    public final int kind;
    public final Object info;
    public final Object context;
    public final Object state;
    public ContentInfo.Builder builder;

    /**
     * All three fields refer to the same target.
     */
    public ActivityHolder(int kind, Object target) {
        this.kind = kind;
        this.info = target;
        this.context = target;
        this.state = target;
    }

    public ActivityHolder(ClipData clip, int source) {
        // Marks the builder form with kind -1 and no target.
        this(-1, null);
        this.builder = new ContentInfo.Builder(clip, source);
    }

    /**
     * Only the (clip, source) constructor sets builder, so these three calls need an instance made
     * that way.
     */
    @Override
    public void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public Object build() {
        return builder.build();
    }
}
