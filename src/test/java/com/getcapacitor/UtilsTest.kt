/*
 * Robolectric tests for the WhatsApp helpers in two Utils classes, the bills folder, and the PDF
 * bill download with its dialogs. Before each test, the main screen is opened through the real
 * launcher with the intro marked as seen. Each test instance owns a small HTTP server on a free
 * local port, which serves the bill bytes to the download. The download helper hands Utils that
 * server's address, then idles the main looper until the progress dialog hides. Intents that the
 * code starts are read back from the activity's shadow.
 */
package com.getcapacitor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.TextView

import com.elnolin.app.sharedpref.AppPref
import com.getcapacitor.android.R
import com.sun.net.httpserver.HttpServer
import com.tellatra.bakeryapp.launch
import com.tellatra.bakeryapp.utils.AppExtensions

import java.io.File
import java.net.InetSocketAddress

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    /**
     * The bill's 13 bytes are both served and compared with the saved file, so the file is checked
     * byte for byte.
     */
    private val bill = "%PDF-1.4 bill".toByteArray()
    /**
     * Port 0 lets the system pick a free port, which download reads back from server.address.
     * JUnit builds a new UtilsTest for each test, so each test gets its own server, and stopServer
     * stops it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Only /bill.pdf has a context, so the server answers any other path, such as
        // /missing.pdf, with 404. The content length is sent, so progress can be counted against a
        // known total.
        createContext("/bill.pdf") { it.sendResponseHeaders(200, bill.size.toLong()); it.responseBody.use { body -> body.write(bill) } }
        start()
    }
    private lateinit var activity: Activity

    @Before
    fun openMainScreen() {
        // Clearing first keeps the run count and intro flag from leaking between tests. The intro
        // flag is then set so that MainActivity stays open instead of handing over to the intro.
        AppPref.clear()
        AppPref.isAppIntroShown = true
        activity = launch()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * The !! fails the test at once if the dialog lacks the view.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!

    /**
     * Each call takes the oldest intent that has not been read yet, or null if none was started,
     * so repeated calls do not see the same intent twice.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    /** Without an app for an intent, starting it fails as on a device. */
    private fun withoutApps() = shadowOf(activity.application).checkActivities(true)

    /** Lets an app of the package com.whatsapp handle the intent. */
    private fun whatsAppHandles(intent: Intent) = shadowOf(activity.packageManager).addResolveInfoForIntent(intent,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.whatsapp"; name = "com.whatsapp.Main" } })

    /** Returns the progress dialog, once the download has hidden it. */
    private fun download(path: String): Dialog {
        // The download writes into BakeryApp/Bills, so the folder is made first.
        Utils.createFileFolder(activity)
        Utils.startDownload("http://127.0.0.1:${server.address.port}$path", "/BakeryApp/Bills/", activity, "bill.pdf")
        // The progress dialog is taken right after the start, while it is still showing.
        val progress = Utils.customDialog
        // The download runs on a thread of its own and posts progress and results to the main
        // looper, which Robolectric runs only when idled. So the loop sleeps, idles and checks
        // again until the dialog hides, or until 10 000 ms have passed.
        val end = System.currentTimeMillis() + 10_000
        while (progress.isShowing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the deadline came first, the test fails here instead of hanging.
        assertFalse(progress.isShowing)
        return progress
    }

    @Test
    fun openWhatsAppViewsTheChatOrToasts() {
        // No app is registered yet, so the helper toasts and starts nothing.
        Utils.openWhatsApp(activity, "919876543210")
        assertEquals(activity.getString(R.string.wa_not_installed), ShadowToast.getTextOfLatestToast())
        assertEquals(null, started())
        // The resolve info is added for this exact intent, so the later check shows the helper
        // builds a view intent with the same chat link.
        val chat = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=919876543210"))
        whatsAppHandles(chat)
        Utils.openWhatsApp(activity, "919876543210")
        assertEquals(chat.data, started().data)
    }

    @Test
    fun appUtilsOpenWhatsAppSendsToTheNumberOrToasts() {
        // The helper in the bakeryapp utils package is expected to act differently: it sends a
        // share intent to the WhatsApp package instead of opening a link.
        com.tellatra.bakeryapp.utils.Utils.openWhatsApp(activity, "919876543210")
        assertEquals(activity.getString(R.string.wa_not_installed), ShadowToast.getTextOfLatestToast())
        assertEquals(null, started())
        whatsAppHandles(Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp"))
        com.tellatra.bakeryapp.utils.Utils.openWhatsApp(activity, "919876543210")
        val send = started()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.whatsapp", send.`package`)
        assertEquals("919876543210@s.whatsapp.net", send.getStringExtra("jid"))
    }

    @Test
    fun shareMsgOnWASharesThroughWhatsAppOnlyWhereInstalled() {
        Utils.shareMsgOnWA(activity, "Fresh bread")
        assertEquals(activity.getString(R.string.wa_not_installed), ShadowToast.getTextOfLatestToast())
        assertEquals(null, started())

        // Here WhatsApp is installed as a package rather than given a resolve info for an intent.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        Utils.shareMsgOnWA(activity, "Fresh bread")
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the share intent in EXTRA_INTENT; the test expects it to be aimed at
        // WhatsApp and to carry the text.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.whatsapp", share.`package`)
        assertEquals("Fresh bread", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun billsFolderNeedsTheStoragePermission() {
        // Robolectric denies a runtime permission until it is granted through the shadow
        // application.
        assertFalse(AppExtensions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(AppExtensions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))

        Utils.createFileFolder(activity)
        // The folder is relative to external storage and matches the "/BakeryApp/Bills/"
        // destination that download passes.
        assertTrue(File(Environment.getExternalStorageDirectory(), "BakeryApp/Bills").isDirectory)
    }

    @Test
    fun downloadedBillIsSavedAndOffered() {
        val progress = download("/bill.pdf")
        val file = File(Environment.getExternalStorageDirectory(), "BakeryApp/Bills/bill.pdf")
        assertArrayEquals(bill, file.readBytes())
        // The last progress step covers the whole body: 13 bytes of 13 gives 13 * 100 / 13 = 100,
        // so the text ends at 100%.
        assertEquals("Downloaded 100%", progress.text(R.id.progressText).text)
        assertEquals("Downloaded to /BakeryApp/Bills/", ShadowToast.getTextOfLatestToast())

        // The latest dialog is the one that offers the saved file, shown after the progress dialog
        // has hidden.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.saved_download, "/BakeryApp/Bills/"),
                dialog.text(R.id.textView32).text.toString())
        dialog.text(R.id.openPDF).performClick()
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The file is shared as a content URI under the app's fileprovider authority and its
        // "external" path, and the read-grant flag lets the viewer open it.
        assertEquals("content://com.tellatra.bakeryapp.fileprovider/external/BakeryApp/Bills/bill.pdf", view.data.toString())
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // From here on, starting an intent that no app handles fails. The second click therefore
        // finds no PDF viewer, and the toast must match exactly, trailing space included.
        withoutApps()
        dialog.text(R.id.openPDF).performClick()
        assertEquals("There is no PDF Viewer ", ShadowToast.getTextOfLatestToast())
        dialog.text(R.id.close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun failedDownloadHidesTheProgressAndToasts() {
        // The 404 from the server makes the download fail; download still requires the progress
        // dialog to be hidden.
        download("/missing.pdf")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Failed"))
    }
}
