/*
 * Shows apps in a RecyclerView split into two groups, those flagged installed and those not. Each
 * group starts with a header row showing its count and summed size. The constructor splits the app
 * list once and fixes where the second header falls, and binding, view typing and the header
 * checks all read that stored position. A parallel list of Booleans, indexed by adapter position,
 * decides for each row whether the checked or the uninstall image is shown. Each row's view
 * carries its position as a tag, and clicks forward that position to a single registered listener.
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
import com.sydero.utils.AppInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions work like this: 0 is the installed header, then the installed apps, then the
 * uninstalled header at uninstallHeaderPosition, then the uninstalled apps. For example, with 3
 * installed and 2 uninstalled apps, uninstallHeaderPosition is 4 and there are 7 positions.
 */
public class ApkManagerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Item种类
     */
    private static final int All_PROGRAMME=0x11;
    /**
     * View type codes; the three values only need to differ from each other.
     */
    private static final int ITEM_PROGRAMME=0x12;
    private static final int UNINSTALL_PROGRAMME=0x13;
    private Activity activity;
    /**
     * Each holds the last holder of its kind; every onCreateViewHolder call overwrites it, and
     * binding uses the holder it is passed instead.
     */
    private allProgrammeViewHolder mAllProgrammeViewHolder;
    private itemProgrammeViewHolder mItemProgrammeViewHolder;
    private unistallProgrammeViewHolder mUninstallProgrammeViewHolder;
    private OnItemClickListener mItemClickListener;
    /**
     * Adapter position of the uninstalled header, one past the last installed item.
     */
    private  int uninstallHeaderPosition;
    /**
     * Indexed by adapter position with headers included, not by app index, so it needs at least
     * getItemCount entries for every position to bind.
     */
    private List<Boolean> isInstalls;

    private List<AppInfo> appInfos;
    private List<AppInfo> installAppInfos;
    private List<AppInfo> unInstallAppInfos;

    /**
     * Sums of apkSize for each group, shown in the headers after long2String formatting.
     */
    private long unInstallApkSize;
    private long installApkSize;
    public ApkManagerAdapter(Activity activity, List<AppInfo> appInfos, List<Boolean> isInstalls) {
        this.activity=activity;
        this.appInfos=appInfos;
        this.isInstalls=isInstalls;
        // The split lists, size totals and uninstallHeaderPosition are computed only here. Later
        // changes to appInfos are not reflected in them, but getItemCount reads appInfos each time.
        calculateIsInstallCount();
    }

    /**
     * Walks appInfos once, putting each app into one of two lists by its isInstall flag and adding
     * its apkSize to that list's total. Example: flags true, false, true give 2 installed apps, so
     * uninstallHeaderPosition becomes 3.
     */
    private void calculateIsInstallCount(){
        unInstallApkSize=0;
        installApkSize=0;
        uninstallHeaderPosition=1;
        installAppInfos=new ArrayList<>();
        unInstallAppInfos=new ArrayList<>();
        for(int i=0;i<appInfos.size();i++){
            if(appInfos.get(i).isInstall){
                installApkSize=installApkSize+appInfos.get(i).apkSize;
                installAppInfos.add(appInfos.get(i));
            }else{
                unInstallApkSize=unInstallApkSize+appInfos.get(i).apkSize;
                unInstallAppInfos.add(appInfos.get(i));
            }
        }
        // With no installed apps the uninstalled header lands at 1, right after the installed
        // header.
        uninstallHeaderPosition=1+installAppInfos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == All_PROGRAMME){
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            View view=activity.getLayoutInflater().inflate(R.layout.viewholder_all_programme,null);
            mAllProgrammeViewHolder=new allProgrammeViewHolder(view);
            // The adapter handles clicks for all three row kinds and reads the position tag set
            // during binding.
            view.setOnClickListener(this);
            return mAllProgrammeViewHolder;
        }else if (viewType==UNINSTALL_PROGRAMME){
            View view=activity.getLayoutInflater().inflate(R.layout.viewholder_uninstall_programme,null);
            mUninstallProgrammeViewHolder=new unistallProgrammeViewHolder(view);
            view.setOnClickListener(this);
            return mUninstallProgrammeViewHolder;
        }else {
            View view=activity.getLayoutInflater().inflate(R.layout.viewholder_item_programme,null);
            mItemProgrammeViewHolder=new itemProgrammeViewHolder(view);
            view.setOnClickListener(this);
            return mItemProgrammeViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Both headers are tested before the range checks, so the ranges below see only app rows.
        if (position == 0){
            ((allProgrammeViewHolder) viewHolder).setCount(""+installAppInfos.size());
            ((allProgrammeViewHolder) viewHolder).setAllStorage(AppInfoProvider.long2String(activity.getBaseContext(),installApkSize));
            // The installed header reads its checked state from isInstalls[0].
            if (isInstalls.get(0))
                ((allProgrammeViewHolder) viewHolder).allInstall.setImageResource(R.mipmap.install_check);
            else
                ((allProgrammeViewHolder) viewHolder).allInstall.setImageResource(R.mipmap.btn_uninstall);
            ((allProgrammeViewHolder) viewHolder).itemView.setTag(position);
        }else if (position==uninstallHeaderPosition){
            ((unistallProgrammeViewHolder) viewHolder).setCount(""+unInstallAppInfos.size());
            ((unistallProgrammeViewHolder) viewHolder).setAllStorage(AppInfoProvider.long2String(activity.getBaseContext(),unInstallApkSize));
            // The uninstalled header's state is stored at its own position in isInstalls.
            if (isInstalls.get(uninstallHeaderPosition))
                ((unistallProgrammeViewHolder) viewHolder).allInstall.setImageResource(R.mipmap.install_check);
            else
                ((unistallProgrammeViewHolder) viewHolder).allInstall.setImageResource(R.mipmap.btn_uninstall);
            ((unistallProgrammeViewHolder) viewHolder).itemView.setTag(position);
        }else if (position<uninstallHeaderPosition){
            ((itemProgrammeViewHolder)viewHolder).mProgrammeIcon.setImageDrawable(installAppInfos.get(position-1).getIcon());
            ((itemProgrammeViewHolder)viewHolder).mProgrammeStorage.setText(AppInfoProvider.long2String(activity.getBaseContext(),installAppInfos.get(position-1).getApkSize()));
            ((itemProgrammeViewHolder)viewHolder).mProgrammeInstallTime.setText(installAppInfos.get(position-1).versionCode);
            ((itemProgrammeViewHolder)viewHolder).mProgrammeName.setText(installAppInfos.get(position-1).getName());
            // Installed items sit at positions 1 to uninstallHeaderPosition-1. Position i shows
            // installAppInfos[i-1], but its state is read from isInstalls[i].
            if (isInstalls.get(position))
                ((itemProgrammeViewHolder)viewHolder).mProgrammeImg.setImageResource(R.mipmap.install_check);
            else
                ((itemProgrammeViewHolder)viewHolder).mProgrammeImg.setImageResource(R.mipmap.btn_uninstall);
            ((itemProgrammeViewHolder) viewHolder).itemView.setTag(position);
        }else if (position>uninstallHeaderPosition){
            ((itemProgrammeViewHolder)viewHolder).mProgrammeIcon.setImageDrawable(unInstallAppInfos.get(position-2-installAppInfos.size()).getIcon());
            ((itemProgrammeViewHolder)viewHolder).mProgrammeStorage.setText(AppInfoProvider.long2String(activity.getBaseContext(),unInstallAppInfos.get(position-2-installAppInfos.size()).getApkSize()));
            ((itemProgrammeViewHolder)viewHolder).mProgrammeInstallTime.setText(unInstallAppInfos.get(position-2-installAppInfos.size()).versionCode);
            ((itemProgrammeViewHolder)viewHolder).mProgrammeName.setText(unInstallAppInfos.get(position-2-installAppInfos.size()).getName());
            // The rows above use index position-2-installed count, skipping both headers and the
            // installed items: with 3 installed apps, position 5 shows unInstallAppInfos[0]. As
            // with installed rows, the state is read at the raw position.
            if (isInstalls.get(position))
                ((itemProgrammeViewHolder)viewHolder).mProgrammeImg.setImageResource(R.mipmap.install_check);
            else
                ((itemProgrammeViewHolder)viewHolder).mProgrammeImg.setImageResource(R.mipmap.btn_uninstall);
            ((itemProgrammeViewHolder) viewHolder).itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Both headers are always counted, so an empty group still shows its header with a count
        // of 0.
        return appInfos.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and uninstallHeaderPosition get header types. Every other position must
        // be an app item.
        if (position==0){
            return All_PROGRAMME;
        }else if (position==uninstallHeaderPosition){
            return UNINSTALL_PROGRAMME;
        }else {
            return ITEM_PROGRAMME;
        }
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // The tag is the Integer position stored during binding, so the listener gets
            // header-inclusive positions, not app indexes.
            mItemClickListener.onItemClick((Integer)view.getTag());
        }
    }

    /**
     * Callback for row taps; the headers report positions 0 and uninstallHeaderPosition like any
     * other row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Replaces any earlier listener; null stops clicks from being forwarded.
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 已安装apk分组标题
     */
    class allProgrammeViewHolder extends RecyclerView.ViewHolder {
        private TextView count;
        private TextView allStorage;
        /**
         * Public so onBindViewHolder can set its image directly.
         */
        public ImageView allInstall;
        @SuppressLint("ResourceType")
        public allProgrammeViewHolder(View itemView) {
            super(itemView);
            count=itemView.findViewById(R.id.programme_count);
            allStorage=itemView.findViewById(R.id.programme_storage);
            allInstall=itemView.findViewById(R.id.ck_programme_uninstall);
        }
        public void setCount(String countStr){
            count.setText(countStr);
        }
        public void setAllStorage(String allStr){
            allStorage.setText(allStr);
        }
    }

    /**
     * 软件ViewHolder
     */
    class itemProgrammeViewHolder extends RecyclerView.ViewHolder {
        ImageView mProgrammeIcon;
        /**
         * mProgrammeInstallTime is filled with the app's versionCode during binding.
         */
        TextView mProgrammeName,mProgrammeInstallTime,mProgrammeStorage;
        ImageView mProgrammeImg;
        @SuppressLint("ResourceType")
        public  itemProgrammeViewHolder(View itemView) {
            super(itemView);
            mProgrammeIcon=itemView.findViewById(R.id.programme_icon);
            mProgrammeName=itemView.findViewById(R.id.programme_name);
            mProgrammeInstallTime=itemView.findViewById(R.id.programme_install_time);
            mProgrammeStorage=itemView.findViewById(R.id.programme_storage);
            mProgrammeImg=itemView.findViewById(R.id.ck_programme_uninstall);
        }
    }

    /**
     * 未安装apk分组标题
     */
    class unistallProgrammeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same fields, ids and setters as the installed header holder; only the layout and view
         * type differ.
         */
        private TextView count;
        private TextView allStorage;
        public ImageView allInstall;
        @SuppressLint("ResourceType")
        public unistallProgrammeViewHolder(View itemView) {
            super(itemView);
            count=itemView.findViewById(R.id.programme_count);
            allStorage=itemView.findViewById(R.id.programme_storage);
            allInstall=itemView.findViewById(R.id.ck_programme_uninstall);
        }

        public void setCount(String countStr){
            count.setText(countStr);
        }
        public void setAllStorage(String allStr){
            allStorage.setText(allStr);
        }
    }

}
