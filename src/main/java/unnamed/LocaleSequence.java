/*
 * Indexed, sized access to locales, plus a value and a label.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSequence {
  Locale get(int i);
  Object getValue();
  String getLabel();
  boolean isEmpty();
  int size();
}
