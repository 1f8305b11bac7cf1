/*
 * Runs the school step of registration: the user picks a city in a two-level province/city picker,
 * then picks a school from a recommended list or from a name search. The three picker lists are
 * passed to the presenter's initCityData, and initFinish hands the same list objects to the picker
 * and then restores saved registration info. Picking a city requests recommendations, which come
 * back through onRecommendSchoolList; typed text is posted to mHandler as a DelayQueryRunnable,
 * whose results come back through onSearchResult. The listeners share the selection fields, and
 * checkNext saves them and moves on only when both a region id and a school id are set.
 */
package com.baidu.xgroup.module.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.a.PickerTextUtils;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.ProvinceEntity;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.RegisterInfoEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.widget.RegisterTextView;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity<SchoolContract.Presenter> implements SchoolContract.View {

    public EditText mSearchEdit;
    public RegisterTextView mCityEdit;
    public Button mNext;
    public TextView mNoSchoolTextView;
    public TextView mGuessTextView;
    public RelativeLayout mSearchLayout;
    public RecyclerView mRecommendRecyclerView;
    public RecyclerView mLocalRecyclerView;
    public RecommendSchoolAdapter mRecommendSchoolAdapter;
    public LocalSchoolAdapter mLocalSchoolAdapter;
    public InputMethodManager imm;
    public NestedScrollView mNestedScrollView;
    /**
     * Region id read from options3Items at the chosen province and city indices, or restored from
     * saved info; checkNext refuses to continue while it is empty.
     */
    public String mRegionidId;
    /**
     * Set by either list's click or by restore, and set back to null by every non-empty delayed
     * search, so typing after a pick requires a new pick before checkNext passes.
     */
    public String mSchoolId;
    public String mRegionName;
    public String mSchoolName;
    // 0 默认  1推荐  2搜索
    public int mSchoolType;
    /**
     * A value of 0 selects the "let me guess your school" heading and any other value selects the
     * plain heading; copied from the latest recommend response and saved by checkNext.
     */
    public int mGuessFlag;
    public final static String SCHOOL_ID = "school";
    public final static String REGION_ID = "regionid";
    /**
     * Milliseconds a query waits on mHandler; each keystroke cancels the pending query, so a
     * search runs only after typing pauses this long.
     */
    public final static int DEALYED_TIME = 1000;
    public final static int SCHOOL_TYPE_RECOMMEND = 1;
    public final static int SCHOOL_TYPE_LOCAL = 2;
    public DelayQueryRunnable mDelayQueryTask;
    public OptionsPickerView mOptionsPickerView;
    /**
     * Parallel lists: options1Items holds provinces, options2Items the city names per province,
     * and options3Items the region ids per province, indexed the same way as options2Items, so
     * [province][city] gives both the label and its id.
     */
    public List<ProvinceEntity> options1Items = new ArrayList<>();
    public List<List<String>> options2Items = new ArrayList<>();
    public List<List<String>> options3Items = new ArrayList<>();
    // 记录当前选择的省市索引
    public int choosedProvinceIndex;
    public int choosedCityIndex;
    // 判断是否隐藏键盘
    public boolean mHide;

    public List<SchoolEntity> mRecommendSchoolList = new ArrayList<>();
    public List<SchoolEntity> mLocalSchoolList = new ArrayList<>();

    /**
     * Posts delayed queries to the looper of the thread that constructs the activity; in this
     * class it only ever holds DelayQueryRunnable tasks.
     */
    public Handler mHandler = new Handler();
    /**
     * Gates the text watcher: focus on the search box turns it on, and a local pick turns it off
     * so that writing the chosen name into the box does not start another search.
     */
    public boolean isCanSearch = false;

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {
            // Spaces and line breaks are stripped only to test for content; the query uses the
            // unstripped text, and returning true consumes the action even when nothing is posted.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                String contentStr = mSearchEdit.getText().toString()
                        .replace(" ","")
                        .replace("\n", "")
                        .replace("\r", "");
                if(!TextUtils.isEmpty(contentStr) || contentStr.length() > 0) {
                    mDelayQueryTask = new DelayQueryRunnable(mSearchEdit.getText().toString());
                    mHandler.postDelayed(mDelayQueryTask, DEALYED_TIME);
                    mHide = true;
                }
                return  true;
            }
            return false;
        }

    };

    public LocalSchoolAdapter.OnItemClickListener localitemClickListener = new LocalSchoolAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SchoolEntity item) {
            // Cleared before setText so afterTextChanged does not search for the name just picked.
            isCanSearch = false;
            mSchoolId = item.getSchoolId();
            mSchoolName = item.getSchoolName();
            mSearchEdit.setText(item.getSchoolName());
            mRecommendRecyclerView.setVisibility(View.VISIBLE);
            mSearchEdit.clearFocus();
            // Type 2 tells loadCacheData to refill the search box with the saved school name.
            mSchoolType = SCHOOL_TYPE_LOCAL;
            mSearchLayout.setBackground(getResources().getDrawable(R.drawable.shape_school_search_layout_checked));
        }
    };

    public RecommendSchoolAdapter.OnItemClickListener recommendonItemClickListener = new RecommendSchoolAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SchoolEntity item) {
            mSchoolId = item.getSchoolId();
            mSchoolName = item.getSchoolName();
            // A recommended pick empties the search results and the box text, so the recommended
            // item is the only choice shown; isCanSearch may still be on, in which case the empty
            // text posts a query that just clears the local list.
            mLocalSchoolList.clear();
            mLocalSchoolAdapter.notifyDataSetChanged();
            mSearchEdit.setText("");
            mSearchEdit.clearFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            mSchoolType = SCHOOL_TYPE_RECOMMEND;
            mSearchLayout.setBackground(getResources().getDrawable(R.drawable.shape_school_search_layout_not_checked));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.school_activity_layout;
    }

    @Override
    public void initView() {
        // -1 means no picker choice yet, and stays that way unless loadCacheData restores indices.
        choosedProvinceIndex = -1;
        choosedCityIndex = -1;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        findViewById(R.id.school_unlogin_btn).setOnClickListener(this);
        mTopBar.setCenterText("完善信息");
        mNoSchoolTextView = (TextView) findViewById(R.id.tv_no_school_searched);
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        mGuessTextView = (TextView) findViewById(R.id.guess_textview);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mCityEdit = (RegisterTextView)findViewById(R.id.city_edit);
        mNext = (Button) findViewById(R.id.school_next_btn);
        mRecommendRecyclerView = (RecyclerView) findViewById(R.id.recommend_recycler_view);
        mLocalRecyclerView = (RecyclerView) findViewById(R.id.local_recycler_view);
        mNestedScrollView =  (NestedScrollView) findViewById(R.id.nestedScrollView);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 获取软键盘管理器
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLocalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecommendSchoolAdapter = new RecommendSchoolAdapter(this, mRecommendSchoolList);
        mLocalSchoolAdapter = new LocalSchoolAdapter(this, mLocalSchoolList);

        mRecommendSchoolAdapter.setOnItemClickListener(recommendonItemClickListener);
        mRecommendRecyclerView.setAdapter(mRecommendSchoolAdapter);
        mLocalSchoolAdapter.setOnItemClickListener(localitemClickListener);
        mLocalRecyclerView.setAdapter(mLocalSchoolAdapter);
        mCityEdit.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(textWatcher);
        mSearchEdit.setOnEditorActionListener(editorActionListener);
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus reacts: it enables searching, calls setListDefault on the
                // recommend adapter, refreshes it and marks the search box as active.
                if(hasFocus) {
                    isCanSearch = true;
                    mRecommendSchoolAdapter.setListDefault();
                    mRecommendSchoolAdapter.notifyDataSetChanged();
                    mRecommendRecyclerView.setVisibility(View.VISIBLE);
                    mSearchLayout.setBackground(getResources().getDrawable(R.drawable.shape_school_search_layout_checked));
                }
            }
        });
        // The presenter gets the very list instances that initFinish later gives to the picker and
        // reads region ids from.
        getPresenter().initCityData(options1Items, options2Items, options3Items);
        SharedPreferenceTools.getInstance().setUserLoginStatus(4);
    }

    @Override
    public void initFinish() {
        OnOptionsSelectListener tListener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                choosedProvinceIndex = options1;
                choosedCityIndex = options2;
                String tx;
                // With no provinces the province text is empty; the city text is empty when there
                // are no city lists or the chosen province has none. Example: options1 = 0 and
                // options2 = 3, with five cities under province 0, combine province 0's label with
                // city 3's name.
                if (options1Items.size() > 0) {
                    tx = PickerTextUtils.combineText(options1Items.get(options1).getPickerViewText(),
                        options2Items.size() > 0
                            && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "");
                } else {
                    tx = PickerTextUtils.combineText("", options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "");
                }
                mCityEdit.setText(tx);
                mRegionName = tx;
                // Read without a size check, using the same indices that chose the city label.
                mRegionidId = options3Items.get(options1).get(options2);
                // A new city resets the school area: the search layout and heading stay hidden and
                // both lists are empty until onRecommendSchoolList shows the new recommendations.
                mSearchLayout.setBackground(getResources().getDrawable(R.drawable.shape_school_search_layout_not_checked));
                mSearchLayout.setVisibility(View.GONE);
                mGuessTextView.setVisibility(View.GONE);
                clearRecommendList();
                clearLocalList();
                mSearchEdit.setText("");
                mRecommendRecyclerView.setVisibility(View.VISIBLE);
                mSearchEdit.clearFocus();
                mNoSchoolTextView.setVisibility(View.GONE);
                // Requested by region id, not by picker indices.
                getPresenter().getRecommendSchoolList(mRegionidId);
            }
        };

        // 1 为选项选择器类型
        PickerOptions pickerOptions = new PickerOptions(1);
        pickerOptions.context = this;
        pickerOptions.optionsSelectListener = tListener;
        pickerOptions.textContentTitle = "城市选择";
        pickerOptions.dividerColor = Color.BLACK;
        pickerOptions.textColorCenter = Color.BLACK;
        pickerOptions.textSizeContent = 20;
        mOptionsPickerView = new OptionsPickerView<>(pickerOptions);
        // Only two levels go to the picker; options3Items is used only to look up region ids.
        mOptionsPickerView.setPicker(options1Items, options2Items);
        // Runs after the picker exists, so restored values override the empty initial state.
        loadCacheData();
    }

    public void loadCacheData() {
        RegisterInfoEntity infoEntity = SharedPreferenceTools.getInstance().getRegisterInfo();
        if(infoEntity != null) {
            // The selection is restored only when the school id, region id and region name are all
            // non-empty; otherwise only the list and heading steps below run.
            if(!(TextUtils.isEmpty(infoEntity.getSchoolid()) || TextUtils.isEmpty(infoEntity.getRegionid()) || TextUtils.isEmpty(infoEntity.getRegionName()))) {
                mRegionidId = infoEntity.getRegionid();
                mSchoolId = infoEntity.getSchoolid();
                mCityEdit.setText(infoEntity.getRegionName());
                mRegionName = infoEntity.getRegionName();
                mSchoolName = infoEntity.getSchoolName();
                mSchoolType = infoEntity.getSchoolType();
                choosedProvinceIndex = infoEntity.getChoosedProvinceIndex();
                choosedCityIndex = infoEntity.getChoosedCityIndex();
            }
            // 获取学校列表
            if(infoEntity.getList() != null && infoEntity.getList().size() > 0) {
                RecommendSchoolEntity entity = new RecommendSchoolEntity();
                entity.setSchools(infoEntity.getList());
                entity.setGuessFlag(infoEntity.getGuessFlag());
                onRecommendSchoolList(entity);
            }
            // 搜索结果学校
            if(infoEntity.getSchoolType() == SCHOOL_TYPE_LOCAL) {
                mSearchLayout.setVisibility(View.VISIBLE);
                mSearchLayout.setBackground(getResources().getDrawable(R.drawable.shape_school_search_layout_checked));
                mGuessTextView.setVisibility(View.VISIBLE);
                mSearchEdit.setText(infoEntity.getSchoolName());
            }
            // Uses the saved flag directly, the same way onRecommendSchoolList does.
            if(infoEntity.getGuessFlag() == 0) {
                mGuessTextView.setText("让我猜猜你的学校");
            } else {
                mGuessTextView.setText("你的学校");
            }
        }
    }
    @Override
    public void noSchoolData() {
        // Shows the heading and search layout chosen by the current mGuessFlag without touching
        // either list.
        if(mGuessFlag == 0) {
            mGuessTextView.setText("让我猜猜你的学校");
        } else {
            mGuessTextView.setText("你的学校");
        }
        mSearchLayout.setVisibility(View.VISIBLE);
        mGuessTextView.setVisibility(View.VISIBLE);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(isCanSearch) {
                if(mDelayQueryTask != null) {
                    // Removes every pending callback and message on mHandler, not only the last
                    // task. Example: typing "a" then "b" within 1000 ms drops the "a" query and
                    // posts one for "ab".
                    mHandler.removeCallbacksAndMessages(null);
                }
                mDelayQueryTask = new DelayQueryRunnable(s.toString());
                mHandler.postDelayed(mDelayQueryTask, DEALYED_TIME);
            }
        }
    };

    @Override
    public SchoolContract.Presenter createPresenter() {
        return new SchoolPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Drops pending queries so none reaches the presenter after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks in a fixed order, city first and then school, and stops at the first failure with an
     * error on that field; the next screen opens without finishing this one, so back returns here.
     */
    private void checkNext() {
        mCityEdit.showNormal();
        if(TextUtils.isEmpty(mRegionidId)) {
            mCityEdit.showError("请选择城市");
            return;
        }
        if(TextUtils.isEmpty(mSchoolId)) {
            mNoSchoolTextView.setText("请选择或填写正确的学校");
            mNoSchoolTextView.setTextColor(getResources().getColor(R.color.message_cell_count_bkg_color));
            mNoSchoolTextView.setVisibility(View.VISIBLE);
            return;
        }
        mNoSchoolTextView.setVisibility(View.GONE);
        // Saves the current selection together with the recommend list, so loadCacheData can
        // restore both on a later visit.
        SharedPreferenceTools.getInstance().setRegisterInfo(0, 0, 0, 0, "", "", choosedProvinceIndex,
                choosedCityIndex, mRegionidId, mRegionName, mSchoolId, mSchoolName, mSchoolType, mGuessFlag,
                mRecommendSchoolList, false);
        Intent intent = new Intent(this, InterestActivity.class);
        // Ids are added to the intent only when mBundle exists; without one InterestActivity
        // starts with no extras.
        if(mBundle != null) {
            mBundle.putString(REGION_ID, mRegionidId);
            mBundle.putString(SCHOOL_ID, mSchoolId);
            intent.putExtras(mBundle);
        }
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_edit:
                mOptionsPickerView.show();
                break;
            case R.id.school_next_btn:
                checkNext();
                break;
            // Skipping records login status 4, opens HomeActivity and finishes this screen.
            case R.id.school_unlogin_btn:
                SharedPreferenceTools.getInstance().setUserLoginStatus(4);
                Intent intent1 = new Intent(this, HomeActivity.class);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearchResult(List<SchoolEntity> list) {
        // Results replace the previous ones; an empty result leaves the list empty and shows the
        // not-found message.
        mLocalSchoolList.clear();
        if(list.size() > 0) {
            mNoSchoolTextView.setVisibility(View.GONE);
            mLocalSchoolList.addAll(list);
        } else {
            mRecommendRecyclerView.setVisibility(View.VISIBLE);
            mNoSchoolTextView.setText("该城市找不到你输入的信息");
            mNoSchoolTextView.setTextColor(getResources().getColor(R.color.app_text_color));
            mNoSchoolTextView.setVisibility(View.VISIBLE);
        }
        mLocalSchoolAdapter.notifyDataSetChanged();
        if(mHide) {
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
            mHide = false;
        }
        // fling(0) stops any fling in progress before the smooth scroll brings the search layout
        // to the top.
        mNestedScrollView.fling(0);
        mNestedScrollView.smoothScrollTo(0,(int)mSearchLayout.getY());
    }

    @Override
    public void onRecommendSchoolList(RecommendSchoolEntity entity) {
        // isGuessFlag yields an int that is stored as-is and compared against 0.
        mGuessFlag = entity.isGuessFlag();
        if(mGuessFlag == 0) {
            mGuessTextView.setText("让我猜猜你的学校");
        } else {
            mGuessTextView.setText("你的学校");
        }
        mRecommendSchoolList.clear();
        mRecommendSchoolList.addAll(entity.getSchools());
        mRecommendSchoolAdapter.notifyDataSetChanged();
        mSearchLayout.setVisibility(View.VISIBLE);
        mGuessTextView.setVisibility(View.VISIBLE);
        // Clears a "choose a city" error left by checkNext, since recommendations mean a city is
        // set.
        mCityEdit.showNormal();
    }
    /**
     * Used when a new city is picked, together with clearRecommendList.
     */
    public void clearLocalList() {
        mLocalSchoolList.clear();
        mLocalSchoolAdapter.notifyDataSetChanged();
    }
    public void clearRecommendList() {
        mRecommendSchoolList.clear();
        mRecommendSchoolAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the box text from the moment it was posted, so a query searches what was typed then,
     * not the current text.
     */
    public class DelayQueryRunnable implements Runnable {
        public String mSchoolName;
        public DelayQueryRunnable(String s) {
            mSchoolName = s;
        }
        @Override
        public void run() {
            // Empty text only clears local results and sends no request.
            if (TextUtils.isEmpty(mSchoolName)) {
                mLocalSchoolList.clear();
                mLocalSchoolAdapter.notifyDataSetChanged();
            } else {
                // Typed text is not a pick, so the old school id is dropped until a result is
                // tapped; the search sends the picker indices, -1 when none is chosen.
                mSchoolId = null;
                getPresenter().doSearchSchool(mSchoolName, choosedProvinceIndex, choosedCityIndex);
            }
        }
    }
}
