/*
 * Scans app caches, lists each result as it arrives and then cleans them through a bound
 * CleanerService. ScanUtil calls onScanProgressUpdated for each found item, which appends it to
 * the adapter and grows the running total, and onScanCompleted then swaps in the final list and
 * sets finish. Pressing clean starts a removal animation whose end calls the service, and
 * onCleanCompleted saves the totals, returns the size to the caller and closes the screen. Each
 * @Bindable setter calls notifyPropertyChanged so the layout, which gets this activity as its view
 * model in loadData, redraws on every change.
 */
package com.sydero.page.activity.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.databinding.Bindable
import android.os.Bundle
import android.os.IBinder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.sydero.BR
import com.sydero.R
import com.sydero.adapter.AdapterCache
import com.sydero.base.mvvm.BaseMvvmActivity
import com.sydero.bean.CacheListItem
import com.sydero.databinding.AScanBinding
import com.sydero.service.CleanerService
import com.sydero.utils.AppUtil
import com.sydero.utils.ScanUtil
import com.sydero.view.animator.MyItemAnimator

import lib.frame.module.ui.OnClick
import lib.frame.utils.SpHelper

class ScanActivity : BaseMvvmActivity<AScanBinding>(), ScanUtil.OnActionListener, CleanerService.OnActionListener {

    override fun onScanStarted(context: Context) {
    }
 
    lateinit var scanUtil: ScanUtil

    lateinit var adapter: AdapterCache
    private var isBind: Boolean = false
    private var isScan: Boolean = false

    val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    @Bindable
    var scaned: String = ""
        set(scaned) {
            field = scaned
            notifyPropertyChanged(BR.scaned)
        }

    @Bindable
    var cache: Double = 0.0
        set(cache) {
            field = cache
            notifyPropertyChanged(BR.cache)
        }

    @Bindable
    var scaning: String = ""
        set(scaning) {
            field = scaning
            notifyPropertyChanged(BR.scaning)
        }


    private var isCleanComplete: Boolean = true

    /**
     * 是否已经扫描过了
     */
    private var mAlreadyScanned: Boolean = false
    private var mCacheListItem: ArrayList<CacheListItem> = ArrayList()

    private var mCleanerService: CleanerService? = null

    @Bindable
    var finish: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.finish)
        }


    /**
     * Registers this activity as the service's listener once bound, so clean results reach
     * onCleanCompleted, and clears the listener again on disconnect.
     */
    private var mServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mCleanerService!!.setOnActionListener(null)
            mCleanerService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mCleanerService = (service as CleanerService.CleanerServiceBinder).service
            mCleanerService!!.setOnActionListener(this@ScanActivity)
        }
    }

    override fun setRootView() {
        super.setRootView()
        rootViewId = R.layout.a_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanUtil = ScanUtil(mContext)
        scanUtil.setOnActionListener(this)
        //开始扫描
        scanUtil.scanCache()
    }


    override fun initView() {
        // isBind records whether the bind request succeeded, so onDestroy unbinds only in that
        // case.
        isBind = bindService(Intent(this, CleanerService::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)
        adapter = AdapterCache(mContext)
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        super.loadData()
        mBinding.viewModel = this
    }


    @OnClick(R.id.a_scan_stop, R.id.a_scan_clean)
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.a_scan_stop ->
                finish()

            R.id.a_scan_clean -> {
                // The clean call waits for the item animator to report a finished animation, so
                // the list visibly empties before cleaning; it needs mCleanerService to have been
                // set by onServiceConnected.
                val animator = object : MyItemAnimator() {
                    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder?) {
                        super.onAnimationFinished(viewHolder)
                        mCleanerService!!.cleanCache()
                    }
                }
                val recyclerView = findViewById<RecyclerView>(R.id.a_scan_list)
                recyclerView.setItemAnimator(animator)

                // Removing the adapter data is what starts the animations that lead to cleanCache.
                adapter.removeData()
            }
        }
    }


    override fun onScanProgressUpdated(context: Context, cacheListItem: CacheListItem) {
        // scaned is set from cache before this item's size is added, so it shows the total of the
        // items reported so far.
        scaned = AppUtil.doubleToString(cache)
        scaning = getString(R.string.scaning, cacheListItem.getApplicationName())
        // Divides the size by 1024 twice, so 5242880 adds 5.0 to the total.
        cache += cacheListItem.cacheSize.toDouble() / 1024 / 1024
        mCacheListItem.add(cacheListItem)
        adapter.setLists(mCacheListItem)
        // Notifies only the new last position, so the list animates one insertion rather than
        // redrawing everything.
        adapter.notifyItemInserted(mCacheListItem.size - 1)
        isScan = true
    }


    override fun onScanCompleted(context: Context, apps: List<CacheListItem>) {
        if (!mAlreadyScanned) {
            mAlreadyScanned = true

        }
        finish = true
        scaning = mContext.getString(R.string.sacnComplete)
        // Replaces the incrementally built list with the complete list from the scanner.
        adapter.setLists(apps)
        adapter.notifyDataSetChanged()
        scaned = AppUtil.doubleToString(cache)
        isScan = false
        // Allows the next onCleanCompleted to run its body once.
        isCleanComplete = true
    }

    override fun onCleanStarted(context: Context) {}


    override fun onCleanCompleted(context: Context, cacheSize: Long) {
        // The saved and returned size comes from scanUtil.getCacheSize(), not from the cacheSize
        // argument.
        val cSize = scanUtil.getCacheSize()
        // Guard so repeated completion callbacks do not add the same size twice; it is reset to
        // false below and set true again only by a new scan completion.
        if (isCleanComplete) {
            mCacheListItem.clear()
            adapter.notifyDataSetChanged()
            DisplayToast(R.string.cleanfinish)
            SpHelper.getInstance(mContext).setLong("lasttime", System.currentTimeMillis())
            // The cachesize and cachetotalsize counters both grow by cSize, so 200 stored plus 50
            // cleaned stores 250 in each.
            var size = SpHelper.getInstance(mContext).getLong("cachesize", 0L)
            var totalSize = SpHelper.getInstance(mContext).getLong("cachetotalsize", 0L)
            size += cSize
            totalSize += cSize
            SpHelper.getInstance(mContext).setLong("cachesize", size)
            SpHelper.getInstance(mContext).setLong("cachetotalsize", totalSize)
            // Hands the cleaned size back to the calling activity under the extra "size" before
            // closing.
            setResult(RESULT_OK, intent.putExtra("size", cSize))
            isCleanComplete = false
            finish()
        }
    }


    override  fun onDestroy() {
        if (isBind) {
            unbindService(mServiceConnection)
            isBind = false
        }
        // Stops the scanner so no progress callbacks arrive after the screen is gone.
        scanUtil.stopScan()
        super.onDestroy()
    }
}
