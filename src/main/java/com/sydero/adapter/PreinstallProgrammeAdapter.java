/*
 * Lists apps in a RecyclerView with a single row type, filling icon, name, version code and a size
 * string only for system apps. Sizes come from a separate list of strings matched to the apps by
 * index. Both lists must therefore keep the same order, and codeSizes needs an entry at every
 * system-app position that gets bound.
 */
package com.sydero.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.bean.AppInfo;

import java.util.List;

public class PreinstallProgrammeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Item种类
     */
    private static final int ITEM_PROGRAMME=0x12;
    private Activity activity;
    /**
     * Overwritten on each create call; binding uses the holder it is passed.
     */
    private itemProgrammeViewHolder mItemProgrammeViewHolder;

    private List<AppInfo> appInfos;
    /**
     * Read by adapter position, so its entries line up with appInfos by index, not by count of
     * system apps.
     */
    private List<String> codeSizes;
    public PreinstallProgrammeAdapter(Activity activity, List<AppInfo> appInfos, List<String> codeSizes) {
        this.activity=activity;
        this.appInfos=appInfos;
        this.codeSizes=codeSizes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One layout serves every row; viewType is not consulted.
            View view=activity.getLayoutInflater().inflate(R.layout.viewholder_pre_item_programme,null);
            mItemProgrammeViewHolder=new itemProgrammeViewHolder(view);
        return mItemProgrammeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            // Rows for non-system apps are left blank, yet they still take a position because
            // getItemCount counts every entry. A recycled holder is cleared of the app it showed.
            if (appInfos.get(position).isSystem) {
                ((itemProgrammeViewHolder) viewHolder).mProgrammeIcon.setImageDrawable(appInfos.get(position).getIcon());
                ((itemProgrammeViewHolder) viewHolder).mProgrammeStorage.setText(codeSizes.get(position));
                ((itemProgrammeViewHolder) viewHolder).mProgrammeVersionCode.setText(appInfos.get(position).getVersionCode());
                ((itemProgrammeViewHolder) viewHolder).mProgrammeName.setText(appInfos.get(position).getName());
            } else {
                ((itemProgrammeViewHolder) viewHolder).mProgrammeIcon.setImageDrawable(null);
                ((itemProgrammeViewHolder) viewHolder).mProgrammeStorage.setText("");
                ((itemProgrammeViewHolder) viewHolder).mProgrammeVersionCode.setText("");
                ((itemProgrammeViewHolder) viewHolder).mProgrammeName.setText("");
            }

    }

    @Override
    public int getItemCount() {
        // Counts every app: 10 apps with 3 system apps give 10 rows, 7 of them blank.
        return appInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single type lets RecyclerView reuse any holder for any row.
        return ITEM_PROGRAMME;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 软件ViewHolder
     */
    class itemProgrammeViewHolder extends RecyclerView.ViewHolder {
        ImageView mProgrammeIcon;
        TextView mProgrammeName, mProgrammeVersionCode, mProgrammeStorage;
        @SuppressLint("ResourceType")
        public itemProgrammeViewHolder(View itemView) {
            super(itemView);
            mProgrammeIcon = itemView.findViewById(R.id.programme_icon);
            mProgrammeName = itemView.findViewById(R.id.programme_name);
            // The version code goes into the view with the install-time id.
            mProgrammeVersionCode = itemView.findViewById(R.id.programme_install_time);
            mProgrammeStorage = itemView.findViewById(R.id.programme_storage);
        }
    }
}
