/*
 * Builds an image-pipeline request whose decode options carry a custom decoder, so the pipeline
 * hands the fetched bytes to DecryptingDecoder instead of decoding them directly. The decoder
 * reads the whole encoded stream into memory and takes its first 16 bytes as the IV. It decrypts
 * the remaining bytes with the given key, algorithm and transformation, then decodes the plain
 * bytes into a full-quality static bitmap. Any failure surfaces as an IllegalStateException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An image request for an encrypted picture: the file holds a 16-byte IV, then the picture encrypted with the key
 * (algorithm and cipher transformation as given); the picture is decrypted before it is decoded.
 */
public class EncryptedImageRequest extends ImageRequest {

    public EncryptedImageRequest(ImageRequestBuilder builder, String algorithm, String transformation, byte[] key) {
        // The builder is changed before the superclass constructor reads it, so any decode options
        // set on it earlier are replaced by these.
        super(builder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                .setCustomImageDecoder(new DecryptingDecoder(algorithm, transformation, key)).build()));
    }

    private static class DecryptingDecoder implements ImageDecoder {
        /**
         * For example, a file of 1040 bytes yields a 16-byte IV and 1024 bytes of ciphertext.
         */
        private static final int IV_LENGTH = 16;

        private final String algorithm;
        private final String transformation;
        private final byte[] key;

        DecryptingDecoder(String algorithm, String transformation, byte[] key) {
            this.algorithm = algorithm;
            this.transformation = transformation;
            this.key = key;
        }

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
            try {
                byte[] encrypted = readAll(encodedImage.getInputStream());
                // A new Cipher is made for each decode because Cipher instances are not
                // thread-safe.
                Cipher cipher = Cipher.getInstance(transformation);
                // Arrays.copyOf takes the first 16 bytes of the file as the IV.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm),
                        new IvParameterSpec(Arrays.copyOf(encrypted, IV_LENGTH)));
                // Only the bytes after the IV are decrypted, from offset 16 for length minus 16.
                byte[] picture = cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
                // decodeByteArray returns null when the bytes are not a picture format the
                // platform can read.
                Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                if (bitmap == null) {
                    throw new IllegalStateException("The decrypted picture can't be decoded");
                }
                // SimpleBitmapReleaser frees the bitmap when the image is closed; the rotation is
                // 0.
                return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0);
            } catch (GeneralSecurityException | IOException e) {
                // Checked cipher and stream errors are wrapped because decode declares none.
                throw new IllegalStateException("The encrypted picture can't be read", e);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The stream is closed here once it has been read to its end.
            in.close();
            return out.toByteArray();
        }
    }
}
