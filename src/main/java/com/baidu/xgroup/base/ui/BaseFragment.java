/*
 * Base for the app's fragments that keeps one inflated view and reuses it whenever the view is
 * recreated, unless needCache returns false. The presenter is created in onCreate and destroyed in
 * onDestroy, so it outlives individual views. initView(Bundle) and initData run only when
 * onCreateView actually inflated a new view. Unlike BaseActivity, the progress dialog methods are
 * not posted to the UI thread and must be called from it.
 */
package com.baidu.xgroup.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.widget.ProgressDialog;

/**
 * 说明：Fragment的基类
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView, View.OnClickListener {
    public View cacheView;
    public Context mContext;
    public P mPresenter;
    /**
     * True only when the last onCreateView inflated a fresh view; onViewCreated uses it to skip
     * setup for a reused one.
     */
    public boolean mInitView;
    public ProgressDialog mProgressDialog;
    public Bundle mBundle;


    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity(), R.style.dialog);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Searches the cached root and returns null before the first onCreateView. The cast is
     * unchecked, so a wrong target type fails where the result is assigned.
     */
    public final <T extends View> T findViewById(int resId){
        if (cacheView == null){
            return null;
        }
        return (T)cacheView.findViewById(resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBundle = getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mContext = getActivity();

    }

    public boolean needCache() {
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call cacheView is null, so mInitView is true and the layout is inflated.
        // After returning from the back stack, cacheView is set and needCache is true, so the old
        // view is reused.
        mInitView = cacheView == null || !needCache();
        if (mInitView) {
            cacheView = initView(inflater, container);
        } else {
            if (cacheView != null) {
                // The cached view may still have its old parent, and a view with a parent cannot
                // be added elsewhere, so it is detached first.
                ViewGroup parent = (ViewGroup) cacheView.getParent();
                if (parent != null) {
                    parent.removeView(cacheView);
                }
            }
        }
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return cacheView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mInitView) {
            initView(savedInstanceState);
            initData();
        }
    }


    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 创建当前界面的Presenter
     */
    public abstract P createPresenter();

    /**
     * 得到当前界面的布局文件id(Activity还是Fragment做显示)
     */
    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化控件调用(onViewCreated()中被调用)
     */
    public abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 加载布局文件
     */
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // A zero layout id yields a null view, so the fragment shows nothing and onViewCreated is
        // not called.
        if (getLayoutId() == 0) {
            return null;
        }
        return inflater.inflate(getLayoutId(), container,false);
    }

    @Override
    public void showError(final String msg) {
        if (getActivity() != null) {
            ToastUtils.showText(getActivity(), msg, Toast.LENGTH_LONG);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        hideProgressBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
