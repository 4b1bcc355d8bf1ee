package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * An {@link Iterator} over the lines in a {@link CharSequence}.
 *
 * @param input The {@link CharSequence} to iterate over.
 */
public final class LineIterator implements Iterator<String> {

  public final CharSequence input;

  public int position = 0;

  // The position at which the current line ends (valid in state 1)
  public int lineEnd;
  // The length of the line terminator after lineEnd
  // -1: end of input
  // 1: 1 char
  // 2: "\r\n"
  public int terminatorLength;

  /**
   * The current state of the iterator.
   * 0: unknown (we have just returned an element)
   * 1: element is ready (terminatorLength, lineEnd are set)
   * 2: reached the end
   */
  public int state;

  public LineIterator(@NotNull CharSequence input) {
    this.input = input;
  }

  @Override
  public boolean hasNext() {
    switch (state) {
      case 0:
        break;
      case 1:
        return true;
      case 2:
        return false;
      default:
        return false;
    }
    // A negative length means the last line ran to the end of input, so nothing follows. The
    // initial 0 lets empty input still yield one empty line.
    if (terminatorLength < 0) {
      state = 2;
      return false;
    }

    // Compute element
    final CharSequence input = this.input;
    int lineEnd;
    int terminatorLength;
    int p = position;
    int r = input.length();
    loop:
    //noinspection LabeledStatement
    while (true) {
      if (p >= r) {
        lineEnd = r;
        terminatorLength = -1;
        break;
      }
      switch (input.charAt(p)) {
        case '\r': {
          lineEnd = p;
          // A lone '\r' ends a line too, and "\r\n" counts as one two-char terminator, so "a\r\nb"
          // gives "a" then "b".
          if (++p < input.length() && input.charAt(p) == '\n')
            terminatorLength = 2;
          else
            terminatorLength = 1;
          break loop;
        }
        case '\n': {
          lineEnd = p;
          terminatorLength = 1;
          break loop;
        }
        default: {
          p++;
        }
      }
    }

    state = 1;
    this.terminatorLength = terminatorLength;
    this.lineEnd = lineEnd;
    return true;
  }

  @NotNull
  @Override
  public String next() {
    if (!hasNext())
      throw new NoSuchElementException();

    // Forces the next hasNext to scan again from the new position.
    state = 0;
    int lineEnd = this.lineEnd;
    int s = position;
    // Skips past the terminator, so "a\n" yields "a" and then a final empty line.
    position = lineEnd + terminatorLength;
    return input.subSequence(s, lineEnd).toString();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }

}
