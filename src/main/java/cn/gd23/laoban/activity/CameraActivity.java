/*
 * Launches the system camera on first creation, turns the returned thumbnail into a Base64 JPEG
 * string and opens ImageBase64Activity with it under the extra imgebase64. It finishes itself
 * whether or not a photo came back.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Asks the system camera for a photo and shows its thumbnail in ImageBase64Activity; has no view.
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, so a recreated activity does not open the camera a second
        // time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // With no output URI in the request, ACTION_IMAGE_CAPTURE returns only a small Bitmap
            // in the data extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Intent intent = new Intent(this, ImageBase64Activity.class);
            intent.putExtra("imgebase64", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
            startActivity(intent);
        }
        finish();
    }
}
