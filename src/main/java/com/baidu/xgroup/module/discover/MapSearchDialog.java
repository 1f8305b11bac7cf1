/*
 * Shows a full-screen, top-anchored school search dialog: each text change is debounced for one
 * second and then passed to a listener, which can push results back through updateSchoolList. A
 * school counts as chosen either by tapping a row or by pressing the keyboard action while the
 * text equals a listed name exactly. Both paths report the id and name, drop any pending debounced
 * query and dismiss the dialog. The Handler, the delayed runnable and the result list are shared
 * between the text watcher, the editor action and the item click.
 */
package com.baidu.xgroup.module.discover;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;

import java.util.ArrayList;
import java.util.List;

public class MapSearchDialog extends Dialog implements android.view.View.OnClickListener {
    public RecyclerView mLocalRecyclerView;
    public Button mCancelButton;
    public EditText mSearchEdit;
    public InputMethodManager imm;

    public SchoolAdapter mSchoolAdapter;
    /**
     * The same list object is handed to the adapter in onCreate; updateSchoolList refills it in
     * place instead of replacing the reference.
     */
    public List<SchoolEntity> mLocalSchoolList = new ArrayList<>();
    public TextView mNotingTextView;
    public Context mContext;
    public Handler mHandler = new Handler();
    public ImageView mSearchImageView;
    /**
     * Debounce delay in milliseconds, used with Handler.postDelayed.
     */
    public static final int DEALYED_TIME = 1000;
    public DelayQueryRunnable mDelayQueryTask;
    public OnSchoolSearchResultListener mOnSchoolSearchResultListener;
    /**
     * Cleared to null by each debounced non-empty query, so an id chosen earlier does not survive
     * a new search.
     */
    public String mSchoolId;
    public String mSchoolName;

    public MapSearchDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Touches outside the window do not close the dialog, so it closes only through a
        // selection or the cancel button.
        setCanceledOnTouchOutside(false);
        Window win = this.getWindow();
        win.setGravity(Gravity.TOP);
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Light status-bar icons need API 23, so the layout flags are applied only from that
        // level.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // 设置状态栏与activity布局密切
            int uiFlags = win.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            win.getDecorView().setSystemUiVisibility(uiFlags);
        }
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        mSchoolId = "";
        mSchoolName = "";
        mLocalSchoolList = new ArrayList<>();
    }

    public void setOnSchoolSearchResultListener(OnSchoolSearchResultListener onSchoolSearchResultListener) {
        mOnSchoolSearchResultListener = onSchoolSearchResultListener;
    }

    /**
     * Must be called after onCreate, since the adapter and empty-state text view are created
     * there. An empty list shows the "nothing" text.
     */
    public void updateSchoolList(List<SchoolEntity> schoolEntityList) {
        mLocalSchoolList.clear();
        mLocalSchoolList.addAll(schoolEntityList);
        mSchoolAdapter.notifyDataSetChanged();
        if (schoolEntityList.size() > 0) {
            mNotingTextView.setVisibility(View.GONE);
        } else {
            mNotingTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_search_dialog);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these actions, or a hardware Enter key-down, counts as a search submit.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || ((null != event) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    AnalyticManager.onEvent(mContext, "map_search_click_search");
                    for (int i = 0; i < mLocalSchoolList.size(); i++) {
                        SchoolEntity schoolEntity = mLocalSchoolList.get(i);
                        // Only an exact name match selects a school; partial text leaves the
                        // dialog open and the key event unconsumed.
                        if (schoolEntity.getSchoolName().equals(mSearchEdit.getText().toString())) {
                            mSchoolId = schoolEntity.getSchoolId();
                            mSchoolName = schoolEntity.getSchoolName();
                            mSearchEdit.setSelection(mSearchEdit.length());
                            schoolEntity.setCheck(true);
                            mLocalSchoolList.set(i, schoolEntity);
                            mSchoolAdapter.notifyDataSetChanged();
                            // When no listener is set the row is still marked checked and the
                            // event consumed, but the dialog stays open.
                            if (mOnSchoolSearchResultListener != null) {
                                mOnSchoolSearchResultListener.onSchoolChoosed(mSchoolId, mSchoolName);
                                // Pending debounced queries are dropped so none fires after the
                                // selection.
                                mHandler.removeCallbacksAndMessages(null);
                                dismiss();
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        mCancelButton = (Button) findViewById(R.id.bt_cancel);
        mSearchImageView = (ImageView) findViewById(R.id.search_img);
        mNotingTextView = (TextView) findViewById(R.id.tv_nothing);
        mLocalRecyclerView = (RecyclerView) findViewById(R.id.local_recycler_view);
        mLocalRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSchoolAdapter = new SchoolAdapter(mContext, mLocalSchoolList);
        mSchoolAdapter.setOnItemClickListener(localitemClickListener);
        mLocalRecyclerView.setAdapter(mSchoolAdapter);
        this.mCancelButton.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(textWatcher);
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticManager.onEvent(mContext, "tingtong_map_search");
                    Window window = getWindow();
                    // While the search field has focus, the soft keyboard is requested to stay
                    // visible.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    public SchoolAdapter.OnItemClickListener localitemClickListener = new SchoolAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SchoolEntity entity) {
            mSchoolId = entity.getSchoolId();
            mSchoolName = entity.getSchoolName();
            if (mOnSchoolSearchResultListener != null) {
                mOnSchoolSearchResultListener.onSchoolChoosed(mSchoolId, mSchoolName);
                mHandler.removeCallbacksAndMessages(null);
                dismiss();
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit cancels the previous pending query before posting a new one. For example,
            // typing "a" then "ab" within one second runs only the query for "ab", one second
            // after the second keystroke.
            if (mDelayQueryTask != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mDelayQueryTask = new DelayQueryRunnable(editable.toString());
            mHandler.postDelayed(mDelayQueryTask, DEALYED_TIME);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel tells the listener before dismissing, so it can undo any pending state.
            case R.id.bt_cancel:
                if (mOnSchoolSearchResultListener != null) {
                    mOnSchoolSearchResultListener.onCanceled();
                }
                dismiss();
                break;
        }
    }

    public class DelayQueryRunnable implements Runnable {
        /**
         * Holds the text captured when the edit happened; it shadows the dialog's mSchoolName.
         */
        public String mSchoolName;

        public DelayQueryRunnable(String schoolname) {
            mSchoolName = schoolname;
        }

        @Override
        public void run() {
            // Empty text clears the shown results locally without calling the listener; non-empty
            // text is passed on to the listener.
            if (TextUtils.isEmpty(mSchoolName)) {
                mLocalSchoolList.clear();
                mSchoolAdapter.notifyDataSetChanged();
            } else {
                mSchoolId = null;
                if (mOnSchoolSearchResultListener != null) {
                    mOnSchoolSearchResultListener.onSchoolNameChanged(mSchoolName);
                }
            }
        }
    }

    public interface OnSchoolSearchResultListener {
        void onSchoolChoosed(String schoolId, String schoolName);

        void onCanceled();

        void onSchoolNameChanged(String schoolName);
    }

}
