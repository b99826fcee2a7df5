// A small stand-in for the material-dialogs library, written for this project (not the library's
// code), with only the members the app calls: a titled list dialog on the framework's Dialog.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MaterialDialog extends Dialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * Unlike the library, which inflates its own themed layout with title and action buttons, this
     * stub uses the framework dialog title and a plain ListView of simple_list_item_1 rows, with
     * no buttons.
     */
    private MaterialDialog(final Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        ListView listView = new ListView(builder.context);
        listView.setAdapter(new ArrayAdapter<String>(builder.context,
                android.R.layout.simple_list_item_1, builder.items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(MaterialDialog.this, view, position,
                            builder.items[position]);
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
        setContentView(listView);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private String[] items = new String[0];
        private ListCallback listCallback;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
