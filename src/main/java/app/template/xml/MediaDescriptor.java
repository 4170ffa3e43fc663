/*
 * Closeable description of a media item: URIs, size, duration, track node, preloader and sample
 * times.
 */
package app.template.xml;

import android.net.Uri;

import java.io.Closeable;
import java.util.List;

import view.render.ViewNode;

public interface MediaDescriptor extends Closeable {
  Uri getUri();

  Uri getPosterUri();

  Uri getThumbnailUri();

  int getWidth();

  int getHeight();

  long getDuration();

  ViewNode getTrack();

  UriPreloader getPreloader();

  List<Long> getSampleTimes();
}
