/*
 * Shows image files from a list of paths, one row each, with the same delete, share and open
 * actions as Adapter_ViewItem but without ads. The list passed to the constructor is kept by
 * reference, so deletes here remove paths from the caller's list too. Rows load their images with
 * Glide; delete confirms through a dialog, deletes the file, rescans it and removes the path from
 * the list.
 */
package com.example.myscrollingscreenshotapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.R;

import java.io.File;
import java.util.List;

public class ImagesListAdapter extends RecyclerView.Adapter<ImagesListAdapter.ViewHolder>{

    List<String> filePathList;
    Context context;

    public ImagesListAdapter(List<String> filePathList, Context context) {

        this.filePathList = filePathList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.img_list_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Path taken at the holder's current position; the open action below uses this bound
        // value, while delete and share look the path up again when tapped.
        String filepath = filePathList.get(viewHolder.getAdapterPosition() );

        RequestOptions options = RequestOptions.overrideOf(600,300)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(filepath).placeholder(R.drawable.img_loading) .into(viewHolder.iv_img);

        viewHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both the path and the position are read at tap time, so rows shifted by earlier
                // removals still point at their own entry.
                deleteDialogBox(filePathList.get(viewHolder.getAdapterPosition()) , viewHolder.getAdapterPosition());
            }
        });

        viewHolder.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareingImage(new File(filePathList.get(viewHolder.getAdapterPosition())), context);

            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppASController.doNotShowOpenApp=true;
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Below API 24 a plain file URI is passed; from 24 on a FileProvider content URI,
                // readable through the granted read permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(new File(filepath)), "image/jpeg");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filepath)), "image/jpeg");
                }
                context.startActivity(intent);
            }
        });

        // Uses the bind position, not the adapter position, to read the path for the length log.
        String imagePath = filePathList.get(position);

        long fileLegth = new File(imagePath).length();
        System.out.println("errrrrrrrrrr" + fileLegth + "___" + position);
    }

    @Override
    public int getItemCount() {
        return filePathList.size();
    }

    /**
     * Finds the image and the delete and share buttons once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_img, delete_iv, share_iv;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);

            delete_iv = itemView.findViewById(R.id.delete_iv);

            share_iv = itemView.findViewById(R.id.share_iv);

        }
    }

    public void deleteDialogBox(String imagpath, int position) {

        final Dialog dailog = new Dialog(context);
        // requestWindowFeature runs before setContentView, as Android requires for window
        // features.
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.setContentView(R.layout.editor_delete_dailog);
        final ImageView submit = dailog.findViewById(R.id.submit);
        final ImageView cancel = dailog.findViewById(R.id.cancel);

        submit.setOnClickListener(view -> {

            dailog.dismiss();
                // The file comes from the position captured when the delete button was tapped.
                File file = new File(filePathList.get(position));

                // When the delete fails nothing else happens; the dialog has already been
                // dismissed.
                if (file.delete()) {
                    // Passes an image MIME type and no completion callback.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
                    Toast.makeText(context, "Image Deleted Successfully...", Toast.LENGTH_SHORT).show();

                    notifyItemRemoved(position);
                    // remove(Object) drops the first path equal to imagpath, which with duplicate
                    // paths need not be the one at position.
                    filePathList.remove(imagpath);

                }

        });
        cancel.setOnClickListener(view -> dailog.dismiss());
        dailog.show();
    }

    /**
     * Builds a content URI through the package's .provider authority, adds the store address as
     * text and opens a chooser; a null file does nothing.
     */
    public static void shareingImage(File imagepath, Context context) {
        if (imagepath != null) {

            Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagepath);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType("image/*");
            context.startActivity(Intent.createChooser(sharingIntent, "Sharing via.."));
        }

    }


}
