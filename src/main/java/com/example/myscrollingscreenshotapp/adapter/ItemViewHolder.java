/*
 * Holds the views of one image row for Adapter_ViewItem: the image and the delete and share
 * buttons, looked up once when the row is inflated.
 */
package com.example.myscrollingscreenshotapp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myscrollingscreenshotapp.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    ImageView iv_img, delete_iv, share_iv;
    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);

        iv_img = itemView.findViewById(R.id.iv_img);

        delete_iv = itemView.findViewById(R.id.delete_iv);

        share_iv = itemView.findViewById(R.id.share_iv);

    }

}
