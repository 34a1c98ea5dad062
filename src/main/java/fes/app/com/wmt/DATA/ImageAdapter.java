/*
 * Binds a list of MyImage objects to grid rows. Each row is inflated from item_image once and then
 * reused through convertView. Glide loads the photo from its file path into the icon, and the
 * description is set as the row's text. The adapter keeps a reference to the caller's list rather
 * than a copy, so changes the caller makes to that list show once the grid is redrawn.
 */
package fes.app.com.wmt.DATA;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import fes.app.com.wmt.R;

/**
 * The GridView adapter of a multi-image question: each row (layout item_image) shows the photo
 * and its description.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MyImage> images;

    public ImageAdapter(Context context, ArrayList<MyImage> images, ArrayList delete_array) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with attachToRoot false lets the GridView add the row itself. A recycled
            // row skips this step and only has its views rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.item_img_icon);
        TextView infor = convertView.findViewById(R.id.item_img_infor);
        MyImage image = images.get(position);
        Glide.with(context).load(Uri.fromFile(new File(image.getPath()))).into(icon);
        infor.setText(image.getDescription());
        return convertView;
    }
}
