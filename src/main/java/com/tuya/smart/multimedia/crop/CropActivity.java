/*
 * Has no layout of its own: onCreate launches the system content picker for images straight away,
 * and onActivityResult decodes the picked picture, cuts its centred square, scales it and
 * finishes. A cancelled pick, a missing address, or a failure to open or decode the picture ends
 * with RESULT_CANCELED.
 */
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Picks a picture from the gallery and hands it back ("data") as a square of outputX by outputY
 * (action com.tuyasmart.action.CROP, extras return-data, outputX, outputY).
 */
public class CropActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // A cancelled pick or a result without a content address skips decoding and leaves bitmap
        // null.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // An unreadable stream counts the same as no picture; decodeStream also returns
                // null for data it cannot decode.
                bitmap = null;
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Centred square: for a 400 by 300 picture the side is 300, cut from x 50, y 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // A missing outputX or outputY falls back to the square's side, so on that axis the
            // picture is only cropped, not resized.
            Bitmap scaled = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", size),
                    getIntent().getIntExtra("outputY", size), true);
            Intent result = new Intent();
            // Without return-data set to true the result is still RESULT_OK but carries no
            // picture.
            if (getIntent().getBooleanExtra("return-data", false)) {
                result.putExtra("data", scaled);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
