/*
 * Shows a bottom sheet list of strings where each row carries an integer tag, and reports a tapped
 * row to the hosting activity by that tag. The Builder collects labels and tags in two parallel
 * lists and packs them into fragment arguments, which onCreate unpacks. onCreateDialog then gives
 * the list an adapter whose item id is the tag, so the click callback receives the tag rather than
 * the position. The hosting activity must implement the item-click listener, which onAttach
 * checks.
 */
package com.torvetec.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.res.ui.common.LayoutIds;
import app.res.ui.common.ViewIds;
import app.ui.dialog.OnDialogItemClickListener;

import java.util.ArrayList;

public class BottomSheetListDialog extends CommonDialog {

    /**
     * Hosting activity cast to the listener in onAttach; row taps report through it.
     */
    public OnDialogItemClickListener listener;
    private static final String ARGUMENT_LIST = "BottomSheetListDialog list";
    private static final String ARGUMENT_LIST_TAG = "BottomSheetListDialog list tag";

    /**
     * Row labels and their tags, read from the arguments in onCreate; both stay null when no items
     * were added.
     */
    public ArrayList<String> items;
    public ArrayList<Integer> itemTags;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (null == activity) {
            throw new RuntimeException("The dialog is not hosted by Activity");
        }
        // Checking for the listener at attach time makes a wrongly hosted dialog fail before it is
        // shown rather than on the first tap.
        if (!(activity instanceof OnDialogItemClickListener)) {
            throw new RuntimeException("You should implement DialogFragmentInterface.OnDialogClickListener in Activity");
        } else {
            listener = (OnDialogItemClickListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            items = arguments.getStringArrayList(ARGUMENT_LIST);
            itemTags = arguments.getIntegerArrayList(ARGUMENT_LIST_TAG);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());
        dialog.setContentView(LayoutIds.dialog_list);
        ListView dialogList = (ListView) dialog.findViewById(ViewIds.dialog_list);
        // With no items the sheet shows an empty list and no click handler is set.
        if (null != items) {
            dialogList.setAdapter(new ArrayAdapter<String>(getContext(), LayoutIds.item_dialog_list, items) {

                @Override
                public long getItemId(int position) {
                    // The tag at the same index becomes the row id, so the two lists must have the
                    // same length; the Builder keeps them aligned by appending to both.
                    return itemTags.get(position);
                }
            });
            dialogList.setOnItemClickListener((parent, view, position, id) -> {
                // The id here is the tag from getItemId: after addItem("Share",
                // 7).addItem("Delete", 3), tapping the second row reports 3, not position 1.
                listener.onItemClick(this, view, (int) id);
            });
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getShowsDialog()) {
            final Window window = getDialog().getWindow();
            if (null != window) {
                // Match-parent width and height on the window let the sheet span the screen; this
                // is skipped when the fragment is not shown as a dialog or has no window.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }
    }

    public static class Builder {

        public ArrayList<String> items;
        public ArrayList<Integer> itemTags;


        /**
         * The lists are created lazily, so a Builder with no addItem calls leaves items null and
         * build writes no list arguments.
         */
        public Builder addItem(@NonNull String item, @NonNull int tag) {
            if (null == items) {
                items = new ArrayList<>();
            }
            if (null == itemTags) {
                itemTags = new ArrayList<>();
            }
            items.add(item);
            itemTags.add(tag);
            return this;
        }

        public BottomSheetListDialog build() {
            Bundle bundle = new Bundle();
            if (null != items) {
                bundle.putStringArrayList(ARGUMENT_LIST, items);
                bundle.putIntegerArrayList(ARGUMENT_LIST_TAG, itemTags);
            }
            BottomSheetListDialog dialog = new BottomSheetListDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public BottomSheetListDialog show(FragmentActivity activity, String tag) {
            BottomSheetListDialog dialog = build();
            dialog.setTag(tag);
            dialog.showInOrder(activity);
            return dialog;
        }
    }


}
