/*
 * Holds one transition definition between a start and an end state, built from an XML element's
 * styled attributes, from a start id alone, or by copying selected fields from another instance.
 * The XML constructor walks the attributes of ra0.A by index. It resolves the start and end
 * references, a target given as a resource id or a string, and numeric settings, and registers
 * layout-based states in the scene's g array. Each constructor resets every field to a default and
 * seeds duration from scene.j, so attributes only override those values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;

import com.tormedor.rider.R;

import java.util.ArrayList;

public final class MotionConstraintSet {
    public int id;
    /**
     * Set only by the XML constructor, when no end reference was read and endId is still -1.
     */
    public boolean noEnd = false;
    public int startId;
    /**
     * Fresh per instance in the XML and start-id constructors; the copying constructor assigns the
     * source's list, so both instances share one list.
     */
    public ArrayList keyFrames;
    public np0 interpolator;
    public int endId;
    public int type;
    public int mode;
    public boolean enabled;
    public final f50 scene;
    /**
     * 0 by default, -2 when the target resolved to an id in targetResId, -1 when only targetString
     * is kept, or any integer read directly from the attribute.
     */
    public int targetType;
    public String targetString;
    public int targetResId;
    public int duration = 400;
    public float stagger;
    public int frame;
    public int flags;
    public final ArrayList trackers;

    public MotionConstraintSet(final f50 scene, final Context context, final XmlResourceParser xmlResourceParser) {
        targetType = 0;
        targetString = null;
        targetResId = -1;
        duration = 400;
        stagger = 0.0f;
        keyFrames = new ArrayList();
        interpolator = null;
        trackers = new ArrayList();
        type = 0;
        enabled = false;
        frame = -1;
        flags = 0;
        this.id = -1;
        this.endId = -1;
        this.startId = -1;
        // Seeded before the attribute loop so that an explicit duration attribute overrides the
        // scene's value and a missing one keeps it.
        this.duration = scene.j;
        final SparseArray layoutCache = scene.g;
        this.mode = scene.k;
        this.scene = scene;
        // Attributes arrive keyed by their position in ra0.A, not by their order in the XML, so
        // each branch below tests that index; the array is recycled after the loop.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), ra0.A);
        for (int indexCount = obtainStyledAttributes.getIndexCount(), i = 0; i < indexCount; ++i) {
            final int index = obtainStyledAttributes.getIndex(i);
            if (index == 2) {
                this.startId = obtainStyledAttributes.getResourceId(index, -1);
                // A layout resource is loaded into a new of and cached under the same id; an xml
                // resource is passed to scene.j, whose return value replaces startId.
                final String resourceTypeName = context.getResources().getResourceTypeName(this.startId);
                if ("layout".equals(resourceTypeName)) {
                    final of layoutSet = new of();
                    layoutSet.j(context, this.startId);
                    layoutCache.append(this.startId, layoutSet);
                }
                else if ("xml".equals(resourceTypeName)) {
                    this.startId = scene.j(context, this.startId);
                }
            }
            else if (index == 3) {
                this.endId = obtainStyledAttributes.getResourceId(index, this.endId);
                final String resourceTypeName2 = context.getResources().getResourceTypeName(this.endId);
                if ("layout".equals(resourceTypeName2)) {
                    final of layoutSet2 = new of();
                    layoutSet2.j(context, this.endId);
                    layoutCache.append(this.endId, layoutSet2);
                }
                else if ("xml".equals(resourceTypeName2)) {
                    this.endId = scene.j(context, this.endId);
                }
            }
            else if (index == 6) {
                // The raw value type decides how the target is read: type 1 is a reference and
                // type 3 a string in TypedValue terms, and anything else is read as an integer
                // straight into targetType.
                final int type2 = obtainStyledAttributes.peekValue(index).type;
                if (type2 == 1) {
                    if ((this.targetResId = obtainStyledAttributes.getResourceId(index, -1)) != -1) {
                        this.targetType = -2;
                    }
                }
                else if (type2 == 3) {
                    if ((this.targetString = obtainStyledAttributes.getString(index)) != null) {
                        // A slash past the first character means the string names a resource, so
                        // it is also resolved into targetResId; otherwise only the text is kept
                        // and targetType becomes -1.
                        if (this.targetString.indexOf("/") > 0) {
                            this.targetResId = obtainStyledAttributes.getResourceId(index, -1);
                            this.targetType = -2;
                        }
                        else {
                            this.targetType = -1;
                        }
                    }
                }
                else {
                    this.targetType = obtainStyledAttributes.getInteger(index, this.targetType);
                }
            }
            else if (index == 4) {
                // Durations below 8 are raised to 8, so an attribute of 0 or 5 yields 8 while 400
                // passes through unchanged.
                if ((this.duration = obtainStyledAttributes.getInt(index, this.duration)) < 8) {
                    this.duration = 8;
                }
            }
            else if (index == 8) {
                this.stagger = obtainStyledAttributes.getFloat(index, stagger);
            }
            else if (index == 1) {
                this.type = obtainStyledAttributes.getInteger(index, this.type);
            }
            else if (index == 0) {
                this.id = obtainStyledAttributes.getResourceId(index, this.id);
            }
            else if (index == 9) {
                this.enabled = obtainStyledAttributes.getBoolean(index, this.enabled);
            }
            else if (index == 7) {
                this.frame = obtainStyledAttributes.getInteger(index, -1);
            }
            else if (index == 5) {
                this.mode = obtainStyledAttributes.getInteger(index, 0);
            }
            else if (index == 10) {
                this.flags = obtainStyledAttributes.getInteger(index, 0);
            }
        }
        if (this.endId == -1) {
            this.noEnd = true;
        }
        obtainStyledAttributes.recycle();
    }

    /**
     * Creates a definition with the given start and a fixed end of R.id.view_transition, taking
     * duration and mode from the scene; noEnd stays false.
     */
    public MotionConstraintSet(final f50 scene, final int startId) {
        targetType = 0;
        targetString = null;
        targetResId = -1;
        duration = 400;
        stagger = 0.0f;
        keyFrames = new ArrayList();
        interpolator = null;
        trackers = new ArrayList();
        type = 0;
        enabled = false;
        frame = -1;
        mode = 0;
        flags = 0;
        this.id = -1;
        this.scene = scene;
        this.endId = R.id.view_transition;
        this.startId = startId;
        this.duration = scene.j;
        this.mode = scene.k;
    }

    /**
     * Copies frame, target, duration, stagger, mode and the key-frame list from the given instance
     * when it is non-null. With null, every field keeps its default except duration, which comes
     * from scene.j. Start, end and id are never copied and stay -1.
     */
    public MotionConstraintSet(final f50 scene, final MotionConstraintSet motionConstraintSet) {
        this.id = -1;
        this.noEnd = false;
        this.startId = -1;
        this.endId = -1;
        this.targetType = 0;
        this.targetString = null;
        this.targetResId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        this.keyFrames = new ArrayList();
        this.interpolator = null;
        this.trackers = new ArrayList();
        this.type = 0;
        this.enabled = false;
        this.frame = -1;
        this.mode = 0;
        this.flags = 0;
        this.scene = scene;
        this.duration = scene.j;
        if (motionConstraintSet != null) {
            this.frame = motionConstraintSet.frame;
            this.targetType = motionConstraintSet.targetType;
            this.targetString = motionConstraintSet.targetString;
            this.targetResId = motionConstraintSet.targetResId;
            this.duration = motionConstraintSet.duration;
            this.keyFrames = motionConstraintSet.keyFrames;
            this.stagger = motionConstraintSet.stagger;
            this.mode = motionConstraintSet.mode;
        }
    }
}
