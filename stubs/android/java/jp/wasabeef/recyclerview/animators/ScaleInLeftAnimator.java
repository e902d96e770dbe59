/* Stand-in for recyclerview-animators' ScaleInLeftAnimator: RecyclerView's DefaultItemAnimator
 * (fades and moves); the interpolator of the scale-in is not used. */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.animation.Interpolator;

public class ScaleInLeftAnimator extends DefaultItemAnimator {

    public ScaleInLeftAnimator(Interpolator interpolator) {
    }
}
