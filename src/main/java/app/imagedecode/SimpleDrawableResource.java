/*
 * Concrete DrawableResource for pass-through drawables: wrap maps null to null, size is estimated
 * at 4 bytes per intrinsic pixel, and recycle releases nothing.
 */
package app.imagedecode;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource {
    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource wrap(Drawable drawable) {
        if (drawable != null) {
            return new SimpleDrawableResource(drawable);
        } else {
            return null;
        }
    }

    @Override
    public int getSize() {
        // Intrinsic sizes can be -1: width -1 with height 50 gives -200, which clamps to 1, while
        // -1 by -1 gives 4.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public Class getResourceClass() {
        return this.drawable.getClass();
    }

    @Override
    public void recycle() {
    }
}
