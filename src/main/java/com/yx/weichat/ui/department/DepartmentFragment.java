/*
 * Shows the user's followed departments and a short list of recommended departments for the
 * current city, and opens web pages for them in MyWebViewActivity. onCreateView finds the area id
 * and user id, wires the click listeners, then starts both loads; updateList runs the loads again.
 * Each load builds a parameter map on a background thread and queues a StringJsonObjectRequest
 * through the host activity, and the request's callbacks fill the lists and adapters. The first
 * followed organization is split off into mFirstOrg and shown as a header, and the announcement,
 * scheduling, doctors and header clicks all build their URLs from it. Item clicks index into the
 * same lists the adapters were built from.
 */
package com.yx.weichat.ui.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.yx.weichat.MyApplication;
import com.yx.weichat.R;
import com.yx.weichat.adapter.FollowedOrgItemAdapter;
import com.yx.weichat.adapter.RecommendOrgItemAdapter;
import com.yx.weichat.bean.Department;
import com.yx.weichat.bean.DepartmentList;
import com.yx.weichat.bean.FollowedOrg;
import com.yx.weichat.bean.FollowedOrgList;
import com.yx.weichat.db.dao.AreasDao;
import com.yx.weichat.ui.base.BaseActivity;
import com.yx.weichat.ui.base.EasyFragment;
import com.yx.weichat.ui.tool.MyWebViewActivity;
import com.yx.weichat.util.ListUtil;
import com.yx.weichat.volley.ObjectResult;
import com.yx.weichat.volley.StringJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentFragment extends EasyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private BaseActivity mActivity;
	/**
	 * Header organization taken off the front of the followed list. It is null when the last
	 * followed load returned no items, and the announcement, scheduling, doctors and header clicks
	 * read its id.
	 */
	private FollowedOrg mFirstOrg;
	private List<Department> mRecommendDepartment;
	/**
	 * Followed organizations shown in lvFollowedDepartment, without the header item. onItemClick
	 * indexes it by list position, so it must stay the same list the adapter was given.
	 */
	private List<FollowedOrg> mFollowedDepartment;

	private String mUserid;
	/**
	 * Area id as text, sent as areaid in the recommended-department request.
	 */
	private String mAreaid;

	/**
	 * Main-looper handler, used to post the header image load from a worker thread.
	 */
	private Handler mHandler;

	private ImageView mFirstOrgPic;
	private TextView mTxtNoData;
	private Button mBtnMoreFollowedDepartment;
	private LinearLayout mFollowedContainer;
	private ListView lvFollowedDepartment;
	private ListView lvRecommendDepartment;
	private TextView mFirstOrgName;

	@Override
	protected int inflateLayoutId() {
		return R.layout.fragment_department;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState, boolean isViewReCreated) {
		// The host activity is cached once and kept when the view is re-created. It must be a
		// BaseActivity because both loads queue their requests through its addDefaultRequest.
		if (mActivity == null) {
			mActivity = (BaseActivity) getActivity();
		}
		mHandler = new Handler(Looper.getMainLooper());
		// 获取所在城市的id
		String cityName = MyApplication.getInstance().getBdLocationHelper().getCityName();
		// Looks up the located city name in the areas table and turns the row's id into a string
		// by concatenation.
		mAreaid = "" + AreasDao.getInstance().searchByName(cityName).getId();
		// 获取用户id
		mUserid = MyApplication.getInstance().mLoginUser.getUserId();

		findViewById(R.id.rlMoreFollowedDepartment).setOnClickListener(this);
		findViewById(R.id.rlMoreRecommendDepartment).setOnClickListener(this);
		findViewById(R.id.btnMoreRecommendDepartment).setOnClickListener(this);
		findViewById(R.id.btnAnnouncement).setOnClickListener(this);
		findViewById(R.id.btnScheduling).setOnClickListener(this);
		findViewById(R.id.btnDoctors).setOnClickListener(this);
		findViewById(R.id.searchContent).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);

		lvFollowedDepartment = (ListView) findViewById(R.id.lvFollowedDepartment);
		lvFollowedDepartment.setOnItemClickListener(this);
		lvRecommendDepartment = (ListView) findViewById(R.id.lvRecommendDepartment);
		lvRecommendDepartment.setOnItemClickListener(this);
		mBtnMoreFollowedDepartment = (Button) findViewById(R.id.btnMoreFollowedDepartment);
		mBtnMoreFollowedDepartment.setOnClickListener(this);

		mFirstOrgPic = (ImageView) findViewById(R.id.firstDepartmentPic);
		findViewById(R.id.firstDepartment).setOnClickListener(this);
		mFollowedContainer = (LinearLayout) findViewById(R.id.followedContainer);
		mFirstOrgName = (TextView) findViewById(R.id.firstDepartmentName);
		mTxtNoData = (TextView) findViewById(R.id.txtNoData);
		// Both lists load only after every view is bound, because the response callbacks write
		// into these views.
		getFollowedDepartmentList();
		getRecommendDepartmentList();
	}

	/**
	 * Public refresh hook that repeats both loads; each response replaces the adapters rather than
	 * adding to them.
	 */
	public void updateList() {
		getFollowedDepartmentList();
		getRecommendDepartmentList();
	}

	/** 获取关注部门 列表 */
	private void getFollowedDepartmentList() {
		/** 异步加载关注部门列表 */
		new Thread() {
			public void run() {
				// Request parameters ask for the first page of the current user's organizations of
				// type 2, four per page.
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", mUserid); // 当前用户id
				params.put("orgtype", "2");// 机构类型
				params.put("page", "1"); // 当前要显示的页数
				params.put("pageSize", "4"); // 每页显示的条数

				String url = "http://203.0.113.10:9999/yixinsys/org/getMyOrgList.action";
				StringJsonObjectRequest<FollowedOrgList> gsonRequest = new StringJsonObjectRequest<FollowedOrgList>(url,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
							}
						}, new StringJsonObjectRequest.Listener<FollowedOrgList>() {
							@Override
							public void onResponse(ObjectResult<FollowedOrgList> result) {
								FollowedOrgList data = result.getData();
								if (data != null) {
									// 获取部门列表
									mFollowedDepartment = data.getDatalist();
									// An empty or missing list clears the header and shows the
									// no-data text in place of the followed section.
									if (mFollowedDepartment == null || mFollowedDepartment.size() == 0) {
										mFirstOrg = null;
										hideFollowedContainer();
										return;
									}
									showFollowedContainer();
									// The first item is removed, so when four items come back one
									// becomes the header and three go to the list; list position 0
									// then means the second returned item.
									mFirstOrg = mFollowedDepartment.remove(0);
									mFirstOrgName.setText(mFirstOrg.getOrgname());
									new Thread(new Runnable() {
										@Override
										public void run() {
											// The image load is posted back to the main looper
											// because it touches mFirstOrgPic.
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													ImageLoader.getInstance().displayImage(mFirstOrg.getPicture(),
															mFirstOrgPic, MyApplication.mAvatarRoundImageOptions);
												}
											});
										}
									}).start();
									// A new adapter is built for every response, over the list
									// that has already been shortened.
									FollowedOrgItemAdapter orgAdapter = new FollowedOrgItemAdapter(mFollowedDepartment,
											mActivity);
									lvFollowedDepartment.setAdapter(orgAdapter);
									orgAdapter.notifyDataSetChanged();
									ListUtil.setListViewHeight(lvFollowedDepartment);
								}
							}
						}, FollowedOrgList.class, params);
				mActivity.addDefaultRequest(gsonRequest);
			}

		}.start();

	}

	/** 获取推荐部门列表 */
	private void getRecommendDepartmentList() {
		/** 异步加载推荐部门列表 */
		new Thread() {
			public void run() {
				// Parameters ask for the first page of three suggested departments for the user's
				// area, with no department name filter.
				Map<String, String> params = new HashMap<String, String>();
				params.put("areaid", mAreaid); // 地区ID
				params.put("userid", mUserid); // 用户ID
				params.put("page", "1"); // 当前页
				params.put("pageSize", "3"); // 页大小
				params.put("departsysname", "");// 选择科室名称（没有就传空）

				String url = "http://203.0.113.10:9999/yixinsys/org/getSuggestDepartment.action";
				StringJsonObjectRequest<DepartmentList> gsonRequest = new StringJsonObjectRequest<DepartmentList>(url,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
							}
						}, new StringJsonObjectRequest.Listener<DepartmentList>() {
							@Override
							public void onResponse(ObjectResult<DepartmentList> result) {
								DepartmentList data = result.getData();
								if (data != null) {
									// 获取部门列表
									mRecommendDepartment = data.getDatalist();
									// A null or empty result becomes an empty list, so the adapter
									// and onItemClick always get a non-null list.
									if (mRecommendDepartment == null || mRecommendDepartment.size() == 0) {
										mRecommendDepartment = new ArrayList<Department>();
									}
									RecommendOrgItemAdapter<Department> orgAdapter = new RecommendOrgItemAdapter<Department>(
											mRecommendDepartment, mActivity);
									lvRecommendDepartment.setAdapter(orgAdapter);
									orgAdapter.notifyDataSetChanged();
									ListUtil.setListViewHeight(lvRecommendDepartment);
								}
							}
						}, DepartmentList.class, params);
				mActivity.addDefaultRequest(gsonRequest);
			}

		}.start();

	}

	/** 隐藏关注部门 */
	private void hideFollowedContainer() {
		mFollowedContainer.setVisibility(View.GONE);
		mTxtNoData.setVisibility(View.VISIBLE);
		// The container is GONE and takes no space, while INVISIBLE keeps the more button's space
		// in the layout.
		mBtnMoreFollowedDepartment.setVisibility(View.INVISIBLE);
	}

	/** 显示关注部门 */
	private void showFollowedContainer() {
		mFollowedContainer.setVisibility(View.VISIBLE);
		mTxtNoData.setVisibility(View.INVISIBLE);
		mBtnMoreFollowedDepartment.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported to MobclickAgent under the class's simple name, paired
		// across onResume and onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Most cases only set a page route, and the shared tail then builds the web URL and starts
		// MyWebViewActivity with it under the url extra.
		Intent intent = new Intent();
		String extra = "url";
		Class<MyWebViewActivity> webActivity = MyWebViewActivity.class;
		String page = "";
		switch (v.getId()) {
		// 公告
		case R.id.btnAnnouncement:
			page = "announcement?orgId=" + mFirstOrg.getOrgid();
			break;
		// 排班
		case R.id.btnScheduling:
			page = "doctorScheduling?orgId=" + mFirstOrg.getOrgid();
			break;
		// 医生
		case R.id.btnDoctors:
			page = "doctor?orgId=" + mFirstOrg.getOrgid();
			break;
		// 搜索
		case R.id.searchContent:
		// Search opens a fixed search page and returns early, so it skips the shared tail and its
		// orgType suffix.
		case R.id.btnSearch:
			intent.setClass(getActivity(), webActivity);
			intent.putExtra(extra, "http://203.0.113.10:9999/web/department/org_search.html");
			startActivity(intent);
			return;
		// 关注部门
		case R.id.rlMoreFollowedDepartment:
		case R.id.btnMoreFollowedDepartment:
			page = "list?listType=1";
			break;
		// 推荐部门
		case R.id.rlMoreRecommendDepartment:
		case R.id.btnMoreRecommendDepartment:
			page = "list?listType=2";
			break;
		// The header opens the home page of mFirstOrg.
		case R.id.firstDepartment:
			page = "home?orgId=" + mFirstOrg.getOrgid();
			break;
		// Views not handled above start nothing.
		default:
			return;
		}
		intent.setClass(getActivity(), webActivity);
		// Every route gets &orgType=2 appended; for example, the announcement route for org id 15
		// becomes #!/announcement?orgId=15&orgType=2. The list routes already carry a query, so
		// the suffix joins with an ampersand there too.
		intent.putExtra(extra, "http://203.0.113.10:9999/new/#!/" + page + "&orgType=2");
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String departmentId = "";
		String departmentName = "";
		// The clicked list is identified by its view id, and the position indexes the list behind
		// that view's adapter.
		switch (parent.getId()) {
		case R.id.lvFollowedDepartment:
			FollowedOrg department = mFollowedDepartment.get(position);
			departmentId = department.getOrgid();
			departmentName = department.getOrgname();
			break;
		case R.id.lvRecommendDepartment:
			// Recommended items supply the department system id, not an org id, yet open through
			// the same home route.
			Department recommendDepartment = mRecommendDepartment.get(position);
			departmentId = recommendDepartment.getDepartsysid();
			departmentName = recommendDepartment.getDepartsysname();
			break;
		default:
			return;
		}
		// Both lists open the home route with the chosen id and orgType 2.
		String url = "http://203.0.113.10:9999/new/#!/home?orgId=" + departmentId + "&orgType=2";
		Intent intent = new Intent(mActivity, MyWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
