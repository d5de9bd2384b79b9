/*
 * Decodes animated WebP, and on API 31 and later animated AVIF, into an AnimatedImageDrawable
 * wrapped as a Glide Resource. Two ResourceDecoder adapters, one for InputStream and one for
 * ByteBuffer sources, each wrap one instance of the outer class. Their handles call sniffs the
 * image header through the stored parsers. Their decode call builds an ImageDecoder.Source and
 * hands it to the shared decode method. The stream path reads the whole stream into a ByteBuffer
 * first, and the resulting resource reports a size of two full frames and stops the animation on
 * recycle.
 */
package app.imagedecode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class AnimatedImageDecoder {
  /**
   * Header parsers passed to ImageHeaderParserUtils.getType; the stream check also borrows buffers
   * from arrayPool while it reads the header.
   */
  private final List parsers;
  private final ArrayPool arrayPool;

  /**
   * Private, so instances come only from the two factories, each of which wraps a new instance in
   * one adapter.
   */
  private AnimatedImageDecoder(List parsers, ArrayPool arrayPool) {
    this.parsers = parsers;
    this.arrayPool = arrayPool;
  }

  /** Returns a decoder for animated images read from an InputStream. */
  public static ResourceDecoder createStreamDecoder(List parsers, ArrayPool arrayPool) {
    return new StreamAnimatedDecoder(new AnimatedImageDecoder(parsers, arrayPool));
  }

  /** Returns a decoder for animated images held in a ByteBuffer. */
  public static ResourceDecoder createByteBufferDecoder(List parsers, ArrayPool arrayPool) {
    return new ByteBufferAnimatedDecoder(new AnimatedImageDecoder(parsers, arrayPool));
  }

  /**
   * Reads the header from the stream to decide; this is the check behind the stream adapter's
   * handles.
   */
  boolean isAnimatedStream(InputStream is) throws IOException {
    ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, is, arrayPool);
    return isAnimatedType(type);
  }

  /**
   * Same check, reading the header straight from the buffer without the array pool.
   */
  boolean isAnimatedBuffer(ByteBuffer byteBuffer) throws IOException {
    ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, byteBuffer);
    return isAnimatedType(type);
  }

  /**
   * Animated WebP is accepted on any API level and animated AVIF only on API 31 (S) and above;
   * every other type, including still images and unknown types, gives false.
   */
  private boolean isAnimatedType(ImageHeaderParser.ImageType imageType) {
    return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
  }

  Resource decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
    // DefaultOnHeaderDecodedListener applies the requested width, height and options once the
    // header is read, before pixels are decoded.
    Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
    // ImageDecoder returns a plain drawable for a non-animated image, so anything that is not an
    // AnimatedImageDrawable fails with IOException instead of being wrapped.
    if (!(drawable instanceof AnimatedImageDrawable)) {
      throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
    }
    return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
  }

  private static final class StreamAnimatedDecoder implements ResourceDecoder {
    private final AnimatedImageDecoder decoder;

    StreamAnimatedDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
      // The cast expects InputStream data; any other source type throws ClassCastException here.
      return canDecodeStream((InputStream) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
      return decodeStream((InputStream) source, width, height, options);
    }

    public Resource decodeStream(InputStream source, int width, int height, Options options) throws IOException {
      // fromStream copies the rest of the stream into memory, because the ImageDecoder.Source is
      // built from a ByteBuffer.
      ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
      return decoder.decode(imageSource, width, height, options);
    }

    public boolean canDecodeStream(InputStream source, Options options) throws IOException {
      return decoder.isAnimatedStream(source);
    }
  }

  private static final class ByteBufferAnimatedDecoder implements ResourceDecoder {
    private final AnimatedImageDecoder decoder;

    ByteBufferAnimatedDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
      return canDecodeBuffer((ByteBuffer) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
      return decodeBuffer((ByteBuffer) source, width, height, options);
    }

    public Resource decodeBuffer(ByteBuffer source, int width, int height, Options options) throws IOException {
      // The buffer is handed to ImageDecoder as is; no copy is made here.
      ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
      return decoder.decode(imageSource, width, height, options);
    }

    public boolean canDecodeBuffer(ByteBuffer source, Options options) throws IOException {
      return decoder.isAnimatedBuffer(source);
    }
  }

  private static final class AnimatedDrawableResource implements Resource {

    private final AnimatedImageDrawable drawable;

    AnimatedDrawableResource(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public Class getResourceClass() {
      return Drawable.class;
    }

    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }

    /**
     * Example: a 200 by 100 image gives 200 * 100 * 4 * 2 = 160,000 bytes, since ARGB_8888 takes 4
     * bytes per pixel.
     */
    @Override
    public int getSize() {
      // size of two ARGB_8888 frames
      return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
    }

    @Override
    public void recycle() {
      // Stopping the animation and dropping its callbacks detaches the drawable from whatever was
      // animating it.
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }
  }
}
