package com.calverex.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture for the pages that ask for one with action "com.calverex.action.CROP": the
 * picture in the intent's data, or one picked from the gallery when there is none. The middle of
 * the picture, in the aspect of outputX by outputY, is scaled to that size and handed back as the
 * "data" extra (return-data) and/or written to the EXTRA_OUTPUT uri.
 */
public class CropActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Uri source = getIntent().getData();
        if (source == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        } else {
            crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int outX = getIntent().getIntExtra("outputX", Math.min(bitmap.getWidth(), bitmap.getHeight()));
        int outY = getIntent().getIntExtra("outputY", outX);
        // the largest part of the picture in the output's aspect, from its middle
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * outY > (long) height * outX) {
            width = Math.max(1, height * outX / outY);
        } else {
            height = Math.max(1, width * outY / outX);
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        Bitmap result = Bitmap.createScaledBitmap(cut, outX, outY, true);

        Intent data = new Intent();
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            data.setData(output);
        }
        if (getIntent().getBooleanExtra("return-data", false)) {
            data.putExtra("data", result);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
