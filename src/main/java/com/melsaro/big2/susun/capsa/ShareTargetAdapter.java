/*
 * Each item must be a ResolveInfo. getView lets ArrayAdapter build or reuse the row, then replaces
 * its text and its left drawable.
 */
package com.melsaro.big2.susun.capsa;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the share dialog: each ResolveInfo's app icon and label.
 */
public class ShareTargetAdapter extends ArrayAdapter<Object> {

    public ShareTargetAdapter(Context context, Object[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
        PackageManager packageManager = getContext().getPackageManager();
        Drawable icon = resolveInfo.loadIcon(packageManager);
        // The icon is a square twice the text line height. setCompoundDrawables draws with bounds
        // that are already set, so setBounds must come first.
        int size = row.getLineHeight() * 2;
        icon.setBounds(0, 0, size, size);
        row.setCompoundDrawables(icon, null, null, null);
        row.setText(resolveInfo.loadLabel(packageManager));
        return row;
    }
}
