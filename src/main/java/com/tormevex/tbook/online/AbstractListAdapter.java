/*
 * Base list adapter that takes its rows from the caller's items list, not from ArrayAdapter's own
 * storage, which super(context, 0) leaves empty; getCount and getItem read that shared list, and
 * check vets a server reply map.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tormevex.base.util.ToastUtils;

import java.util.List;
import java.util.Map;

public abstract class AbstractListAdapter<T> extends ArrayAdapter<T> {
    public List<T> items;

    public AbstractListAdapter(Context context, List<T> items) {
        super(context, 0);
        this.items = items;
    }

    /**
     * Returns true when the reply has no code or a code of 200; any other code, e.g. 500, shows
     * the reply's msg as a toast and returns false.
     */
    public boolean check(Map<String, Object> data) {
        Object codeO = data.get("code");
        if (codeO != null) {
            int code = (Integer) codeO;
            String msg = (String) data.get("msg");

            if (code == 200) {
                return true;
            }
            else {
                ToastUtils.show(getContext(), msg);
                return false;
            }
        }

        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        T bean = null;
        if (position >= 0 && position < this.getCount()) {
            bean = items.get(position);
        }
        return bean;
    }

}
