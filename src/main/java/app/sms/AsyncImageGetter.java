package app.sms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Image getter of HTML text: each &lt;img&gt; first gets an empty drawable, the picture is read on a
 * background thread and the text view is then given its text again so the picture shows.
 */
public final class AsyncImageGetter implements Html.ImageGetter {
    public Context context;
    public TextView textView;

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, 0, 0);
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                textView.post(() -> {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    holder.addLevel(1, 1, drawable);
                    holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    holder.setLevel(1);
                    textView.setText(textView.getText());
                });
            } catch (Exception e) {
                // An image that can not be read stays empty.
            }
        }).start();
        return holder;
    }
}
