/*
 * Displays an image passed as a Base64 string in the imgebase64 extra by decoding it to bytes and
 * then to a Bitmap.
 */
package cn.gd23.laoban.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import cn.gd23.laoban.R;

public class ImageBase64Activity extends BaseActivity {
    ImageView imgevV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_base64_activity);
        imgevV = findViewById(R.id.imgev);
        String image = getIntent().getStringExtra("imgebase64");
        byte[] decodedBytes = Base64.decode(image, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not a readable image, which leaves the
        // view blank.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        imgevV.setImageBitmap(bitmap);
    }

}
