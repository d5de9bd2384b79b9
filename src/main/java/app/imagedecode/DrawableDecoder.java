/*
 * Passes an existing Drawable through Glide's decode step unchanged, accepting every Drawable
 * source and wrapping it in a SimpleDrawableResource regardless of the requested size and options.
 */
package app.imagedecode;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder {
    @Override
    public Resource decode(Object source, int width, int height, Options options) {
        return this.decodeDrawable((Drawable) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) {
        return this.canDecodeDrawable((Drawable) source, options);
    }

    /**
     * A null source gives a null resource, because wrap returns null for it.
     */
    public Resource decodeDrawable(Drawable source, int width, int height, Options options) {
        return SimpleDrawableResource.wrap(source);
    }

    public boolean canDecodeDrawable(Drawable source, Options options) {
        return true;
    }
}
