package app.imagedecode;

import android.graphics.drawable.Drawable;

/**
 * Accepts every Drawable and passes it through unchanged, wrapped as a resource.
 */
public class DrawableDecoder implements t1.i_2 {
    @Override
    public v1.c_2 b(Object source, int width, int height, t1.g_2 options) {
        return this.decodeDrawable((Drawable) source, width, height, options);
    }

    @Override
    public boolean a(Object source, t1.g_2 options) {
        return this.canDecodeDrawable((Drawable) source, options);
    }

    public v1.c_2 decodeDrawable(Drawable source, int width, int height, t1.g_2 options) {
        // A null source gives a null resource.
        return SimpleDrawableResource.wrap(source);
    }

    public boolean canDecodeDrawable(Drawable source, t1.g_2 options) {
        return true;
    }
}
