/*
 * Holds one variant's region bounds, read from XML attributes, and tests whether a point lies
 * inside them. The constructor starts every bound at NaN and the resource id at -1, then
 * overwrites only the attributes present in the parser's attribute set. isWithin treats a NaN
 * bound as no limit on that side, so a variant with no bounds accepts every point.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

public final class ConstraintState2 {

    /**
     * Lower limit for x; NaN means x has no lower limit. minY, maxX and maxY follow the same rule
     * for their side.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    /**
     * Resource reference from attribute index 0, or -1 when that attribute is absent.
     */
    public int resourceId;

    public ConstraintState2(Context context, XmlResourceParser parser) {
        minX = Float.NaN;
        minY = Float.NaN;
        maxX = Float.NaN;
        maxY = Float.NaN;
        resourceId = -1;
        // The TypedArray holds pooled resources, so it is recycled once after the loop has read
        // every index.
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), androidx.constraintlayout.widget.R.styleable.Variant);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            // Indexes 0 to 4 refer to positions in the Variant styleable; any other index is only
            // logged.
            int attr = array.getIndex(i);
            if (attr == 0) {
                // The current value is passed as the default, so an attribute that does not
                // resolve keeps the -1 start value.
                resourceId = array.getResourceId(attr, resourceId);
                String typeName = context.getResources().getResourceTypeName(resourceId);
                String entryName = context.getResources().getResourceName(resourceId);
                if ("layout".equals(typeName)) {
                }
            } else if (attr == 1) {
                // getDimension converts the unit, such as dp, to pixels. The NaN default survives
                // only if the value cannot be read.
                maxY = array.getDimension(attr, maxY);
            } else if (attr == 2) {
                minY = array.getDimension(attr, minY);
            } else if (attr == 3) {
                maxX = array.getDimension(attr, maxX);
            } else if (attr == 4) {
                minX = array.getDimension(attr, minX);
            } else {
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }
        }
        array.recycle();
    }

    /**
     * The bounds are inclusive. Example: minX=10 and the other bounds NaN gives true for x=10 and
     * false for x=9.9.
     */
    public final boolean isWithin(float x, float y) {
        if (!Float.isNaN(minX) && x < minX) {
            return false;
        }
        if (!Float.isNaN(minY) && y < minY) {
            return false;
        }
        if (!Float.isNaN(maxX) && x > maxX) {
            return false;
        }
        if (!Float.isNaN(maxY) && y > maxY) {
            return false;
        }
        return true;
    }
}
