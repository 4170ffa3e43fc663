/*
 * An empty class with no fields or methods.
 */
package app.ad.util;

public class EmptyHolder {
}
