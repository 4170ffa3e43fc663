/*
 * Closeable contract taking URIs with a start index and priority, with size, reset, and a close
 * that throws no checked exception.
 */
package app.template.xml;

import android.net.Uri;

import java.io.Closeable;
import java.util.List;

public interface UriPreloader extends Closeable {
  void preload(List<Uri> uris, int startIndex, int priority);
  int size();

  void reset();

  @Override
  void close();
}
