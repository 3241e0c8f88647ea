/*
 * A three-level province, city and district picker that loads each level from the server on
 * demand. load(level) clears that level and all deeper selections, redraws the tabs and requests
 * the list, passing the parent's id for the city and district levels. showList fills the rows and,
 * if a preset name matches, selects it at once, which chains into loading the next level. onSelect
 * either loads the next level or, at the district level, calls finish, which dismisses and reports
 * the names. mLoadSeq lets only the latest request's result or error reach the screen, since the
 * tabs let the user jump back while a request is in flight.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.AreaApi;
import com.dorsavia.lianhuacertification.http.response.AreaData;
import com.dorsavia.lianhuacertification.http.response.City;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 省市区选择对话框，地区数据来自服务器（AreaApi：不带 code 得到省份，带上级的 id 得到下一级）
 */
public final class AddressDialog {

    /** 省、市、区三级 */
    private static final int LEVEL_PROVINCE = 0;
    /**
     * The level values double as indexes into mSelected and mTabViews, so they must stay 0, 1, 2
     * in this order; load and onSelect move to the next level by adding 1.
     */
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_AREA = 2;

    /**
     * Implements OnShowListener so the province request starts only once the dialog is shown.
     */
    public static final class Builder
            extends UIDialog.Builder<AddressDialog.Builder>
            implements BaseDialog.OnShowListener {

        private OnListener mListener;

        /**
         * Indexed by level, in the same order as the LEVEL constants.
         */
        private final TextView[] mTabViews;
        private final TextView mHintView;
        private final ViewGroup mListLayout;

        /** 每一级选中的地区 */
        private final City[] mSelected = new City[3];
        /** 当前列表的级别 */
        private int mLevel = LEVEL_PROVINCE;
        /** 每次加载的序号，旧请求的结果不再显示 */
        private int mLoadSeq;

        /** 打开时默认选中的省、市名称 */
        private String mProvinceName;
        /**
         * Presets are matched by exact equality with City.getName() and cleared after their first
         * match, so reopening a level from its tab does not auto-select it again.
         */
        private String mCityName;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_address);
            mTabViews = new TextView[]{findViewById(R.id.tv_address_province),
                    findViewById(R.id.tv_address_city), findViewById(R.id.tv_address_area)};
            mHintView = findViewById(R.id.tv_address_hint);
            mListLayout = findViewById(R.id.ll_address_list);
            setOnClickListener(mTabViews);
            // 选到区（县）就回调，不需要确定按钮
            setConfirm(null);
            // Nothing is selected and mLevel is the province level, so only the province tab is
            // visible, showing 请选择 and highlighted.
            refreshTabs();
            // 显示后再加载省份
            addOnShowListener(this);
        }

        /**
         * 默认选中的省份名称
         */
        public AddressDialog.Builder setProvince(String province) {
            mProvinceName = province;
            return this;
        }

        /**
         * 默认选中的城市名称
         */
        public AddressDialog.Builder setCity(String city) {
            mCityName = city;
            return this;
        }

        public AddressDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Every show restarts from provinces, which also clears all earlier selections.
            load(LEVEL_PROVINCE);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The province tab always reloads provinces; the city tab reloads cities only once a
            // province is selected; a tap on the district tab matches no branch.
            int id = v.getId();
            if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (id == R.id.tv_address_province) {
                load(LEVEL_PROVINCE);
            } else if (id == R.id.tv_address_city && mSelected[LEVEL_PROVINCE] != null) {
                load(LEVEL_CITY);
            }
        }

        /**
         * 加载某一级的地区列表（省份不带 code，市和区带上一级的 id）
         */
        private void load(int level) {
            // Clearing from this level down keeps the tabs consistent: load(LEVEL_CITY) drops the
            // city and district but keeps the province.
            mLevel = level;
            for (int i = level; i < mSelected.length; i++) {
                mSelected[i] = null;
            }
            refreshTabs();
            mListLayout.removeAllViews();
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("加载中…");

            AreaApi api = new AreaApi();
            if (level > LEVEL_PROVINCE) {
                // For the city level this is the selected province's id, for the district level
                // the selected city's.
                api.setCode(idOf(mSelected[level - 1]));
            }
            // Example: cities are loading as request 2 when the user taps the province tab, which
            // starts request 3; when the city result arrives, 2 ≠ 3, so it is dropped.
            final int seq = ++mLoadSeq;
            EasyHttp.get(getLifecycle())
                    .api(api)
                    .request(new OnHttpListener<HttpData<AreaData>>() {

                        @Override
                        public void onSucceed(HttpData<AreaData> result) {
                            if (seq != mLoadSeq) {
                                return;
                            }
                            // A null result, body or list is treated as an empty list, which
                            // showList reads as "no deeper level".
                            List<City> list = result != null && result.getBody() != null
                                    && result.getBody().getMapList() != null
                                    ? result.getBody().getMapList() : new ArrayList<>();
                            showList(level, list);
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (seq != mLoadSeq) {
                                return;
                            }
                            // Tapping the province tab, or the city tab once a province is chosen,
                            // runs load again as the retry.
                            mHintView.setText("加载失败，点击上方重试");
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        private void showList(int level, List<City> list) {
            // 下一级没有数据（例如直辖市下面没有区），就以已选的为准
            if (list.isEmpty() && level > LEVEL_PROVINCE) {
                finish();
                return;
            }
            // An empty list reaches this line only at the province level, so the 暂无地区 hint is
            // visible only then; the text is set even when the hint is hidden.
            mHintView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            mHintView.setText("暂无地区");
            LayoutInflater inflater = LayoutInflater.from(getContext());
            City preset = null;
            for (City city : list) {
                TextView item = (TextView) inflater.inflate(R.layout.dialog_address_item, mListLayout, false);
                item.setText(city.getName());
                item.setOnClickListener(v -> onSelect(level, city));
                mListLayout.addView(item);
                // && binds tighter than ||, so each preset is compared only at its own level.
                if (level == LEVEL_PROVINCE && !TextUtils.isEmpty(mProvinceName) && mProvinceName.equals(city.getName())
                        || level == LEVEL_CITY && !TextUtils.isEmpty(mCityName) && mCityName.equals(city.getName())) {
                    preset = city;
                }
            }
            if (preset != null) {
                // 默认选中的只用一次
                if (level == LEVEL_PROVINCE) {
                    mProvinceName = null;
                } else {
                    mCityName = null;
                }
                // This can chain: a matched province loads cities, a matched city loads districts;
                // districts have no preset, so the user always picks the district.
                onSelect(level, preset);
            }
        }

        /**
         * Loading the next level clears any deeper selection left from an earlier pass.
         */
        private void onSelect(int level, City city) {
            mSelected[level] = city;
            if (level == LEVEL_AREA) {
                finish();
            } else {
                load(level + 1);
            }
        }

        /**
         * 回调选中的省、市、区；区的格式为 "名称,编码"
         */
        private void finish() {
            // Levels never reached, such as a city level that loaded no data, are reported as "".
            String province = nameOf(mSelected[LEVEL_PROVINCE]);
            String city = nameOf(mSelected[LEVEL_CITY]);
            City area = mSelected[LEVEL_AREA];
            String areaText = "";
            if (area != null) {
                // Example: a district named X with code 110101 becomes "X,110101"; with an empty
                // code it is just "X".
                areaText = TextUtils.isEmpty(area.getCode()) ? nameOf(area) : nameOf(area) + "," + area.getCode();
            }
            autoDismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), province, city, areaText);
            }
        }

        /**
         * Each tab is in one of three states. A selected level shows its name, not highlighted;
         * the current unselected level shows 请选择, highlighted; deeper levels are hidden. After a
         * province is picked: tab 0 shows its name, tab 1 shows 请选择, tab 2 is hidden.
         */
        private void refreshTabs() {
            for (int i = 0; i < mTabViews.length; i++) {
                if (mSelected[i] != null) {
                    mTabViews[i].setText(mSelected[i].getName());
                    mTabViews[i].setVisibility(View.VISIBLE);
                    mTabViews[i].setSelected(false);
                } else if (i == mLevel) {
                    mTabViews[i].setText("请选择");
                    mTabViews[i].setVisibility(View.VISIBLE);
                    mTabViews[i].setSelected(true);
                } else {
                    mTabViews[i].setVisibility(View.GONE);
                }
            }
        }

        private static String nameOf(City city) {
            return city == null || city.getName() == null ? "" : city.getName();
        }

        private static String idOf(City city) {
            // Prefers the id and falls back to the code when the id is empty.
            return TextUtils.isEmpty(city.getId()) ? city.getCode() : city.getId();
        }

        private LifecycleOwner getLifecycle() {
            // The request is tied to the context's lifecycle only when the context is a
            // LifecycleOwner.
            return getContext() instanceof LifecycleOwner ? (LifecycleOwner) getContext() : null;
        }
    }

    public interface OnListener {

        /**
         * 选择完成后回调
         *
         * @param province 省
         * @param city     市
         * @param area     区（县），"名称,编码"
         */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
