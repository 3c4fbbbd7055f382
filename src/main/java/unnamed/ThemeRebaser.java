/*
 * Forwards to the platform Theme.rebase for the given theme.
 */
package unnamed;

import android.content.res.Resources;

public abstract class ThemeRebaser
{
	public static void rebase(Resources.Theme theme)
	{
		theme.rebase();
	}
}
