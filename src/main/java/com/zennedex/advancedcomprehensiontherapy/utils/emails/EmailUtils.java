/*
 * Sends a session report through whichever app the user picks from a chooser. formReportIntent
 * gets the activity's builder from the factory and fills an ACTION_SEND intent with recipient,
 * subject and body. The recordings variant then attaches the activity's recording file, when it
 * exists, before the chooser opens.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings.RecordController;

import java.io.File;

import timber.log.Timber;

public class EmailUtils {

    private static String getAuthority(Context context) {
        return context.getString(R.string.file_provider_authorities);
    }

    /**
     * Send email without attachment
     */
    public static void sendEmailReport(Context context, DaoSession daoSession,
                                       String activityType) {
        sendEmail(context, formReportIntent(context, daoSession, activityType));
    }

    /**
     * Send email with recordings attachment
     */
    public static void sendEmailRecordingsReport(Context context, DaoSession daoSession,
                                                 String activityType) {
        Intent emailIntent = formReportIntent(context, daoSession, activityType);
        // Attaching works on the intent already holding the report, so the subject and body are
        // kept.
        emailIntent = addRecordings(context, emailIntent, activityType);
        sendEmail(context, emailIntent);
    }

    /**
     * Open activity for send email
     */
    private static void sendEmail(Context context, Intent emailIntent) {
        context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * Form report in the Intent which describe session results
     */
    private static Intent formReportIntent(Context context, DaoSession daoSession,
                                           String activityType) {
        BaseEmailReportBuilder emailBuilder = EmailBuilderFactory.getEmailBuilder(context,
                activityType, daoSession);

        Intent intent = new Intent();

        //standard email client, for example: Gmail
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/html");

        // An empty address leaves EXTRA_EMAIL unset, so the mail app opens without a recipient.
        String emailToAddress = PrefUtils.getEmailResultsTo(context);
        //add recipient only if an address was set
        if (!emailToAddress.isEmpty())
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailToAddress});

        // Subject and body come from the same builder, so both reflect the database as read when
        // the factory created it.
        intent.putExtra(Intent.EXTRA_SUBJECT, emailBuilder.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, emailBuilder.getMessageBody());

        return intent;
    }

    /**
     * Leaves the intent unchanged when the file is missing. Otherwise it exposes the file as a
     * FileProvider content URI under the authority string from resources. It also grants URI
     * permissions so the receiving app can open the attachment without file-system access.
     */
    private static Intent addRecordings(Context context, Intent emailIntent, String activityType) {
        File attachmentRecord = RecordController.getRecordings(activityType);
        Timber.tag("EmailUtils").d("addRecordAttachment: attachmentRecord = " + attachmentRecord
                .getAbsolutePath() + "file.canRead = " + attachmentRecord.canRead());
        if (attachmentRecord.exists()) {
            Timber.tag("EmailUtils").d("addRecordAttachment: attachmentRecord exist");
            Uri uri = FileProvider.getUriForFile(context, getAuthority(context),
                    attachmentRecord);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        return emailIntent;
    }
}
