/*
 * Builds one chooser intent that offers a gallery pick beside a camera capture, and turns the
 * activity result back into a Bitmap. getPickImageIntent has to run before getImageFromResult,
 * because it records the camera's output Uri in the static captureUri that the camera path reads
 * back. A result is taken as a gallery pick only when it carries a data Uri and is not an
 * image-capture action. Both paths read the image through decode and the content resolver.
 */
package com.galletia.Cash_Calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Builds the gallery-or-camera chooser of the entry dialogs and reads back the picked or captured
 * image.
 */
public class ImagePicker {

    // Where the camera was told to write; the result intent does not carry it.
    private static Uri captureUri;

    public static Intent getPickImageIntent(Context context, Uri outputUri) {
        // This is overwritten on each call, so only the most recently built chooser's capture
        // target is read back.
        captureUri = outputUri;

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // These flags let the camera app write the photo to outputUri and read it back, which the
        // EXTRA_OUTPUT extra alone does not grant.
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Image");
        // The camera intent goes in as an extra initial intent, so the chooser lists it beside the
        // gallery apps.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent});
        return chooserIntent;
    }

    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // A data Uri on a result whose action is not image capture counts as a gallery pick and is
        // decoded directly.
        if (data != null && data.getData() != null
                && !MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction())) {
            return decode(context, data.getData());
        }
        // Otherwise this is the camera case: read the file written to captureUri. If that yields
        // nothing, fall back to the small Bitmap some camera apps return in the "data" extra.
        Bitmap bitmap = decode(context, captureUri);
        if (bitmap == null && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Returns null on a null Uri, a null stream, bytes BitmapFactory cannot decode, or any
        // exception, which is only printed. The finally block closes the stream after decoding,
        // whether or not decoding succeeds.
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
