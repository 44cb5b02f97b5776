package decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;

import java.io.InputStream;

/**
 * Decodes a hidden private gallery image for the pager's zoom view. The hidden file holds the
 * gallery marker first and the original image bytes after it, so the marker is skipped.
 */
public class GalleryBitmapDecoder implements ImageDecoder {
    static final int MARKER_LENGTH = "VMSPRIVATEGALLERY".length();

    static InputStream openPastMarker(Context context, Uri uri) throws Exception {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new java.io.FileNotFoundException(String.valueOf(uri));
        }
        long left = MARKER_LENGTH;
        while (left > 0) {
            long skipped = stream.skip(left);
            if (skipped <= 0) {
                break;
            }
            left -= skipped;
        }
        return stream;
    }

    @Override
    public Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap;
        try (InputStream stream = openPastMarker(context, uri)) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        if (bitmap == null) {
            throw new RuntimeException("Image decoder returned null bitmap - image format may not be supported");
        }
        return bitmap;
    }
}
