/*
 * Wraps Android intents and dialogs for opening WhatsApp chats, sharing text through WhatsApp,
 * downloading a bill with a progress dialog and opening the saved PDF. One static dialog reference
 * is shared by the progress methods. startDownload shows it, the download's progress callback
 * updates its percentage text, and both finish callbacks hide it before reporting the result. On
 * success the file gets a FileProvider URI, which is offered in a completion dialog whose button
 * passes it to openPDF, and the file is handed to the media scanner. A missing WhatsApp or PDF app
 * is reported with a toast.
 */
package com.getcapacitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.getcapacitor.android.R;
import com.tellatra.bakeryapp.utils.AppConstants;
import com.tellatra.bakeryapp.utils.ToastCreator;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

/**
 * Helper methods for WhatsApp sharing, bill downloads and dialogs.
 */
public class Utils {


    /**
     * Opens a chat by viewing a web URL built from the number. For example, 15551234567 gives the
     * URL ending in phone=15551234567; the number is inserted exactly as passed.
     */
    public static void   openWhatsApp(Context ctx,String mobileNumber) {
        try {
            String url = "https://api.whatsapp.com/send?phone=" + mobileNumber;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // resolveActivity returns null when no installed app can handle the URL, so the user
            // sees a toast instead of an ActivityNotFoundException.
            if (i.resolveActivity(ctx.getPackageManager()) == null) {
                ToastCreator.showToast(ctx, ctx.getString(R.string.wa_not_installed));
                return;
            }
            ctx.startActivity(i);

        } catch (Exception e) {
            // Any other failure while building or starting the intent ends here, and both messages
            // are joined into one toast.
            ToastCreator.showToast(ctx, ctx.getString(R.string.wa_not_installed) + " or " + ctx.getString(R.string.something_wrong));
        }
    }

    /**
     * Sends free text only to the WhatsApp package, inside a chooser titled with the share_subject
     * string.
     */
    public static void shareMsgOnWA(Context ctx,String msg){
        PackageManager pm = ctx.getPackageManager();
        try {

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            // The returned package info is discarded, because the call serves only as the
            // existence test described below.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, msg);


            ctx.startActivity(Intent.createChooser(waIntent,ctx.getString(R.string.share_subject)));

        } catch (PackageManager.NameNotFoundException e) {
            ToastCreator.showToast(ctx, ctx.getString(R.string.wa_not_installed));
        }
    }


    /*Progress Dialog*/
    public static Dialog customDialog;

    /**
     * Dismisses and replaces any dialog still held in customDialog, so only one progress dialog is
     * tracked at a time. Back presses and outside touches cannot cancel it, so it stays until
     * hideProgressDialog runs or a new one replaces it.
     */
    public static void showProgressDialog(Activity activity) {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        customDialog = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        View v = inflater.inflate(R.layout.progress_dialog, null);
        customDialog.setCancelable(false);
        customDialog.setContentView(v);
        // Showing is skipped while the activity is finishing. The dialog is still stored, so later
        // updates see that it is not showing and do nothing.
        if (!customDialog.isShowing() && !activity.isFinishing())
            customDialog.show();
    }

    /**
     * A progress of 42 is written as "Downloaded 42%" into the progressText view. Calls made after
     * the dialog was hidden or never shown are ignored.
     */
    public static void updateProgressDialog(int progress) {
        if (customDialog != null && customDialog.isShowing()) {
            TextView progressText = customDialog.findViewById(R.id.progressText);
            progressText.setText("Downloaded " + progress + "%");
        }
    }

    public static void hideProgressDialog() {
        // The reference is dropped so the dismissed dialog does not keep its activity.
        if (customDialog != null && customDialog.isShowing()) customDialog.dismiss();
        customDialog = null;
    }

    /**
     * Appends the bills format to the external storage root; with an app name of Bakery the format
     * gives /Bakery/Bills/. mkdirs creates any missing parent folders, and an existing folder is
     * left as it is.
     */
    public static void createFileFolder(Context ctx) {
        final File path;
        path = new File(Environment.getExternalStorageDirectory()
                + String.format(AppConstants.RootDirectoryBills, ctx.getString(R.string.app_name)));
        if (!path.exists()) {
            path.mkdirs();
        }
    }


    /**
     * ctx is cast to AppCompatActivity for the progress dialog, so it must be one. destinationPath
     * is placed between the storage root and fileName, so it needs a separator at each end; for
     * example, /Bakery/Bills/ and bill.pdf give root/Bakery/Bills/bill.pdf.
     */
    public static void startDownload(String url, String destinationPath, Context ctx, String fileName) {
        Utils.showProgressDialog((AppCompatActivity) ctx);
        // A new manager is created on each call, and the request is queued on it at the end of the
        // method.
        ThinDownloadManager downloadManager = new ThinDownloadManager();
        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(Environment.getExternalStorageDirectory() + destinationPath + fileName);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadContext(ctx);
        // Every outcome path hides the shared progress dialog first, so the dialog does not linger
        // after success or failure.
        downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
            @Override
            public void onDownloadComplete(DownloadRequest downloadRequest) {
                Utils.hideProgressDialog();
                ToastCreator.showToast(ctx.getApplicationContext(), "Downloaded to " + destinationPath);
                // The same path is rebuilt as a File, because FileProvider needs a file and not
                // the destination URI.
                File bill = new File(Environment.getExternalStorageDirectory() + destinationPath + fileName);
                // The authority is the package name plus ".fileprovider" and must match a provider
                // declared by the app. The content URI lets the PDF viewer read the file through
                // the grant that openPDF adds.
                Utils.showBillDownloadedDialog(ctx, FileProvider.getUriForFile(ctx.getApplicationContext(), ctx.getPackageName() + ".fileprovider",
                        bill));
                try {
                    // Scanning makes the new file visible to apps that browse media. The scan's
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(ctx, new String[]{bill.getAbsolutePath()},
                            null, (path, uri) -> {
                            });
                } catch (Exception e) {
                    // Scan failures are only logged and do not affect the finished download.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                Utils.hideProgressDialog();
                ToastCreator.showToast(ctx, "Download Failed " + errorMessage);
            }

            @Override
            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                // progress is the percentage reported by the library and is passed straight into
                // the dialog text.
                Utils.updateProgressDialog(progress);
            }
        });
        downloadManager.add(downloadRequest);


    }

    /**
     * The message names the bills folder using the same format as createFileFolder. The open
     * button does nothing when uri is null, and close dismisses only this dialog, which is
     * separate from customDialog.
     */
    public static void showBillDownloadedDialog(Context ctx, Uri uri) {
        final Dialog dialog = new Dialog(ctx);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_download_complete);
        TextView message = dialog.findViewById(R.id.textView32);
        message.setText(ctx.getString(R.string.saved_download, String.format(AppConstants.RootDirectoryBills, ctx.getString(R.string.app_name))));
        dialog.findViewById(R.id.openPDF).setOnClickListener(view -> {
            if (uri == null) return;
            openPDF(ctx, uri);
        });
        dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    public static void openPDF(Context ctx, Uri uri) {
        try {
            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            pdfOpenintent.setDataAndType(uri, "application/pdf");
            // Read access is granted to the receiving viewer so it can open a content URI from the
            // FileProvider.
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(pdfOpenintent);
        } catch (ActivityNotFoundException e) {
            ToastCreator.showToast(ctx, "There is no PDF Viewer ");
        }
    }

}
