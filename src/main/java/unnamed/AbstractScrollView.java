/*
 * Abstract horizontal scroll view that also receives adapter item selection callbacks.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class AbstractScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected AbstractScrollView() {
        super(null);
    }
}
