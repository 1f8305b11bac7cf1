/*
 * Supplies school data to the registration view from two sources: a province, city and school tree
 * loaded once in the constructor, and a repository request for recommended schools. doSearchSchool
 * filters one city's schools by a name fragment off that local tree. initCityData flattens the
 * same tree into parallel name and id lists for a picker. Both methods read
 * mLocalProvinceCitySchoolList, so they assume the constructor's load produced a list whose order
 * matches the province and city indexes the view passes back.
 */
package com.baidu.xgroup.module.register;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.XGroupApplication;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.ProvinceEntity;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.data.source.RegisterRepository;
import com.baidu.xgroup.util.AssetsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SchoolPresenter extends BasePresenter<SchoolContract.View> implements SchoolContract.Presenter {

  /**
   * Repository used only for the recommended-school request.
   */
  public RegisterRepository mRegisterRepository;

  /**
   * Shared by search and picker setup; index i here is province i in cityListData and idListData.
   */
  public List<ProvinceEntity> mLocalProvinceCitySchoolList;

  public SchoolPresenter(SchoolContract.View baseView) {
    super(baseView);
    mRegisterRepository = RepositoryProvider.generateRegisterRepository();
    mLocalProvinceCitySchoolList = AssetsUtils.getListFromAssets(XGroupApplication.getApplication());
  }

  @Override
  public void doSearchSchool(final String schoolname, final int provinceIndex, final int cityIndex) {
    // The filter runs inside Observable.create, wrapped by RxUtils.applySchedulers, and the
    // observer below hands the one emitted list to the view.
    RxUtils.applySchedulers(Observable.create(new ObservableOnSubscribe<List<SchoolEntity>>() {
      @Override
      public void subscribe(ObservableEmitter<List<SchoolEntity>> e) throws Exception {
          // provinceIndex and cityIndex must be in range; an out-of-range index throws here,
          // RxJava routes it to the empty onError below, and onSearchResult is not called.
          ProvinceEntity.CityEntity cityEntity = mLocalProvinceCitySchoolList.get(provinceIndex).getCityList().get(cityIndex);
          List<SchoolEntity> schoolEntityList = cityEntity.getSchoolList();
          List<SchoolEntity> searchResult = new ArrayList<>();
          for (SchoolEntity schoolEntity : schoolEntityList) {
            // Entries with no school or no name are skipped rather than failing the whole search.
            if (schoolEntity != null && schoolEntity.getSchoolName() != null) {
              // Any substring match counts, so "工业" keeps "北京工业大学"; an empty schoolname keeps
              // every named school, because every string contains "".
              if (schoolEntity.getSchoolName().startsWith(schoolname) || schoolEntity.getSchoolName().contains(schoolname)) {
                searchResult.add(schoolEntity);
              }
            }
          }
          // Emits a single list, possibly empty, followed by completion.
          e.onNext(searchResult);
          e.onComplete();

      }
    })).subscribe(new Observer<List<SchoolEntity>>() {
      @Override
      public void onSubscribe(Disposable b) {

      }

      @Override
      public void onNext(List<SchoolEntity> schoolEntityList) {
        getView().onSearchResult(schoolEntityList);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

	@Override
	public void getRecommendSchoolList(String schoolName) {
		// The progress bar shown here is hidden on both the success and the error path.
		getView().showProgressBar();
		mRegisterRepository.getRecommendSchoolList(schoolName).subscribe(new BaseObserver<RecommendSchoolEntity>(new Callback<RecommendSchoolEntity>() {
			@Override
			public void onSuccess(RecommendSchoolEntity recommendSchoolEntity) {
				getView().hideProgressBar();
				// A null or empty schools list is reported the same way as a failed request,
				// through noSchoolData.
				if (recommendSchoolEntity.getSchools() != null
						&& recommendSchoolEntity.getSchools().size() > 0) {
					getView().onRecommendSchoolList(recommendSchoolEntity);
				} else {
					getView().noSchoolData();
				}
			}

			@Override
			public void onError(int code, String message) {
				getView().hideProgressBar();
				getView().noSchoolData();
			}
		}));
	}

  @Override
  public void initCityData(List<ProvinceEntity> provinceEntityList, List<List<String>> cityListData, List<List<String>> idListData) {
      // The caller's lists should be empty on entry: the loop bound comes from provinceEntityList,
      // but each row is read from mLocalProvinceCitySchoolList at the same index.
      provinceEntityList.addAll(mLocalProvinceCitySchoolList);
      for (int i = 0; i < provinceEntityList.size(); i++) {
        ArrayList<String> schoolList = new ArrayList<>();
        ArrayList<String> schoolIdList = new ArrayList<>();
        // Builds one row per province, holding that province's city names and a parallel row of
        // city ids in the same order.
        for (int j = 0; j < mLocalProvinceCitySchoolList.get(i).getCityList().size(); j++) {
          String str = mLocalProvinceCitySchoolList.get(i).getCityList().get(j).getName();
          schoolList.add(str);
          schoolIdList.add(mLocalProvinceCitySchoolList.get(i).getCityList().get(j).getId());
        }
        cityListData.add(schoolList);
        idListData.add(schoolIdList);
      }
     // Signals the view only after all three lists are filled.
     getView().initFinish();
  }

}
