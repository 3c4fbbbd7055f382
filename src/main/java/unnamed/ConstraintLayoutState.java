/*
 * Reads one layout variant from XML attributes: an optional layout whose constraints are captured
 * in a ConstraintSet, and up to four bounds on x and y. containsPoint then tests whether a point
 * falls in the region those bounds describe; a bound left as NaN imposes no limit.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public final class ConstraintLayoutState {
    public int layoutId;
    public float maxY;
    public ConstraintSet constraintSet;
    public float minX = Float.NaN;
    public float minY = Float.NaN;
    public float maxX = Float.NaN;

    public ConstraintLayoutState(Context context, XmlResourceParser parser) {
        this.maxY = Float.NaN;
        // -1 marks no layout; if the layout attribute is absent, constraintSet stays null.
        this.layoutId = -1;
        // The index values 0 to 4 below follow the entry order of the Variant styleable.
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), androidx.constraintlayout.widget.R.styleable.Variant);
        int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int index = a.getIndex(i);
            if (index == 0) {
                this.layoutId = a.getResourceId(index, this.layoutId);
                String type = context.getResources().getResourceTypeName(this.layoutId);
                context.getResources().getResourceName(this.layoutId);
                // Only a resource of type layout is inflated; its root must be a ConstraintLayout
                // for the cast, and its constraints are cloned into the new set.
                if ("layout".equals(type)) {
                    ConstraintSet set = new ConstraintSet();
                    this.constraintSet = set;
                    set.clone((ConstraintLayout) LayoutInflater.from(context).inflate(this.layoutId, null));
                }
            } else if (index == 1) {
                this.maxY = a.getDimension(index, this.maxY);
            } else if (index == 2) {
                this.minY = a.getDimension(index, this.minY);
            } else if (index == 3) {
                this.maxX = a.getDimension(index, this.maxX);
            } else if (index == 4) {
                this.minX = a.getDimension(index, this.minX);
            } else {
                // Any other attribute index is logged and ignored.
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }
        }
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    /**
     * Bounds are inclusive: with minX 10 and the others NaN, x 10 passes for any y and x 9.9
     * fails.
     */
    public final boolean containsPoint(float x, float y) {
        float minx = this.minX;
        if (!Float.isNaN(minx)) {
            if (x < minx) {
                return false;
            }
        }
        float miny = this.minY;
        if (!Float.isNaN(miny)) {
            if (y < miny) {
                return false;
            }
        }
        float maxx = this.maxX;
        if (!Float.isNaN(maxx)) {
            if (x > maxx) {
                return false;
            }
        }
        float maxy = this.maxY;
        if (!Float.isNaN(maxy)) {
            if (y > maxy) {
                return false;
            }
        }
        return true;
    }
}
