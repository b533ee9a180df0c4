/*
 * Binds a list of themes to item_theme rows: the name as text, the preview image loaded by Glide,
 * and a tap that opens the item's storeUrl with ACTION_VIEW, or shows an error toast when that
 * fails. The list is held by reference. dataChanged replaces it whole and redraws every row. The
 * wallpaper grid uses the same adapter.
 */
package com.dortanix.theme.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dortanix.theme.R;
import com.dortanix.theme.network.data.SmsThemeItem;

import java.util.List;

public class HotThemesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * Public, so other code reads it directly; getItemCount and binding assume it is not null.
     */
    public List<SmsThemeItem> data;

    public HotThemesAdapter(Context context, List<SmsThemeItem> data) {
        this.context = context;
        this.data = data;
    }

    public void dataChanged(List<SmsThemeItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's views
        // are looked up again with findViewById on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmsThemeItem item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvThemeName)).setText(item.name);
        Glide.with(context).load(item.image).into((ImageView) holder.itemView.findViewById(R.id.ivThemePreview));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, such as no app that handles the URI or a null storeUrl that makes
                // Uri.parse throw, becomes the error toast instead of a crash.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.storeUrl)));
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
