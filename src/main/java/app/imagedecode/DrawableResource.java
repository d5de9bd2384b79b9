package app.imagedecode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableResource implements v1.c_2, v1.b_2 {

  protected final Drawable drawable;

  public DrawableResource(Drawable drawable) {
    this.drawable = (Drawable) n2.k_2.d(drawable);
  }

  @Override
  public void a() {
    // Only bitmap-backed drawables are prepared. Any other drawable is left as is.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof f2.c_2) {
      ((f2.c_2) drawable).e().prepareToDraw();
    }
  }

  @Override
  public final Drawable get() {
    final Drawable.ConstantState constantState = drawable.getConstantState();
    // Each call returns a new drawable from the constant state, so callers never share mutable
    // state. Without a constant state, the same instance is returned.
    return constantState == null ? drawable : (Drawable) constantState.newDrawable();
  }
}
