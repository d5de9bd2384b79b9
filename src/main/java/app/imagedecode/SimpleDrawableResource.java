package app.imagedecode;

import android.graphics.drawable.Drawable;

final class SimpleDrawableResource extends DrawableResource {
    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static v1.c_2 wrap(Drawable drawable) {
        if (drawable != null) {
            return new SimpleDrawableResource(drawable);
        } else {
            return null;
        }
    }

    @Override
    public int b() {
        // At least 1, since an intrinsic size of -1 can make the product zero or negative. The
        // estimate assumes 4 bytes per pixel.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public Class c() {
        return this.drawable.getClass();
    }

    /**
     * Releasing does nothing here.
     */
    @Override
    public void d() {
    }
}
