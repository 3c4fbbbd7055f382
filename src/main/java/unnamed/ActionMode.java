/*
 * Abstract contract for a contextual action mode: subclasses supply its title and subtitle (as
 * text or resource ids), an optional custom view, the menu and its inflater, and the invalidate
 * and finish operations. The class itself keeps only a free tag object and a title-optional flag.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionMode {
    public Object tag;

    public boolean titleOptional;

    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void invalidate();

    public abstract void finish();

    public abstract MenuBuilder getMenuWrapper();

    public abstract CharSequence getTitle();

    public abstract boolean isTitleOptional();

    public abstract void setTitleOptional(boolean optional);

    public abstract void setTitleResId(int resId);

    public abstract void setSubtitleResId(int subtitleResId);

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract void setCustomView(View view);

    public abstract MenuInflater getMenuInflater();
}
