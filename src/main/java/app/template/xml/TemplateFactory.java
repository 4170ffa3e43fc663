/*
 * Turns a template config into a MediaDescriptor in one forward pass of a pull parser.
 * createTemplate opens the TemplateInfo's fourth uri, and parse checks the root <template>. Each
 * child of the root is either the assets block, which fills the shared items group and
 * sampleTimes, or the view tree, which parseView, parseSnapshot and parseProperty build
 * recursively. Every loop calls nextChild with the depth of the element being read, so each method
 * returns with the parser on its element's end tag.
 */
package app.template.xml;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.annotation.Nullable;

import com.torvetec.module.story.core.parser.TemplateInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import animation.keyframe.BooleanEvaluator;
import animation.keyframe.CompositeHolder;
import animation.keyframe.Evaluator;
import animation.keyframe.FloatEvaluator;
import animation.keyframe.IntEvaluator;
import animation.keyframe.Keyframe;
import animation.keyframe.KeyframeSet;
import animation.keyframe.PathInterpolator;
import animation.keyframe.PointEvaluator;
import animation.keyframe.PropertyAnimator;
import animation.keyframe.PropertyFactory;
import animation.keyframe.TimeInterpolator;
import animation.keyframe.TimedPropertyHolder;
import media.xml.parser.ImageRegistry;
import media.xml.parser.PrimitiveRegistry;
import media.xml.parser.ViewFactoryRegistry;
import view.render.FrameGroup;
import view.render.FrameLayoutNode;
import view.render.ViewNode;
import widget.base.BaseItem;
import widget.base.ItemGroup;

/**
 * Builds a template from its config XML (the TemplateInfo's fourth uri):
 * <pre>
 * &lt;template width="432" height="768" duration="5000000"&gt;      (duration in µs)
 *   &lt;assets&gt;&lt;back&gt;
 *     &lt;imageAsset id="photo0" sampleTime="500000"/&gt;         (one photo slot, ending at sampleTime)
 *   &lt;/back&gt;&lt;/assets&gt;
 *   &lt;Layout layoutWidth="matchParent" layoutHeight="matchParent"&gt;
 *     &lt;Image layoutWidth="matchParent" layoutHeight="matchParent" scaleMode="centerCrop"
 *            drawable="/assets/back/imageAsset[@id=&quot;photo0&quot;]"&gt;
 *       &lt;snapshot&gt;&lt;property name="scaleX" startTime="0" endTime="500000"&gt;
 *         &lt;keyframe fraction="0"&gt;&lt;float value="1"/&gt;&lt;/keyframe&gt;
 *         &lt;keyframe fraction="1"&gt;&lt;float value="1.2"/&gt;&lt;pathInterpolator c0="0.4,0" c1="0.2,1"/&gt;&lt;/keyframe&gt;
 *       &lt;/property&gt;&lt;/snapshot&gt;
 *     &lt;/Image&gt;
 *   &lt;/Layout&gt;
 * &lt;/template&gt;
 * </pre>
 */
public class TemplateFactory {

    public final Context context;
    public final XmlPullParser parser;
    /**
     * A live view over the parser, so it always shows the current tag's attributes and must be
     * read before the parser moves on.
     */
    public final AttributeSet attrs;
    public final ViewFactoryRegistry views = new ViewFactoryRegistry();
    public final ImageRegistry images = new ImageRegistry();
    public final PrimitiveRegistry primitives = new PrimitiveRegistry();
    /**
     * Back items become the photo slots that PhotoLoader indexes with getBack(i); the group is
     * also handed to every createView call.
     */
    public final ItemGroup items = new ItemGroup();
    /**
     * Gets one entry per back asset, in the same order as the back items in items.
     */
    public final List<Long> sampleTimes = new ArrayList<>();

    public TemplateFactory(Context context, XmlPullParser parser) {
        this.context = context;
        this.parser = parser;
        this.attrs = Xml.asAttributeSet(parser);
    }

