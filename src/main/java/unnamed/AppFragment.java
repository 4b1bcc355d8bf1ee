/*
 * Minimal fragment whose attachment is the host field: a non-null host means the fragment is
 * added, and the context, activity and string lookups all go through it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment base: host link (null once removed), arguments, tag and the named hooks. */
public class AppFragment {
    public Bundle arguments;
    public FragmentHostCallback host;
    public String tag;

    public boolean isAdded() {
        return host != null;
    }

    public BaseActivity getActivity() {
        return host == null ? null : host.activity;
    }

    public Context getContext() {
        return getActivity();
    }

    /**
     * Throws once the fragment is detached, so getString throws then too.
     */
    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /**
     * Formats with args, so a pattern with one %d and the argument 3 gives that text with 3 in its
     * place.
     */
    public String getString(int resId, Object... args) {
        return requireContext().getResources().getString(resId, args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onViewCreated(View view) {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }
}
