/*
 * Invisible activity that runs one camera capture or gallery pick for a caller and reports the
 * result through a callback. start registers the host and callback under a random key in a static
 * map and passes only the key in the intent. onCreate launches the camera, writing to a new cache
 * file shared through a file provider, or launches the system picker. onActivityResult or a launch
 * failure calls answer, which removes the key, hands the callback a map holding "uri" only on
 * success, and finishes.
 */
package com.calverex.smart.gallerypick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The image picker service's page without a view: it asks the camera app for a picture (or a
 * video) written into the app's cache, or the system's picker for a picture, and hands the
 * caller's callback its "uri"; a cancelled or failed pick hands it an empty map.
 */
public class ImagePickerActivity extends Activity {
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_CAMERA = "camera";
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_DURATION = "durationLimit";
    private static final String STATE_OUTPUT = "output";
    private static final int REQUEST_PICK = 1;

    /** key -> the page that asked and its callback, until the pick ends */
    private static final Map<String, Object[]> PENDING = new ConcurrentHashMap<>();

    /**
     * The capture target is kept across recreation through onSaveInstanceState. It is null in
     * picker mode, which is how onActivityResult tells the two modes apart.
     */
    private File output;

    static void start(Activity host, boolean camera, HashMap<String, Object> options, ImagePickerCallback callback) {
        String key = UUID.randomUUID().toString();
        // A callback object cannot travel in an Intent, so only the key is passed. The host and
        // callback wait in PENDING until answer or release removes them.
        PENDING.put(key, new Object[]{host, callback});
        Intent intent = new Intent(host, ImagePickerActivity.class)
                .putExtra(EXTRA_KEY, key)
                .putExtra(EXTRA_CAMERA, camera);
        // The duration limit is read only for video and only when it is a Number; for example,
        // 15.7 becomes 15 through intValue.
        if (options != null && "video".equals(options.get("mediaType"))) {
            intent.putExtra(EXTRA_VIDEO, true);
            Object duration = options.get("durationLimit");
            if (duration instanceof Number) {
                intent.putExtra(EXTRA_DURATION, ((Number) duration).intValue());
            }
        }
        host.startActivity(intent);
    }

    static void release(Activity host) {
        // Drops every pending pick started from this host, so a pick that ends later finds no
        // entry and calls nothing.
        PENDING.values().removeIf(pending -> pending[0] == host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the camera or picker has already been launched, so only the output
        // file is restored and nothing starts again.
        if (savedInstanceState != null) {
            output = (File) savedInstanceState.getSerializable(STATE_OUTPUT);
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
            output = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ThingUniFileProvider.getUriForFileWithDefaultAuthor(this, output));
            // The camera app needs write permission on the provider URI to fill the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            int duration = getIntent().getIntExtra(EXTRA_DURATION, 0);
            // A zero or missing limit adds no EXTRA_DURATION_LIMIT.
            if (video && duration > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
            }
        } else {
            intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the intent, the caller gets an empty map at once.
            answer(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_OUTPUT, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String uri = null;
        if (resultCode == RESULT_OK) {
            if (output != null) {
                // A camera file that is still empty after RESULT_OK counts as a failed capture and
                // yields no uri.
                uri = output.length() > 0 ? Uri.fromFile(output).toString() : null;
            } else if (data != null && data.getData() != null) {
                uri = data.getData().toString();
            }
        }
        answer(uri);
    }

    private void answer(String uri) {
        // ConcurrentHashMap rejects null keys, so String.valueOf turns a missing key into "null",
        // which matches no entry. A pick already dropped by release likewise finds nothing and
        // only finishes.
        Object[] pending = PENDING.remove(String.valueOf(getIntent().getStringExtra(EXTRA_KEY)));
        HashMap<String, Object> result = new HashMap<>();
        if (uri != null) {
            result.put("uri", uri);
        }
        if (pending != null) {
            ((ImagePickerCallback) pending[1]).invoke(result);
        }
        finish();
    }
}
