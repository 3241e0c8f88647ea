/*
 * Shows a list of plain strings on top of MyAdapter, with one status_item row for each string.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsavia.base.BaseAdapter;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyAdapter;

/**
 * desc   : 状态布局适配器
 */
public final class StatusAdapter extends MyAdapter<String> {

    public StatusAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return new StatusAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder  {

        /**
         * Looked up once when the holder is built, so each bind only sets text.
         */
        private TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            mTextView = (TextView) findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // getItem comes from the enclosing adapter and supplies the string for this position.
            mTextView.setText(getItem(position));
        }
    }
}
