package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Image;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Shows note images with delete and open buttons, and reports the image id to an ImageListener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private final Context context;
    private final ImageListener listener;
    private List<Image> images;
    private LayoutInflater inflater;

    /**
     * инициализация нашего адаптера
     *
     * @param images   список для прорисовки
     * @param inflater LayoutInflater для создания вьюшки
     * @param listener листенер для кликов
     * @param context  контекст
     */
    public ImageAdapter(List<Image> images, LayoutInflater inflater, ImageListener
            listener, Context context) {
        this.listener = listener;
        this.images = images;
        this.inflater = inflater;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Image item = images.get(position);
        holder.bind(item);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_note_image, parent, false);
        return new ImageViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * класс нашего ViewHolder
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Holds the bound image's id, not the adapter position.
         */
        int imageId;
        private ImageView contentView;
        private ImageView deleteButton;

        /**
         * инициализация вьюх
         */
        public ImageViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            contentView = view.findViewById(R.id.content_image_iv);
            deleteButton = view.findViewById(R.id.delete_image_iv);

            // These listeners are set once per holder and read the imageId field at tap time, so
            // each tap reports whichever image was bound last.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteImage(imageId);
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(imageId);
                }
            });
        }

        /**
         * связывание вьюшки и переменной
         *
         * @param image картинка
         */
        public void bind(Image image) {
            Random rand = new Random();

            int myRand = rand.nextInt(10) + 500;

            // filler loop: test0 holds only zeros, so the inner loop never runs
            int[] test0 = new int[myRand + 1];
            int[] test = new int[19];
            int q = 0;
            for (int i = 0; i < test0.length; i++) {
                for (int j = 0; j < test0[i]; j++) {
                    test[q] = i;
                    q++;
                    Counter.add(i);
                }
            }
            // Must be set before any tap; the listeners from the constructor report this value.
            imageId = image.getImageId();


            Uri imageUri = Uri.parse(image.getFile());

            // A null path means the stored URI could not be resolved, so the placeholder is shown.
            String path = NoteUtils.getPathFromUri(context, imageUri);


            if (path == null) {
                //if path is null, uri of image is invalid
                contentView.setImageDrawable(null);
                contentView.setBackground(ContextCompat.getDrawable(context, R.drawable.image_placeholder));
            } else {
                File imgFile = new File(path);
                if (imgFile.exists()) {
                    RequestCreator creator = Picasso.get().load("file://" + imageUri);
                    creator.fit();
                    creator.centerCrop();
                    creator.into(contentView);
                } else {
                    // A stale URI whose file was deleted also gets the placeholder, and an earlier
                    // image on this recycled view is cleared.
                    contentView.setImageDrawable(null);
                    contentView.setBackground(ContextCompat.getDrawable(context, R.drawable.image_placeholder));
                }

            }

        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

    }

    /**
     * интерфейс для кликов
     */
    public interface ImageListener {
        void onImageClick(int imageId);

        void onDeleteImage(int imageId);
    }
}
