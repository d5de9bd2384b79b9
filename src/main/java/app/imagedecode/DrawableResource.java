/*
 * Base Resource for any Drawable: it rejects a null drawable at construction, prepares bitmap data
 * before the first draw, and gives each caller its own drawable when the drawable supports that.
 */
package app.imagedecode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource implements Resource, Initializable {

  protected final Drawable drawable;

  public DrawableResource(Drawable drawable) {
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  public void initialize() {
    // prepareToDraw asks the platform to get the bitmap ready for drawing ahead of time; for a
    // GifDrawable only the first frame is prepared.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }

  @Override
  public final Drawable get() {
    // With a constant state, each get returns a new drawable sharing the same underlying state, so
    // bounds or alpha set by one caller do not affect another; without one, all callers share the
    // single instance.
    final Drawable.ConstantState constantState = drawable.getConstantState();
    return constantState == null ? drawable : constantState.newDrawable();
  }
}
