/*
 * Shows contract states as a three-column grid under an anchor view and reports the chosen state's
 * value through FilterStateSureCallback. Taps only record mSelectPos and pass it to the adapter,
 * and reset clears both. The sure button maps the position into STATE_VALUES, calls the callback,
 * and closes the popup only when a state was picked. A mask view closes the popup when tapped.
 */
package com.dorsavia.lianhuacertification.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.callback.FilterStateSureCallback;
import com.dorsavia.lianhuacertification.ui.adapter.PopContractStateAdapter;

import java.util.Arrays;

/**
 * desc   : 合同列表的状态筛选弹窗，点确定后把选中的状态（合同的 flag）交给回调
 */
public class FilterContractStatePopup extends PopupWindow {

    /** 显示的状态名 */
    private static final String[] STATE_NAMES = {"全部", "待签署", "履约中", "已签署", "待确认",
            "已完成", "有异议", "已撤回", "已过期", "审核中"};
    /** 对应的状态值（和 ContractAdapter 里的 flag 一致） */
    private static final String[] STATE_VALUES = {"all", "ToBeSigned", "ServiceIng", "signed", "waitaffirm",
            "completed", "dispute", "withdraw", "expired", "auditing"};

    private final FilterStateSureCallback mCallback;
    private final PopContractStateAdapter mAdapter;
    private final View mMaskView;
    /** 选中的位置，-1 为没选 */
    private int mSelectPos = -1;

    public FilterContractStatePopup(Context context, FilterStateSureCallback callback) {
        super(context);
        mCallback = callback;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_filter_contract_state, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_filter_state);
        // Three columns lay out the ten names in four rows: 3, 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new PopContractStateAdapter(R.layout.popup_filter_contract_state_item, Arrays.asList(STATE_NAMES));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // mSelectPos indexes both arrays, which are aligned entry for entry; for example,
            // position 2 shows 履约中 and reports ServiceIng, so a new state must go into both arrays
            // at the same index.
            mSelectPos = position;
            mAdapter.setClickPos(position);
        });
        recyclerView.setAdapter(mAdapter);

        contentView.findViewById(R.id.tv_filter_reset).setOnClickListener(v -> {
            // Reset does not call the callback; the cleared choice is reported only on the next
            // sure tap.
            mSelectPos = -1;
            mAdapter.setClickPos(-1);
        });
        contentView.findViewById(R.id.tv_filter_sure).setOnClickListener(v -> {
            // With nothing picked, the callback receives an empty string.
            String state = mSelectPos == -1 ? "" : STATE_VALUES[mSelectPos];
            mCallback.getContractStateSure(state);
            // 没选状态时弹窗不关，回调会提示
            if (mSelectPos != -1) {
                dismiss();
            }
        });
        mMaskView = contentView.findViewById(R.id.v_filter_mask);
        mMaskView.setOnClickListener(v -> dismiss());
    }

    /**
     * 是否在弹窗下方铺满半透明背景（从锚点以下开始）
     */
    public FilterContractStatePopup setAlignBackground(boolean align) {
        // MATCH_PARENT height lets the visible mask fill the space below the grid, while
        // WRAP_CONTENT with the mask gone shrinks the popup to its content.
        setHeight(align ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        mMaskView.setVisibility(align ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 在锚点下方显示
     */
    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
