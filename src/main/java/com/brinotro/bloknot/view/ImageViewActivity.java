package com.brinotro.bloknot.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.best.notepad.writing.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        PhotoView photoView = findViewById(R.id.photo_view);
        String path = getIntent().getStringExtra("IMAGE_BUNDLE_KEY");
        // Closes at once if the path is missing or the file does not exist; the path is read as a
        // local file path.
        if (path != null) {
            File imageFile = new File(path);
            if (imageFile.exists()) {
                Glide.with(this).load(imageFile).into(photoView);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
