/*
 * Registers factories that turn an element's "value" attribute into an int, float, boolean or
 * Point, each found by its name. The base registry calls register while building its map, and each
 * create reads the attribute with the matching AttributeSet getter. A missing int, float or
 * boolean attribute gives 0, 0f or false.
 */
package media.xml.parser;

import android.graphics.Point;
import android.util.AttributeSet;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.gl.util.Preconditions;

public class PrimitiveRegistry extends ViewRegistry<Object> {
  @Override
  public void register(final Map<java.lang.String, Factory<?>> factories) {
    Factory<Float> floatFactory = new Factory<Float>() {
      @Override
      public Class<Float> getType() {
        return Float.class;
      }

      @Override
      public String getName() {
        return "float";
      }

      @Override
      public Float create(AttributeSet attributeSet) {
        // The null namespace looks the attribute up without a namespace.
        return attributeSet.getAttributeFloatValue(null, "value", 0f);
      }
    };

    Factory<Boolean> booleanFactory = new Factory<Boolean>() {
      @Override
      public Class<Boolean> getType() {
        return Boolean.class;
      }

      @Override
      public String getName() {
        return "boolean";
      }

      @Override
      public Boolean create(AttributeSet attributeSet) {
        return attributeSet.getAttributeBooleanValue(null, "value", false);
      }
    };

    Factory<Point> pointFactory = new Factory<Point>() {

      // Finds x then y with any quotes, colons, commas or spaces between them, so both x:1, y:-2
      // and {"x": 1, "y": -2} match; each number is a run of digits and minus signs.
      private Pattern pattern = Pattern.compile("x[\":\\s]*([\\d-]+)[,\"\\s]*y[\":\\s]*([\\d-]+)");

      @Override
      public Class<Point> getType() {
        return Point.class;
      }

      @Override
      public String getName() {
        return "point";
      }

      @Override
      public Point create(AttributeSet attributeSet) {
        final String pointValue = attributeSet.getAttributeValue(null, "value");
        final Matcher matcher = pattern.matcher(pointValue);
        // Text without a match fails the check; a run the pattern accepts but parseInt rejects,
        // such as 1-2, throws NumberFormatException.
        Preconditions.checkArgument(matcher.find(), "Invalid point: " + pointValue);
        int x = Integer.parseInt(matcher.group(1));
        int y = Integer.parseInt(matcher.group(2));
        return new Point(x, y);
      }
    };

    Factory<Integer> integerFactory = new Factory<Integer>() {
      @Override
      public Class<Integer> getType() {
        return Integer.class;
      }

      @Override
      public String getName() {
        return "int";
      }

      @Override
      public Integer create(AttributeSet attributeSet) {
        return attributeSet.getAttributeIntValue(null, "value", 0);
      }
    };

    // Keys come from each factory's getName, giving "int", "point", "float" and "boolean".
    factories.put(integerFactory.getName(), integerFactory);
    factories.put(pointFactory.getName(), pointFactory);
    factories.put(floatFactory.getName(), floatFactory);
    factories.put(booleanFactory.getName(), booleanFactory);
  }
}