    /**
     * Returns null for a null info. A config that cannot be read or parsed throws.
     */
    @Nullable
    public static MediaDescriptor createTemplate(Context context, @Nullable TemplateInfo info) {
        if (info == null) {
            return null;
        }
        // The stream can be closed on return because parse has read the whole document by then.
        try (InputStream in = context.getContentResolver().openInputStream(info.getFourthUri())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            return new TemplateFactory(context, parser).parse(info);
        } catch (IOException | XmlPullParserException e) {
            // Only read and XML errors are wrapped here. A missing or non-numeric duration,
            // sampleTime, startTime or endTime throws NumberFormatException from Long.parseLong,
            // which passes through unwrapped.
            throw new IllegalStateException("Cannot read the config of template " + info.getName(), e);
        }
    }

    public final MediaDescriptor parse(TemplateInfo info) throws IOException, XmlPullParserException {
        // Skips the prolog, comments and whitespace to the first start tag. If the document has no
        // element, next() reaches END_DOCUMENT and the check below throws.
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("empty template");
            }
        }
        requireTag("template");
        // An absent width or height defaults to 0, which the size check after the loop rejects.
        int width = attrs.getAttributeIntValue(null, "width", 0);
        int height = attrs.getAttributeIntValue(null, "height", 0);
        long duration = Long.parseLong(attrs.getAttributeValue(null, "duration"));
        ViewNode track = null;
        // This is the depth of <template>; nextChild returns false at its end tag.
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            if ("assets".equals(parser.getName())) {
                parseAssets();
            } else {
                // Any child other than assets is parsed as a view. With several such children,
                // each is built, but only the last one is kept as the track.
                track = parseView(null);
            }
        }
        if (width <= 0 || height <= 0 || track == null) {
            throw new XmlPullParserException("template needs a size and a view");
        }
        // The loader scales photos toward the template size, for example 432x768.
        PhotoLoader loader = new PhotoLoader(context, items, width, height);
        return new TemplateDescriptor(info.getFirstUri(), info.getSecondUri(), info.getThirdUri(),
                width, height, duration, track, loader, sampleTimes);
    }

    /**
     * Moves to the next direct child of the element at depth; false at that element's end tag.
     */
    public final boolean nextChild(int depth) throws IOException, XmlPullParserException {
        int type;
        // Returns true on any start tag, at any depth. Callers must therefore consume each child
        // fully, by recursion or skip, before calling again; otherwise a grandchild would be
        // returned as the next child.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                return true;
            }
            // In XmlPullParser an end tag has the same depth as its start tag, so this matches
            // only the end of the element whose depth was passed in.
            if (type == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return false;
            }
        }
        return false;
    }

    /**
     * Consumes the current element and all its descendants, leaving the parser on its end tag. The
     * recursion goes as deep as the nesting.
     */
    public final void skip() throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            skip();
        }
    }

    public final void requireTag(String name) throws XmlPullParserException {
        if (!name.equals(parser.getName())) {
            throw new XmlPullParserException("expected <" + name + "> but found <" + parser.getName() + ">");
        }
    }

    /**
     * &lt;back&gt; items are the photo slots, in order; &lt;front&gt; items are drawn over them.
     */
    public final void parseAssets() throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            // Any layer not named "front", whether <back> or another name, is treated as a back
            // layer of photo slots.
            boolean front = "front".equals(parser.getName());
            int layerDepth = parser.getDepth();
            while (nextChild(layerDepth)) {
                String name = parser.getName();
                if (!images.contains(name)) {
                    throw new XmlPullParserException("unknown asset <" + name + ">");
                }
                // Back items are appended in document order, so the n-th back asset becomes slot n
                // for PhotoLoader.preload.
                items.addItem((BaseItem) images.create(name, attrs), front);
                if (!front) {
                    // Each back asset needs a sampleTime. For example, assets with 500000 and
                    // 1000000 give sampleTimes [500000, 1000000].
                    sampleTimes.add(Long.parseLong(attrs.getAttributeValue(null, "sampleTime")));
                }
                // Consumes the asset's body, so the next nextChild sees a sibling and not a nested
                // tag.
                skip();
            }
        }
    }

    /**
     * Creates the view at the current tag, adds it to parent (null for the root) and parses its
     * children and its snapshot.
     */
    public final ViewNode parseView(@Nullable FrameGroup parent) throws IOException, XmlPullParserException {
        String name = parser.getName();
        ViewNode node = views.createView(name, attrs, items);
        if (node == null) {
            throw new XmlPullParserException("unknown view <" + name + ">");
        }
        if (parent == null) {
            // The root gets layout params from its own attributes. A child gets them from its
            // parent's generateLayoutParams and is appended at the current child count, so
            // document order is drawing order.
            node.setLayoutParams(new FrameLayoutNode.LayoutParams(attrs));
        } else {
            parent.addFrame(node, parent.getChildCount(), parent.generateLayoutParams(attrs));
        }
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            // A <snapshot> may appear anywhere among a view's children, and each one found is
            // passed to setSnapshot in turn.
            if ("snapshot".equals(parser.getName())) {
                node.setSnapshot(parseSnapshot());
            } else if (node instanceof FrameGroup) {
                parseView((FrameGroup) node);
            } else {
                // A view that is not a FrameGroup may hold only snapshots; any other child throws.
                throw new XmlPullParserException("<" + name + "> cannot hold <" + parser.getName() + ">");
            }
        }
        return node;
    }

    public final PropertyAnimator parseSnapshot() throws IOException, XmlPullParserException {
        CompositeHolder<ViewNode> holders = new CompositeHolder<>();
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            // A snapshot may contain only <property> elements; any other tag throws.
            requireTag("property");
            holders.addHolder(parseProperty());
        }
        PropertyAnimator animator = new PropertyAnimator();
        animator.setPropertyValueHolders(holders);
        return animator;
    }

    /**
     * A property of the view animated between startTime and endTime (µs) through its keyframes.
     */
    public final TimedPropertyHolder<ViewNode, ?> parseProperty() throws IOException, XmlPullParserException {
        // These attributes are read before the loop because attrs follows the parser into the
        // keyframes.
        String name = attrs.getAttributeValue(null, "name");
        long startTime = Long.parseLong(attrs.getAttributeValue(null, "startTime"));
        long endTime = Long.parseLong(attrs.getAttributeValue(null, "endTime"));
        KeyframeSet keyframes = null;
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            requireTag("keyframe");
            // An absent fraction defaults to 0.
            float fraction = attrs.getAttributeFloatValue(null, "fraction", 0f);
            Class type = null;
            Object value = null;
            TimeInterpolator interpolator = null;
            int keyframeDepth = parser.getDepth();
            while (nextChild(keyframeDepth)) {
                String child = parser.getName();
                // Within one keyframe, a later primitive replaces the type and value set by an
                // earlier one, and a later pathInterpolator replaces an earlier one.
                if (primitives.contains(child)) {
                    type = primitives.getTypeOf(child);
                    value = primitives.create(child, attrs);
                } else if ("pathInterpolator".equals(child)) {
                    interpolator = new PathInterpolator(attrs);
                } else {
                    throw new XmlPullParserException("unknown keyframe part <" + child + ">");
                }
                skip();
            }
            if (type == null) {
                throw new XmlPullParserException("keyframe without a value");
            }
            if (keyframes == null) {
                // The set takes its type from the first keyframe; later keyframes are not checked
                // against it here.
                keyframes = new KeyframeSet(type);
            }
            keyframes.addKeyFrame(new Keyframe(type, value, fraction, interpolator, evaluatorFor(type)));
        }
        if (keyframes == null) {
            throw new XmlPullParserException("property " + name + " has no keyframes");
        }
        // PropertyFactory looks up the property on ViewNode by its name and the keyframe type, for
        // example "scaleX" with Float.
        return new TimedPropertyHolder(startTime, endTime,
                PropertyFactory.create(ViewNode.class, keyframes.getType(), name), keyframes);
    }

    /**
     * Matches the type exactly against the four classes below. Any other type throws
     * IllegalArgumentException, which createTemplate does not catch.
     */
    public static Evaluator evaluatorFor(Class type) {
        if (type == Float.class) return new FloatEvaluator();
        if (type == Integer.class) return new IntEvaluator();
        if (type == Boolean.class) return new BooleanEvaluator();
        if (type == Point.class) return new PointEvaluator();
        throw new IllegalArgumentException("no evaluator for " + type);
    }
}
