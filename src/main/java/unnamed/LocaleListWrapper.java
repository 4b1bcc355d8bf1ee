/*
 * Adapts an android.os.LocaleList to the LocaleSequence interface, forwarding each query to the
 * wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleSequence {
    public final LocaleList localeList;

    public LocaleListWrapper(Object localeListObject) {
        super();

        // The argument is typed Object but must be a LocaleList; anything else throws
        // ClassCastException here.
        this.localeList = (LocaleList) localeListObject;
    }

    @Override
    public String getLabel() {
        // Comma-separated BCP 47 tags, for example "en-US,fr-FR" for a two-locale list.
        return this.localeList.toLanguageTags();
    }

    @Override
    public Object getValue() {
        return this.localeList;
    }

    @Override
    public boolean equals(Object other) {
        LocaleList localeList = this.localeList;
        Object otherValue = ((LocaleSequence) other).getValue();
        // Equality rests on the wrapped LocaleList, matching hashCode below, so two wrappers of
        // equal lists are equal.
        return ObjectsHelper.equal(otherValue, localeList);
    }

    @Override
    public Locale get(int index) {
        return this.localeList.get(index);
    }

    @Override
    public int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public int size() {
        return this.localeList.size();
    }

    @Override
    public String toString() {
        return this.localeList.toString();
    }
}
