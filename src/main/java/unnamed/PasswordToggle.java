/*
 * Keeps a TextView's transformation method and its input filters in step with one enabled flag.
 * When enabled, the current method is wrapped in a ToggledTransformation unless it already is one
 * or is a PasswordTransformationMethod, and this instance's TransformationFilter is appended once
 * to the filter chain. When disabled, one wrapper layer is removed and every TransformationFilter
 * is dropped. setTransformationEnabled applies both halves, while onTransformedChanged reapplies
 * only the method.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class PasswordToggle extends DeviceCapabilityUtils {

    public final TextView textView;
    public final TransformationFilter filter;
    public boolean transformationEnabled;

    public PasswordToggle(TextView view) {
        this.textView = view;
        // Starts enabled, but nothing reaches the view until setTransformationEnabled or
        // onTransformedChanged runs.
        this.transformationEnabled = true;
        this.filter = new TransformationFilter(view);
    }

    @Override public void onTransformedChanged(boolean transformed) {
        // A false notification changes nothing.
        if (transformed) updateTransformation();
    }

    @Override
    public void setTransformationEnabled(boolean enabled) {
        transformationEnabled = enabled;
        // Re-apply the transformation method and put the filter in or out
        // of the filter chain.
        updateTransformation();
        TextView view = textView;
        InputFilter[] existing = view.getFilters();
        view.setFilters(filterInputs(existing));
    }

    public void updateTransformation() {
        TextView view = textView;
        TransformationMethod method = view.getTransformationMethod();
        if (transformationEnabled) {
            // Wrap unless already wrapped or a stock PasswordTransformationMethod.
            if (!(method instanceof ToggledTransformation)
                    && !(method instanceof PasswordTransformationMethod)) {
                method = new ToggledTransformation(method);
            }
        } else {
            // Disable: unwrap and restore whatever was there before
            // (which may itself be null).
            if (method instanceof ToggledTransformation) {
                method = ((ToggledTransformation) method).wrapped;
            }
        }
        view.setTransformationMethod(method);
    }

    @Override
    public InputFilter[] filterInputs(InputFilter[] source) {
        if (!transformationEnabled) {
            // Disabled: strip every TransformationFilter from the chain.
            SparseArray toRemove = new SparseArray(1);
            for (int i = 0; i < source.length; i++) {
                if (source[i] instanceof TransformationFilter) {
                    toRemove.put(i, source[i]);
                }
            }
            if (toRemove.size() == 0) return source;
            // For example, four filters with one match at index 2 give a three-element array
            // holding indexes 0, 1 and 3 in order.
            InputFilter[] filtered = new InputFilter[source.length - toRemove.size()];
            for (int i = 0, j = 0; i < source.length; i++) {
                if (toRemove.indexOfKey(i) < 0) filtered[j++] = source[i];
            }
            return filtered;
        }

        // Idempotent: if our filter is already present, return source
        // unchanged.
        int n = source.length;
        for (int i = 0; i < n; i++) {
            // Compared by identity, so only this instance's filter counts; some other
            // TransformationFilter does not prevent the append.
            if (source[i] == filter) return source;
        }
        InputFilter[] out = new InputFilter[n + 1];
        System.arraycopy(source, 0, out, 0, n);
        // Added after all existing filters.
        out[n] = filter;
        return out;
    }
}
