/*
 * Holds the resolved form of a colour attribute. inflate reads a colour resource's XML, finds its
 * root tag and accepts only a selector. It then returns a ComplexColor with no shader, the parsed
 * ColorStateList and that list's default colour.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A colour attribute's value: a gradient shader, a colour state list or a plain colour (ComplexColorCompat). */
public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    /**
     * This is the only non-final field. After inflate it starts as the state list's default
     * colour.
     */
    public int color;

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /** Inflates a colour resource; only &lt;selector&gt; lists are supported here. */
    public static ComplexColor inflate(Resources res, int id, Resources.Theme theme) throws Exception {
        XmlPullParser parser = res.getXml(id);
        int type;
        // Skips text, comments and other events until the root element or the end of the document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        if (!"selector".equals(parser.getName())) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + parser.getName());
        }
        ColorStateList list = ColorStateList.createFromXml(res, parser, theme);
        // The shader is always null on this path.
        return new ComplexColor(null, list, list.getDefaultColor());
    }
}
