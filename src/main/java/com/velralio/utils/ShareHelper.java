package com.velralio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.dp.android.adapter.ShareAppAdapter;
import com.dp.android.elong.AppUtils;
import com.velralio.interfaces.IndexedArgsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareHelper implements IndexedArgsCallback {
    private String subject;
    private String text;
    private Activity activity;
    private String imagePath;
    private PackageManager packageManager;
    ArrayList<ResolveInfo> shareTargets = new ArrayList<ResolveInfo>();
    private Context context;
    public static String TAG = "ShareUtils";

    public ShareHelper(Context activity, String imagePath) {
        this.context = activity;
        this.imagePath = imagePath;
    }

    /**
     * Collects ACTION_SEND text/plain targets whose label passes the filter and shows them in a
     * picker; the picked position comes back through dispatch.
     */
    public final void share(final String subject, final String text, Activity activity) {
        this.text = text;
        this.subject = subject;
        this.activity = activity;
        Map<String, ResolveInfo> shareInfoMap = new HashMap<String, ResolveInfo>();
        this.packageManager = activity.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("text/plain");
        // Flags 0, so every matching activity is returned, not only default ones.
        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(shareIntent,
                0);
        if (resolveInfoList.size() > 0) {
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo resolveInfo = resolveInfoList.get(i);
                String label = resolveInfo.activityInfo.applicationInfo.loadLabel(
                        activity.getPackageManager()).toString();
                // Labels containing this substring are excluded. Of the rest, only labels
                // containing one of the substrings below are kept.
                if (!label.contains("微博")) {
                    if (label.contains("微信")) {
                        shareInfoMap.put(label, resolveInfo);
                        // The order of shareTargets must match the picker rows, because dispatch
                        // treats the returned argument as an index into this list.
                        shareTargets.add(resolveInfo);
                    } else if (label.contains("信息") || label.contains("短信")) {
                        shareInfoMap.put(label, resolveInfo);
                        shareTargets.add(resolveInfo);
                    } else if (label.contains("电子邮件") || label.contains("邮件")) {
                        shareInfoMap.put(label, resolveInfo);
                        shareTargets.add(resolveInfo);
                    }
                }
            }
            if (shareTargets != null)
                AppUtils.showAutoSelectPopup(activity, 1, "选择分享", new ShareAppAdapter(shareTargets, context,
                        packageManager), 0, this);
        } else {
            // Shown only when no app handles text sharing at all. If apps exist but none pass the
            // filter, the picker is still opened.
            Toast.makeText(activity.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void dispatch(int messageWhat, Object... paramArgs) {
        switch (messageWhat) {
            case 1:
                String subject = this.subject;
                String text = this.text;
                Activity activity = this.activity;
                // The first argument is the picked row. A value that cannot be converted falls
                // back to row 0.
                ResolveInfo resolveInfo = shareTargets.get(AppUtils.toIntOr(paramArgs[0], 0));
                try {
                    String label = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // An explicit component launches the chosen app directly instead of opening
                    // the system chooser.
                    ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    intent.setComponent(componentName);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // An image is attached only when a path was given and the target's label
                    // matches the mail substrings. Otherwise the share stays plain text.
                    if (imagePath != null && (label.contains("微博") || label.contains("电子邮件") || label.contains("邮件"))) {
                        Uri uri = null;
                        uri = Uri.fromFile(new File(imagePath));
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        intent.setType("text/plain");
                    }
                    // Needed when starting the activity from a context that is not tied to a task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
        }
    }
}
