package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment base: host link s (null once removed), arguments, tag and the named hooks. */
public class AppFragment {
    public Bundle arguments;
    public qe s;
    public String tag;

    /** isAdded */
    public boolean m() {
        return s != null;
    }

    public BaseActivity getActivity() {
        return s == null ? null : s.r;
    }

    public BaseActivity getHostActivity() {
        return getActivity();
    }

    public w2 f() {
        return getActivity();
    }

    public Context getHostContext() {
        return getActivity();
    }

    public Context requireContext() {
        Context context = getHostContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public Context requireHostContext() {
        return requireContext();
    }

    public Context x() {
        return requireContext();
    }

    public String j(int resId, Object... args) {
        return requireContext().getResources().getString(resId, args);
    }

    public String formatString(int resId, Object... args) {
        return j(resId, args);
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
