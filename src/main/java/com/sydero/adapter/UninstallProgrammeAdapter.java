/*
 * Feeds a RecyclerView list of installed apps in which position 0 is a summary header and every
 * later position is one app row. getItemViewType picks the row type by position,
 * onCreateViewHolder inflates the matching layout and makes the adapter its click listener, and
 * onBindViewHolder fills the row from three lists read at the same index: appInfos, codeSizes and
 * isUninstall. Each bound view is tagged with its position, which onClick passes to the registered
 * OnItemClickListener.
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

import lib.frame.utils.DateUtil;

public class UninstallProgrammeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Activity activity;
    private List<AppInfo> appInfos;
    /**
     * Read at the same index as appInfos: row p shows codeSizes.get(p), so this list needs at
     * least as many entries as appInfos.
     */
    private List<String> codeSizes;
    private String totalDes;
    private OnItemClickListener mItemClickListener;
    /**
     * Selection flags by position, with index 0 for the header; when null, onBindViewHolder sets
     * no selection icon at all.
     */
    private List<Boolean> isUninstall;
    /**
     * These two values only tell the row types apart; any type other than All_PROGRAMME gets the
     * app row layout.
     */
    private static final int All_PROGRAMME = 0x11;
    private static final int ITEM_PROGRAMME = 0x12;
    /**
     * Each holds only the most recently created holder of its type; RecyclerView may create
     * several of each.
     */
    private allProgrammeViewHolder mAllProgrammeViewHolder;
    private itemProgrammeViewHolder mItemProgrammeViewHolder;

    public UninstallProgrammeAdapter(Activity activity, List<AppInfo> appInfos, List<String> codeSizes, String totalDes, List<Boolean> isUninstall) {
        this.activity = activity;
        this.appInfos = appInfos;
        this.codeSizes = codeSizes;
        this.totalDes = totalDes;
        this.isUninstall = isUninstall;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == All_PROGRAMME) {
            // With a null parent, the root's XML layout width and height are not applied to the
            // inflated view.
            View view = activity.getLayoutInflater().inflate(R.layout.viewholder_all_programme, null);
            mAllProgrammeViewHolder = new allProgrammeViewHolder(view);
            // onClick depends on the position tag that onBindViewHolder sets on this same view.
            view.setOnClickListener(this);
            return mAllProgrammeViewHolder;
        } else {
            View view = activity.getLayoutInflater().inflate(R.layout.viewholder_item_programme, null);
            mItemProgrammeViewHolder = new UninstallProgrammeAdapter.itemProgrammeViewHolder(view);
            view.setOnClickListener(this);
            return mItemProgrammeViewHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row count is appInfos.size() and row p reads index p, so index 0 of every list
        // belongs to the header row.
        if (position == 0) {
            allProgrammeViewHolder vh = (allProgrammeViewHolder) holder;
            // The header count is the full size of appInfos, turned into text.
            vh.setCount(appInfos.size() + "");
            vh.setAllStorage(totalDes);
            if (isUninstall != null) {
                if (isUninstall.get(0)) {
                    vh.allInstall.setImageResource(R.mipmap.install_check);
                } else {
                    vh.allInstall.setImageResource(R.mipmap.btn_uninstall);
                }
            }
            // The tag is rewritten on every bind, so a recycled view reports its current position
            // when clicked.
            vh.itemView.setTag(position);
        } else {
            itemProgrammeViewHolder vh = (UninstallProgrammeAdapter.itemProgrammeViewHolder) holder;
            // Icon, name and update time come from appInfos at this position; the size text comes
            // from codeSizes.
            vh.mProgrammeIcon.setImageDrawable(appInfos.get(position).getIcon());
            vh.mProgrammeStorage.setText(codeSizes.get(position));
            vh.mProgrammeInstallTime.setText(DateUtil.getDay(appInfos.get(position).getAppLastUpdateTime()));
            vh.mProgrammeName.setText(appInfos.get(position).getName());
            if (isUninstall != null) {
                if (isUninstall.get(position)) {
                    vh.mProgrammeImg.setImageResource(R.mipmap.install_check);
                } else {
                    vh.mProgrammeImg.setImageResource(R.mipmap.btn_uninstall);
                }
            }
            vh.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Includes the header row at position 0.
        return appInfos.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setItemClickListener is called are ignored.
        if (mItemClickListener != null) {
            // getTag returns the Integer stored at bind time; the cast unboxes it to the row
            // position.
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    class itemProgrammeViewHolder extends RecyclerView.ViewHolder {

        ImageView mProgrammeIcon, mProgrammeImg;
        TextView mProgrammeName, mProgrammeStorage, mProgrammeInstallTime;

        @SuppressLint("ResourceType")
        public itemProgrammeViewHolder(View view) {
            super(view);
            mProgrammeIcon = view.findViewById(R.id.programme_icon);
            mProgrammeName = view.findViewById(R.id.programme_name);
            mProgrammeInstallTime = view.findViewById(R.id.programme_install_time);
            mProgrammeStorage = view.findViewById(R.id.programme_storage);
            mProgrammeImg = view.findViewById(R.id.ck_programme_uninstall);

        }
    }

    /**
     * The header holder looks up programme_storage and ck_programme_uninstall, the same ids the
     * app row uses, in its own layout.
     */
    class allProgrammeViewHolder extends RecyclerView.ViewHolder {

        private TextView count, allStorage;
        public ImageView allInstall;

        @SuppressLint("ResourceType")
        public allProgrammeViewHolder(View view) {
            super(view);
            count = view.findViewById(R.id.programme_count);
            allStorage = view.findViewById(R.id.programme_storage);
            allInstall = view.findViewById(R.id.ck_programme_uninstall);
        }

        public void setAllStorage(String allStorage) {
            this.allStorage.setText(allStorage);
        }

        public void setCount(String str) {
            this.count.setText(str);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; for example, position 3 returns ITEM_PROGRAMME.
        if (position == 0) {
            return All_PROGRAMME;
        } else {
            return ITEM_PROGRAMME;
        }
    }
}
