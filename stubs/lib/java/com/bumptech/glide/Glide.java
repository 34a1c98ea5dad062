// Stand-in for Glide: loads an image Uri into an ImageView with ContentResolver and BitmapFactory, on the calling thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class Glide {
    private final Context context;
    private Uri uri;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void into(ImageView view) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
