/*
 * Runs the home screen of a storage and memory cleaner. On setup it measures used disk and RAM,
 * shows both as wave gauges and percentage strings, and binds itself as the layout's view model so
 * the daily and weekly cleaned totals read from SpHelper appear on screen. Pressing the scan
 * animation either starts a scan for a result or, if the last clean was recent, jumps straight to
 * the finish screen. The scan result comes back through onActivityResult. Separately, loadData
 * asks for version info, and a newer version opens an update dialog whose buttons are routed back
 * into onClick.
 */
package com.sydero.page.activity.main

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.Bindable
import android.net.Uri
import android.support.v4.widget.DrawerLayout
import android.text.format.DateUtils
import android.text.format.Time
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.sydero.BR
import com.sydero.R
import com.sydero.base.mvvm.BaseMvvmActivity
import com.sydero.bean.VersionInfo
import com.sydero.databinding.AMainBinding
import com.sydero.logic.LogicRequest
import com.sydero.utils.AppUtil
import com.sydero.utils.StorageUtil
import com.sydero.utils.downloadApkUtil
import com.sydero.utils.getAllProgrammeInfoUtil
import com.sydero.view.dlg.MyUpdateDialog
import com.sydero.view.widget.WaveProgressBar

import lib.frame.module.http.HttpResult
import lib.frame.module.ui.OnClick
import lib.frame.utils.Log
import lib.frame.utils.SpHelper
import lib.frame.utils.SysTools
import lib.frame.utils.SystemTool
import lib.frame.view.widget.WgActionBarBase

class MainActivity : BaseMvvmActivity<AMainBinding>(), WgActionBarBase.OnWgActionBarBaseListener, Animator.AnimatorListener, View.OnTouchListener {


    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 makes the
     * first press always show the toast.
     */
    private var exitTime = 0L

    /**
     * The getter rebuilds the text on every read from the stored "cachesize" and from check(), so
     * notifyPropertyChanged(BR.todayClean) is enough to refresh it; reading it can also reset the
     * weekly total as a side effect of check().
     */
    @Bindable
    var todayClean = ""
        get() = getString(R.string.todayclean, StorageUtil.convertStorage(SpHelper.getInstance(mContext).getLong("cachesize", 0)))+","+check()

    /**
     * These strings have no change notification, so the binding shows whatever initView left in
     * them when it evaluates.
     */
    var leftStore = ""
    var leftPompro = ""
    var leftStrorePercent = ""
    var leftPomproPercent = ""

    lateinit var mScanLottieMain: LottieAnimationView

    var mDrawLayout: DrawerLayout? = null
    var percentStore: Int = 0
    var percentPompro: Int = 0

    lateinit var myUpdateDialog: MyUpdateDialog

    /**
     * Set only when onHttpCallBack finds a newer version; the update button in onClick reads it,
     * so that click must not happen before the dialog exists.
     */
    lateinit var downlodaurl: String
    lateinit var downloadApkUtil: downloadApkUtil

    override fun setRootView() {
        super.setRootView()
        rootViewId = R.layout.a_main
    }

