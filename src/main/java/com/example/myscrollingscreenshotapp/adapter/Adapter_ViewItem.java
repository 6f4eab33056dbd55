/*
 * Feeds a RecyclerView with image file paths and native ads kept together in one list. setData
 * fills objectArrayList with paths, setAds collects ads, and MixData then places ads among the
 * paths; getItemViewType tells the two kinds apart by checking for a NativeAd, so one list drives
 * both row layouts. Path rows load their image with Glide and offer delete, share and
 * open-in-viewer actions, while ad rows hand their ad to AdTemplateViewHolder. Deleting removes
 * the file, asks the media scanner to rescan its path and drops the row at its position.
 */
package com.example.myscrollingscreenshotapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.R;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Adapter_ViewItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Rows are read from objectArrayList; this list is only null-checked before a delete and its
     * size logged.
     */
    private final List<String> dataList;
    /**
     * Rows in display order, String paths and NativeAd objects; every position lookup and cast in
     * the adapter goes through this list.
     */
    private final ArrayList<Object> objectArrayList = new ArrayList<>();
    private final static int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Set on each ad bind from that ad's media aspect ratio and kept as adapter state between
     * binds.
     */
    int viewAdsType = 0;
    /**
     * Spacing of inserted ads in MixData, counted in entries of the list before mixing.
     */
    static int OFFSET = 3;
    /**
     * Pool of loaded ads; MixData picks from it at random, so one ad may fill several slots.
     */
    private final ArrayList<NativeAd> adArrayList = new ArrayList<>();

    public Adapter_ViewItem(Activity activity, List<String> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    /**
     * Rebuilds objectArrayList with an ad before source index OFFSET, 2*OFFSET and so on. With 7
     * paths and OFFSET 3, ads go in at i=3 and i=6, giving path0 path1 path2 ad path3 path4 path5
     * ad path6, 9 rows. Does nothing while either list is empty and does not notify the
     * RecyclerView, so the caller has to. Run on an already mixed list, existing ads count as
     * items and new ads are added among them.
     */
    public void MixData() {
        if (objectArrayList.size() == 0) return;

        if (adArrayList.size() == 0) return;

        // Insert a randomly chosen ad before every OFFSET-th item
        ArrayList<Object> mixedList = new ArrayList<>();

        int lastAdSlot = 0;
        for (int i = 0; i < objectArrayList.size(); i++) {
            if (lastAdSlot + OFFSET == i) {
                lastAdSlot = lastAdSlot + OFFSET;
                int index = new Random().nextInt(adArrayList.size());
                mixedList.add(adArrayList.get(index));
            }
            mixedList.add(objectArrayList.get(i));
        }
        // Refills the same final list in place, since getItemCount and every lookup read this
        // field.
        objectArrayList.clear();
        objectArrayList.addAll(mixedList);
        System.out.println("yyyyyyyyyyyyyyyyyy999--=" + objectArrayList.size() + "::" + mixedList.size() + "::" + adArrayList.size() + "::" + dataList.size());

    }

    /**
     * Appends to the pool; repeated calls accumulate ads, and none are placed until MixData runs.
     */
    public void setAds(ArrayList<NativeAd> nativeAdArrayList) {
        adArrayList.addAll(nativeAdArrayList);
    }


    /**
     * Replaces the displayed list. MixData has to run afterwards for ads to be placed among
     * these paths.
     */
    public void setData(ArrayList<String> mList) {
        // Any ads mixed in earlier are cleared along with the old paths.
        objectArrayList.clear();
        objectArrayList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Ad rows use the native ad layout inflated from the activity; path rows use the image
        // item layout.
        if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.native_sample_item, parent, false);
            return new AdTemplateViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.img_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_AD) {
            // The cast holds because getItemViewType reports TYPE_AD only for NativeAd entries.
            NativeAd nativeAD = (NativeAd) objectArrayList.get(position);
            // A ratio below 0.90, e.g. a 9:16 media at about 0.56, sets 1; a 16:9 media at about
            // 1.78 or an ad without media content sets 0.
            if (nativeAD.getMediaContent() != null && nativeAD.getMediaContent().getAspectRatio() < .90) {
                viewAdsType = 1;
            } else {
                viewAdsType = 0;
            }

            AdTemplateViewHolder templateHolder = (AdTemplateViewHolder) holder;
            System.out.println("vvvvvvvvvvvvvvvvvvvvvvvtypeAds1-=" + viewAdsType);

            if (nativeAD != null) templateHolder.setNativeAd(nativeAD);

        } else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The path is read at the holder's current adapter position and captured by the open
            // and share listeners below.
            String filepath = (String) objectArrayList.get(holder.getAdapterPosition());
            RequestOptions options = RequestOptions.overrideOf(600, 300)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(activity).load(filepath).placeholder(R.drawable.img_loading).into(itemHolder.iv_img);

            itemHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is looked up at tap time; deleteDialogBox uses it, not the captured
                    // path, to find the file.
                    deleteDialogBox(filepath, itemHolder.getAdapterPosition());
                }
            });

            itemHolder.share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareingImage(new File(filepath), activity);
                }
            });

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppASController.doNotShowOpenApp = true;
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Lets the viewer app read the content URI handed out by the FileProvider.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Below API 24 a file URI is built from the path. From API 24 the file goes
                    // out as its FileProvider content URI, as shareingImage builds it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(new File(filepath)), "image/jpeg");
                    } else {
                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filepath)), "image/jpeg");
                    }
                    activity.startActivity(intent);
                }
            });


            long fileLegth = new File(filepath).length();
            System.out.println("errrrrrrrrrr" + fileLegth + "___" + position);
        }


    }


    @Override
    public long getItemId(int position) {
        // IDs equal positions, so a row's ID changes when rows before it are removed.
        return position;
    }


    @Override
    public int getItemCount() {
        return objectArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a NativeAd, here a String path, is a normal row.
        Object object = objectArrayList.get(position);
        return (object instanceof NativeAd) ? TYPE_AD : TYPE_NORMAL;
    }

    /**
     * Sends the file through a chooser as a content URI from the FileProvider whose authority is
     * the package name plus .provider, which has to match the provider declared in the manifest;
     * the text extra carries the app's store address built from the package name. A null file does
     * nothing.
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

    public void deleteDialogBox(String imagpath, int position) {

        final Dialog dailog = new Dialog(activity);
        // The cleared window background lets the custom layout's own shape show;
        // requestWindowFeature has to precede setContentView, or Android throws.
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.setContentView(R.layout.editor_delete_dailog);
        final ImageView submit = dailog.findViewById(R.id.submit);
        final ImageView cancel = dailog.findViewById(R.id.cancel);

        submit.setOnClickListener(view -> {

            dailog.dismiss();

            // The path is read again from objectArrayList at position, so that slot must hold a
            // String.
            if (dataList != null) {

                File file = new File((String) objectArrayList.get(position));
                if (file.exists()) {
                    if (file.delete()) {

                        // Rescans the deleted path so the media store drops its entry.
                        callBroadCast(file.getAbsolutePath());

                        Toast.makeText(activity, "Image Deleted Successfully...", Toast.LENGTH_SHORT).show();


                        // The row is removed only while that slot is still a path row; if the
                        // delete fails, no toast or removal happens.
                        if (getItemViewType(position) == TYPE_NORMAL) {
                            removeAt(position);
                        }
                    }
                } else {
                    Toast.makeText(activity, "File doesn't exist", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(view -> dailog.dismiss());
        dailog.show();
    }

    public void removeAt(int position) {
        // notifyItemRangeChanged from position to the end rebinds the rows that moved up so their
        // holders see new positions, e.g. removing row 2 of 6 rebinds rows 2 through 4.
        objectArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, objectArrayList.size());
    }

    public void callBroadCast(String path) {
        Log.e("-->", " >= 14");
        // A null MIME type lets the scanner infer it from the file; the callback only logs the
        // path and the resulting URI.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null,
                (path1, uri) -> {
                    Log.i("ExternalStorage", "Scanned " + path1 + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                });
    }
}
