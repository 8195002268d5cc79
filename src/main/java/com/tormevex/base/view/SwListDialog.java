package com.tormevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormevex.res.R;

import java.util.List;

/**
 * A dialog listing text choices. A tap on a row closes the dialog and hands the row's index and
 * text to the item listener.
 */
public class SwListDialog extends Dialog {

    /** Receives the chosen row. */
    public interface ItemListener {
        void click(int index, String value);
    }

    private final List<String> items;
    private ItemListener itemListener;

    public SwListDialog(Context context, List<String> items) {
        super(context, R.style.base_sw_dialog_style);
        this.items = items;
    }

    /** Sets who is told of the chosen row. */
    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_sw_list_dialog);
        // Back or a tap outside closes the dialog without calling the item listener.
        setCanceledOnTouchOutside(true);
        ListView list = (ListView) findViewById(R.id.swDialogList);
        list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.base_sw_list_dialog_item,
                items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss(), not cancel(). The dialog is closed before the listener runs, so the
                // listener may open another one.
                dismiss();
                if (itemListener != null) {
                    // position indexes items directly because the adapter is built on this same
                    // list with no header rows.
                    itemListener.click(position, items.get(position));
                }
            }
        });
    }
}
