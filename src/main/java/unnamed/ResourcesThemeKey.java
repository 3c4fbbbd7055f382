/*
 * A hash-map key pairing a Resources with an optional Theme. Two keys are equal only when they are
 * exactly this class, their resources are equal and their themes are equal or both null. hashCode
 * combines the same two fields, so equal keys always hash alike.
 */
package unnamed;

import android.content.res.Resources;

import androidx.core.util.ObjectsCompat;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

        public ResourcesThemeKey(final Resources resources, final Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && ResourcesThemeKey.class == o.getClass()) {
            final ResourcesThemeKey resourcesThemeKey = (ResourcesThemeKey)o;
            // The resources field is dereferenced directly, so it must not be null; theme goes
            // through ObjectsCompat and may be null.
            if (this.resources.equals(resourcesThemeKey.resources) && ObjectsCompat.equals(this.theme, resourcesThemeKey.theme)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return ObjectsCompat.hash(this.resources, this.theme);
    }
}
