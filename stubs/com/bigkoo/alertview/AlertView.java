// Stand-in for the outside alert-dialog library AlertView's dialog class (not served by any registry):
// a plain android.app.AlertDialog with a title, a message and one button per string.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    /** Dialog style. Alert is what the callers use; ActionSheet is laid out the same way here. */
    public enum Style {
        ActionSheet, Alert
    }

    /** Position reported for the cancel button and for backing out of the dialog. */
    public static final int CANCEL_POSITION = -1;

    private final AlertDialog dialog;

    /**
     * @param cancel      cancel button text, or null for none; reports position -1
     * @param destructive buttons reported as positions 0, 1, ...
     * @param others      buttons reported after the destructive ones
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        final List<String> texts = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        if (cancel != null) {
            texts.add(cancel);
            positions.add(CANCEL_POSITION);
        }
        int next = 0;
        if (destructive != null) {
            for (String s : destructive) {
                texts.add(s);
                positions.add(next++);
            }
        }
        if (others != null) {
            for (String s : others) {
                texts.add(s);
                positions.add(next++);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (texts.size() <= 3) {
            builder.setTitle(title);
            builder.setMessage(msg);
            // The dialog lays its slots out negative | neutral | positive, so the first string
            // sits on the left as in the callers' arrays.
            int[] slots;
            if (texts.size() == 1) {
                slots = new int[]{DialogInterface.BUTTON_POSITIVE};
            } else if (texts.size() == 2) {
                slots = new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
            } else {
                slots = new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL,
                        DialogInterface.BUTTON_POSITIVE};
            }
            for (int i = 0; i < texts.size(); i++) {
                final int position = positions.get(i);
                DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.onItemClick(AlertView.this, position);
                        }
                    }
                };
                if (slots[i] == DialogInterface.BUTTON_NEGATIVE) {
                    builder.setNegativeButton(texts.get(i), click);
                } else if (slots[i] == DialogInterface.BUTTON_NEUTRAL) {
                    builder.setNeutralButton(texts.get(i), click);
                } else {
                    builder.setPositiveButton(texts.get(i), click);
                }
            }
        } else {
            // More buttons than the dialog has slots: one list row per button, the message joined
            // to the title since a list and a message cannot be shown together.
            if (title != null && msg != null) {
                builder.setTitle(title + "\n" + msg);
            } else {
                builder.setTitle(title != null ? title : msg);
            }
            builder.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            if (listener != null) {
                                listener.onItemClick(AlertView.this, positions.get(which));
                            }
                        }
                    });
        }
        // Backing out of the dialog counts as cancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, CANCEL_POSITION);
                }
            }
        });
        dialog = builder.create();
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }
}
