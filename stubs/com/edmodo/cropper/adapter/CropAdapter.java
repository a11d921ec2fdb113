// Stand-in for the cropper's aspect-ratio list adapter (the rest of the cropper is com.edmodo:cropper).
package com.edmodo.cropper.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.model.CropModel;

public class CropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onItemClick(CropModel model);
    }

    private final CropModel[] models = {
            new CropModel("自由", false, 1, 1),
            new CropModel("1:1", true, 1, 1),
            new CropModel("3:4", true, 3, 4),
            new CropModel("4:3", true, 4, 3),
            new CropModel("9:16", true, 9, 16),
            new CropModel("16:9", true, 16, 9)
    };
    private int checkColor = Color.RED;
    private int checked;
    private Listener listener;

    public CropAdapter setCheckColor(int checkColor) {
        this.checkColor = checkColor;
        return this;
    }

    public CropAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(models[position].getName());
        row.setTextColor(position == checked ? checkColor : Color.GRAY);
        row.setOnClickListener(v -> {
            checked = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(models[checked]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.length;
    }
}
