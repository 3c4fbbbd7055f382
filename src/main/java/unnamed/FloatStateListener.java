/*
 * Callback that receives a floating flag and an alpha value on each state change.
 */
package unnamed;

public interface FloatStateListener {
	void onStateChanged(boolean floating, float alpha);
}