    override fun initView() {
        // The side length is set before startWaveAnimation so the wave is drawn at the intended
        // size from the start.
        findViewById<WaveProgressBar>(R.id.lottie_memory).side_length = resources.getDimensionPixelOffset(R.dimen.new_357px)

        findViewById<WaveProgressBar>(R.id.lottie_memory).startWaveAnimation()

        findViewById<WaveProgressBar>(R.id.lottie_sd).side_length = resources.getDimensionPixelOffset(R.dimen.new_357px)

        findViewById<WaveProgressBar>(R.id.lottie_sd).startWaveAnimation()


        val sdCardinfo = StorageUtil.getSdCardInfo()
        val systemSpace = StorageUtil.getSystemSpaceInfo()
        downloadApkUtil = downloadApkUtil(mContext)


        var store: Long = 0
        var total: Long = 0
        // Without an SD card only system space counts; otherwise free and total space of both
        // volumes are summed into one gauge.
        if (sdCardinfo != null) {
            store = sdCardinfo.free + systemSpace.free
            total = sdCardinfo.total + systemSpace.total
        } else {
            store = systemSpace.free
            total = systemSpace.total
        }

        var use = total - store

        // Example: 64 GB total with 16 GB free gives use 48 GB, 48/64.0*100 = 75.0, so the gauge
        // shows 75 and the label "75%"; toInt truncates, so 74.9 becomes 74.
        percentStore = (use / total.toDouble() * 100).toInt()
        leftStrorePercent = percentStore.toString() + "%"
        leftStore = String.format("%s/%s", StorageUtil.convertStorage(use), StorageUtil.convertStorage(total))

        findViewById<WaveProgressBar>(R.id.lottie_sd).progress = percentStore

        var availMemory = AppUtil.getAvailMemory(mContext)
        var totalMemory = AppUtil.getTotalMemory()
        var usedMemory = totalMemory - availMemory

        // Same truncating ratio as the storage gauge: 3 GB used of 4 GB total gives 75.
        percentPompro = (usedMemory / totalMemory.toDouble() * 100).toInt()

        findViewById<WaveProgressBar>(R.id.lottie_memory).progress = percentPompro

        leftPomproPercent = percentPompro.toString() + "%"


        leftPompro = String.format("%s/%s", StorageUtil.convertStorage(usedMemory), StorageUtil.convertStorage(totalMemory))

        // "cachesize" holds only the amount cleaned today, so it is cleared when the last clean
        // recorded in "lasttime" was on an earlier day.
        val ISTODAY = DateUtils.isToday(SpHelper.getInstance(mContext).getLong("lasttime", 0L))

        if (!ISTODAY) {
            SpHelper.getInstance(mContext).setLong("cachesize", 0)
        }

        findViewById<TextView>(R.id.serial_number).setOnClickListener(this)

        findViewById<TextView>(R.id.limite_serial_number).setOnClickListener(this)

        findViewById<TextView>(R.id.limite_serial_number).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.programme_manager).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.user_login).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lt_about).setOnClickListener(this)

        findViewById<WgActionBarBase>(R.id.a_main_actionbar).setOnWgActionBarBaseListener(this)

        mScanLottieMain = findViewById(R.id.a_main_scan)
        // Touches on the scan animation go to onTouch, which triggers deal() on release.
        mScanLottieMain.setOnTouchListener(this)


        mScanLottieMain.speed = 1f

        mDrawLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

    }

    /**
     * Only action bar index 1 does anything; it slides the drawer in from the start edge.
     */
    override fun onActionBarClick(index: Int) {
        when (index) {
            1 -> {
                mDrawLayout!!.openDrawer(Gravity.START)
            }
        }

    }

    override fun onBackPressed() {
        // A second press within 2000 ms of the toast sends the user to the home screen instead of
        // finishing, so this activity stays in its task; for example, presses at t=0 and t=1500 go
        // home, while t=0 and t=2500 show the toast twice.
        if (System.currentTimeMillis() - exitTime > 2000) {
            DisplayToast(R.string.touch_again_to_exit)
            exitTime = System.currentTimeMillis()
        } else {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
    }

    /**
     * The annotation names the update dialog's buttons; those views live in the dialog and are
     * also wired to this listener in onHttpCallBack.
     */
    @OnClick(R.id.dlg_update_cancel, R.id.dlg_update_update)
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.limite_serial_number -> {
                goToActivity(SerialNumberActivity::class.java)
            }
            R.id.programme_manager -> {
                goToActivity(ProgrammeManagerActivity::class.java)
            }
            R.id.space -> {
                Log.i("MainActivity", "click space")
            }
            R.id.lt_about -> {
                goToActivity(AboutActivity::class.java)
            }

            R.id.user_login -> {
                if (!SpHelper.getInstance(this).getBoolean("ISLOGIN", false))
                    goToActivity(UserLoginActivity::class.java)
                else
                    goToActivity(UserMessageActivity::class.java)

            }

            // Starts the download with the URL saved from the version response, then closes the
            // dialog.
            R.id.dlg_update_update -> {
                runOnUiThread {
                    //调用下载工具类
                    downloadApkUtil.download(downlodaurl)
                }
                myUpdateDialog.dismiss()
            }
            R.id.dlg_update_cancel -> {
                myUpdateDialog.dismiss()

            }

        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // REQUEST_CLEAN is the code deal() uses to start ScanActivity, so only that scan's OK
        // result is handled; a null data intent is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CLEAN) {

            if (data == null) {
                return
            }
            val ISTODAY = DateUtils.isToday(SpHelper.getInstance(mContext).getLong("lasttime", 0L))

            if (!ISTODAY) {
                SpHelper.getInstance(mContext).setLong("cachesize", 0)
            }

            // Refreshes the bound todayClean text, whose getter rereads the stored totals.
            notifyPropertyChanged(BR.todayClean)

            // The cleaned size from the scan's "size" extra, defaulting to 0, is passed on to the
            // finish screen.
            goToActivity(ScanFinishActivity::class.java, null, arrayOf(data.getLongExtra("size", 0L)))


        }
    }

    override fun loadData() {
        super.loadData()

        // Exposes this activity to the layout, so the @Bindable todayClean and the storage and
        // memory strings become visible.
        mBinding.viewModel = this

        // 获取版本信息
        LogicRequest.checkVersion(ID_GET_VERSION, httpHelper)

    }

    /**
     * On a Monday, the first call whose stored "firsttime" is not today stamps "firsttime" with
     * now and zeroes "cachetotalsize", so the weekly total restarts once a week; it then returns
     * the formatted weekly total.
     */
    fun check(): String {
        var time: Time = Time()
        time.set(System.currentTimeMillis())
        if (time.weekDay == Time.MONDAY) {//如果是周一
            val IsToDay_Week =
                DateUtils.isToday(SpHelper.getInstance(mContext).getLong("firsttime", 0))
            if (!IsToDay_Week) {//判断是否为周一第一次登录
                SpHelper.getInstance(mContext).setLong("firsttime", System.currentTimeMillis())
                //设置第一次登录
                SpHelper.getInstance(mContext).setLong("cachetotalsize", 0)
                //每周清理总量重置为0
            }
        }

        return getString(
            R.string.weekclean,
            StorageUtil.convertStorage(
                SpHelper.getInstance(mContext)
                    .getLong("cachetotalsize", 0)
            )
        )
    }

    override fun <T : Any?> onHttpCallBack(
        resultType: Int,
        reqId: Int,
        resContent: String?,
        reqObject: Any?,
        httpResult: HttpResult<T>?
    ) {
        super.onHttpCallBack(resultType, reqId, resContent, reqObject, httpResult)

        // Acts only on result type 1 for the version request sent from loadData with
        // ID_GET_VERSION.
        if (resultType == 1 && reqId == ID_GET_VERSION) {

            var mVersionInfo: VersionInfo? = HttpResult.getResults(httpResult) as VersionInfo?

            if (mVersionInfo!!.versionCode > SysTools.getVersionCode(mContext)) {

                downlodaurl = mVersionInfo.downloadUrl;


                myUpdateDialog = MyUpdateDialog(mContext!!)
                myUpdateDialog.show()
                myUpdateDialog.setInfo(mVersionInfo.log)

                //点击事件
                myUpdateDialog.updateTextView.setOnClickListener(this)
                myUpdateDialog.cancelTextView.setOnClickListener(this)
            }


        }
    }

    // 跳转到google play 对应的app简介界面
    private fun goToGooglePlay() {
        // Tries the store app's URI scheme first and falls back to a web page for the same
        // package; nothing starts if neither intent resolves.
        val uri = Uri.parse("market://details?id=" + mApp!!.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return
        }

        val uriBrowseGooglePlay =
            Uri.parse("https://play.google.com/store/apps/details?id=" + mApp!!.packageName)
        intent.data = uriBrowseGooglePlay
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home button closes this screen; every other item goes to the default
        // handling.
        return if (item != null && item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    override fun onPause() {
        super.onPause()

        // Closes the download progress dialog, if one is showing, when the activity leaves the
        // foreground.
        if (downloadApkUtil != null && downloadApkUtil.dlg != null
                && downloadApkUtil.dlg!!.isShowing) {
            downloadApkUtil.dlgDismiss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Returning true claims the whole gesture, so the later UP or CANCEL reaches this
        // listener; pressing speeds the animation to 3x, and release hands off to deal().
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                mScanLottieMain.speed = 3f
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                deal()

            }
        }

        return true
    }

    /**
     * The animator callbacks are empty; the scan is driven by touch, not by animation events.
     */
    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }


    /**
     * Puts the animation back to normal speed, then chooses where to go based on the time since
     * the last clean and the OS major version.
     */
    fun deal() {

        mScanLottieMain.speed = 1f

        var version: String = SystemTool.getSystemVersion()

        // 取主版本号（可能为两位数，如 "10"）
        version = version.takeWhile { it.isDigit() }

        var version_num = Integer.parseInt(version)

        val sinceLastClean = System.currentTimeMillis() - SpHelper.getInstance(mContext).getLong("lasttime", 0L);

        // 1800000 ms is 30 minutes; a clean within that window skips scanning and opens the finish
        // screen directly.
        if (sinceLastClean > 1800000) {


            // On major version 8 and above the scan needs usage-stats access; without it the user
            // is sent to the system setting rather than to the scan.
            if (version_num >= 8) {
                val ok = getAllProgrammeInfoUtil.checkUsageStates(this)

                if (ok || version_num < 8) {
                    goToActivity(ScanActivity::class.java, null, null, REQUEST_CLEAN)

                } else {
                    //打开设置页，让用户自己选择权限
                    getAllProgrammeInfoUtil.openUsagePermissionSetting(this)
                }
            } else {
                goToActivity(ScanActivity::class.java, null, null, REQUEST_CLEAN)
            }
        } else {
            goToActivity(ScanFinishActivity::class.java)
        }
    }

    companion object {

        /**
         * Request code that links the ScanActivity launched in deal() to the result handled in
         * onActivityResult.
         */
        private var REQUEST_CLEAN = 1234

        /**
         * Request id that links the version check sent in loadData to its response in
         * onHttpCallBack.
         */
        private var ID_GET_VERSION = 0x0c

    }

}
