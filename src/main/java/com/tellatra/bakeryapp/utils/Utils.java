/*
 * Provides WhatsApp helpers, a single static progress dialog, a bills folder creator and a
 * package-private PDF opener. Callers show the progress dialog, update it with a percentage and
 * then hide it. The three progress methods share customDialog, so updates take effect only after a
 * show, and hide clears the reference. A missing WhatsApp or PDF app is reported with a toast.
 */
package com.tellatra.bakeryapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellatra.bakeryapp.R;

import java.io.File;

public class Utils {

    public static void   openWhatsApp(Activity ctx,String mobileNumber) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi , \n I need help regarding ");
            sendIntent.putExtra("jid", mobileNumber  + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            if (sendIntent.resolveActivity(ctx.getPackageManager()) == null) {
                ToastCreator.showToast(ctx, ctx.getString(R.string.wa_not_installed));
                return;
            }
            ctx.startActivity(sendIntent);

        } catch (Exception e) {
            // Any other failure while building or starting the intent ends here, and both messages
            // are joined into one toast.
            ToastCreator.showToast(ctx, ctx.getString(R.string.wa_not_installed) + " or " + ctx.getString(R.string.something_wrong));
        }
    }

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
     * Dismisses and replaces any dialog still held in customDialog, so only one dialog is tracked
     * at a time. It cannot be cancelled by back presses or outside touches, so it stays until
     * hideProgressDialog runs.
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
        // updates find it not showing and do nothing.
        if (!customDialog.isShowing() && !activity.isFinishing())
            customDialog.show();
    }

    /**
     * A progress of 42 is shown as "Downloaded 42%". Calls are ignored unless the dialog is
     * currently showing.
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
     * Appends the bills format to the external storage root; with an app name of Bakery the result
     * is root/Bakery/Bills/. Existing folders are left as they are.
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
     * This method is package-private, so only classes in this package can call it. The read grant
     * lets the viewer open a content URI.
     */
    static void openPDF(Context ctx, Uri uri) {
        try {
            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            pdfOpenintent.setDataAndType(uri, "application/pdf");
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(pdfOpenintent);
        } catch (ActivityNotFoundException e) {
            ToastCreator.showToast(ctx, "There is no PDF Viewer ");
        }
    }
}
