/*
 * Holds a reference made of a slash path and a bracketed id, with the last path segment kept as
 * its name; parse splits the text form and toString rebuilds it.
 */
package app.template.xml;

import video.gl.util.Preconditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceReference {
  public final String path;
  public final String id;
  public final String name;

  public ResourceReference(String name, String path, String id) {
    this.name = name;
    this.path = path;
    this.id = id;
  }

  public static ResourceReference parse(String reference) {
    // Accepts an optional leading slash, one or more /word segments and a word id; e.g.
    // /scene/clip[@id="c1"] gives path /scene/clip, id c1 and name clip. Input that does not match
    // fails the argument check.
    final Matcher matcher = Pattern.compile("^/?(?:((?:/\\w+)+)\\[@id=\"(\\w+)\"])$").matcher(reference);
    Preconditions.checkArgument(matcher.find(), "reference is invalid: " + reference);
    String path = matcher.group(1);
    String id = matcher.group(2);
    String name = path.substring(path.lastIndexOf('/') + 1);
    return new ResourceReference(name, path, id);
  }

  public String getPath() {
    return path;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return getPath() + "[@id=\"" + getId() + "\"]";
  }
}
