/*
 * Binds a list of ListXiangLinMessage rows into a neighbour-style item layout showing name, job,
 * verification badges, a coloured tag, company, age and sex badge, up to three industry tags, the
 * update text, a shop icon and an avatar. setData swaps in a whole list and reloads the alias JSON
 * and HtmlParamsUtil; addListData appends a page and drops entries whose syrerio account is
 * already listed. getView keys its holder by row account, picks the display name from the alias
 * JSON, and reports shop-icon and own-avatar taps through ListItemClickHelp with the tapped
 * child's id. setScrollState switches avatar loading for other accounts between immediate loading
 * and a placeholder.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.util.ACache;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the ListXiangLinMessage list. Rows are keyed by syrerio account: appended pages skip
 * accounts already present, and a row's holder is stored under a tag tied to its account.
 */
public class MyXianglinBaseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Holds whatever list setData or the second constructor passed in, without copying, so
	 * addListData appends straight into the caller's list.
	 */
	private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
	/**
	 * Scratch field shared by addListData and getView; after either call it holds the last item
	 * that call touched.
	 */
	private ListXiangLinMessage msg;
	private HtmlParamsUtil hpu;
	/**
	 * alias is a JSON object string read from HtmlParamsUtil in setData, keyed by syrerio account;
	 * alias2 holds the current row's lookup result.
	 */
	private String alias,alias2;
	private static ACache mCache;
	private View tuijieshangpingView, guanggaoView;
	private ListItemClickHelp callback;
	/**
	 * Snapshot of the accounts already in mList, rebuilt on every addListData call and used only
	 * for duplicate checks.
	 */
	private List<String> linlinlist = new ArrayList<String>();
	/**
	 * When true, getView shows a placeholder for other accounts' avatars instead of loading the
	 * image.
	 */
	private boolean scrollState = false;


	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * 清空视图
	 */
	public void clearViewHolder() {
		this.tuijieshangpingView = null;
	}


	public MyXianglinBaseAdapter(Context contxet, ListItemClickHelp callback) {
		this.mContext = contxet;
		this.callback = callback;
		inflater = LayoutInflater.from(mContext);
		hpu = new HtmlParamsUtil(mContext);
	}

	public MyXianglinBaseAdapter(Context context, List<ListXiangLinMessage> list) {
		this.mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 刷新数据
	 * 
	 * @param list
	 */
	public void setData(List<ListXiangLinMessage> list) {
		mList = list;
		this.notifyDataSetChanged();

		// The second constructor leaves hpu unset while getView calls hpu.getHtml_Acc() for every
		// row, so with that constructor setData must run before any row is bound. Each call also
		// rereads alias.
		hpu = new HtmlParamsUtil(mContext);
		alias = hpu.getAlias();
		mCache = ACache.get(mContext);
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows rather than failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 加载更多数据
	 * 
	 * @param listmap
	 */
	public void addListData(List<ListXiangLinMessage> listmap) {
		if (listmap != null) {// 如果请求返回json不为空或返回不是"[]"时才能使用Array转换String
			// An empty list prints as "[]", so an empty page is skipped. When mList is null,
			// nothing is appended at all.
			if (mList != null && !"[]".equals(listmap.toString())) {// 全局mList不为空然后和新添加List判断是否有相同
				linlinlist.clear();
				for (int i = 0; i < mList.size(); i++) {
					msg = mList.get(i);
					linlinlist.add(msg.getLinlinaccount());
				}
				for (int i = 0; i < listmap.size(); i++) {
					msg = listmap.get(i);
					if (linlinlist.contains(msg.getLinlinaccount())) {
						// Stepping i back after the removal makes the element that slid into slot
						// i get checked. Example: mList accounts {100, 101}, page {101, 102}: 101
						// is removed, 102 moves to index 0 and is kept, and mList becomes {100,
						// 101, 102}.
						listmap.remove(i);// 删除重复
						i--;
					}
				}
				mList.addAll(listmap);
				// Clearing here empties the list object the caller passed in.
				listmap.clear();
				notifyDataSetChanged();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder2 holder;
		msg = (ListXiangLinMessage) getItem(position);
		final int p = position;
		int count = 2130837927;
		// The holder key is the fixed int plus the account parsed as an int, so the account must
		// be numeric or parseInt throws NumberFormatException.
		int presenceMode = Integer.parseInt(msg.getLinlinaccount());

		// A recycled view is reused only if it already carries a holder under this row's key; a
		// view last used for another account has no holder there, so a fresh view is inflated.
		if (convertView != null && convertView.getTag(count + presenceMode) != null) {
			holder = (ViewHolder2) convertView.getTag(count + presenceMode);
		} else {

			convertView = inflater.inflate(R.layout.xianglin_item_baseadapter_view, parent, false);
			holder = new ViewHolder2();
			holder.logo_iv = (RoundImageView) convertView.findViewById(R.id.logo_iv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.job_tv = (TextView) convertView.findViewById(R.id.job_tv);
			holder.rShop_tv = (TextView) convertView.findViewById(R.id.rShop_tv);
			holder.rJop_tv = (TextView) convertView.findViewById(R.id.rJop_tv);
			holder.rName_tv = (TextView) convertView.findViewById(R.id.rName_tv);
			holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
			holder.enterprise_tv = (TextView) convertView.findViewById(R.id.enterprise_tv);
			holder.sex_tv = (ImageView) convertView.findViewById(R.id.sex_tv);
			holder.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
			holder.industryTag_tv1 = (TextView) convertView.findViewById(R.id.industryTag_tv1);
			holder.industryTag_tv2 = (TextView) convertView.findViewById(R.id.industryTag_tv2);
			holder.industryTag_tv3 = (TextView) convertView.findViewById(R.id.industryTag_tv3);
			holder.updatelbs_tv = (TextView) convertView.findViewById(R.id.updatelbs_tv);
			holder.sex_llll = (LinearLayout) convertView.findViewById(R.id.sex_llll);
			holder.shop_iv = (ImageView) convertView.findViewById(R.id.shop_iv);
			convertView.setTag(count + presenceMode, holder);
		}
		if (alias != null && !alias.equals("")) {

			JSONObject json = new JSONObject();
			json = JSON.parseObject(alias);
			// Looks up this row's account in the alias JSON; a missing key gives null and the
			// nickname is shown instead.
			alias2 = json.getString(msg.getLinlinaccount());
			if (alias2 != null) {
				holder.name_tv.setText(alias2);
			} else {
				holder.name_tv.setText(msg.getNikename());
			}
		} else {
			holder.name_tv.setText(msg.getNikename());
		}
		// 职位
		if ("".equals(msg.getJob()) || msg.getJob() == null || "null".equals(msg.getJob())) {
			// Treats null, an empty string and the literal text "null" the same way, as no job.
			holder.job_tv.setVisibility(View.GONE);
		} else {
			holder.job_tv.setVisibility(View.VISIBLE);
			holder.job_tv.setText(msg.getJob().toString());
		}
		// 真实门店
		if (msg.getIsRrealShop().equals("1")) {
			// The three badge flags are compared with equals called on the getter's result, so
			// each must be non-null. Only "1" shows the shop badge, while only "0" hides the job
			// and name badges.
			holder.rShop_tv.setVisibility(View.VISIBLE);
		} else {
			holder.rShop_tv.setVisibility(View.GONE);
		}
		// 真实职位
		if (msg.getIsRrealJob().equals("0")) {
			holder.rJop_tv.setVisibility(View.GONE);
		} else {
			holder.rJop_tv.setVisibility(View.VISIBLE);
		}
		// 真实人员
		if (msg.getIsRrealName().equals("0")) {
			holder.rName_tv.setVisibility(View.GONE);
		} else {
			holder.rName_tv.setVisibility(View.VISIBLE);
		}
		// 标签
		if ("".equals(msg.getTag()) || msg.getTag() == null || "null".equals(msg.getTag())) {
			holder.tag_tv.setVisibility(View.GONE);
		} else {
			holder.tag_tv.setVisibility(View.VISIBLE);
			holder.tag_tv.setText(msg.getTag());
			String RGB = msg.getTagRGB();
			// mutate gives this view its own drawable, so changing the colour does not affect
			// other views that share the same background.
			GradientDrawable ps = (GradientDrawable) holder.tag_tv.getBackground().mutate();
			if (RGB != null && !"".equals(RGB)) {
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException on other text; an empty or null colour keeps the
				// drawable's current colour.
				ps.setColor(Color.parseColor(RGB));
			}
		}
		// 公司
		if ("".equals(msg.getEnterpriseName()) || msg.getEnterpriseName() == null || "null".equals(msg.getEnterpriseName())) {
			holder.enterprise_tv.setVisibility(View.GONE);
		} else {
			holder.enterprise_tv.setText(msg.getEnterpriseName().toString());
		}
		// 年龄
		if ("0".equals(msg.getAge()) || "".equals(msg.getAge()) || msg.getAge() == null || "null".equals(msg.getAge())) {
			// An age of "0", empty, null or "null" hides both the age text and the sex badge,
			// regardless of sex.
			holder.sex_llll.setVisibility(View.GONE);
			holder.age_tv.setVisibility(View.GONE);
		} else {
			holder.sex_llll.setVisibility(View.VISIBLE);
			holder.age_tv.setVisibility(View.VISIBLE);
			holder.age_tv.setText(msg.getAge().toString());
			// Sex "0" or null hides the badge, "1" uses the background_blue drawable, and any
			// other value uses background_fenhong.
			if ("0".equals(msg.getSex()) || msg.getSex() == null) {
				holder.sex_llll.setVisibility(View.GONE);
			} else {
				if ("1".equals(msg.getSex())) {
					holder.sex_llll.setVisibility(View.VISIBLE);
					holder.sex_llll.setBackgroundResource(R.drawable.background_blue);
				} else {
					holder.sex_llll.setVisibility(View.VISIBLE);
					holder.sex_llll.setBackgroundResource(R.drawable.background_fenhong);
				}
			}
		}
		// 行业标签
		String industryTag = msg.getIndustryTag();
		if ("".equals(industryTag) || industryTag == null || "null".equals(industryTag)) {
			holder.industryTag_tv1.setVisibility(View.GONE);
			holder.industryTag_tv2.setVisibility(View.GONE);
			holder.industryTag_tv3.setVisibility(View.GONE);

		} else {
			// Comma split, for example "IT,Retail" gives tv1 = "IT", tv2 = "Retail" and tv3
			// hidden. Entries after the third are never shown.
			String[] sourceStrArray = industryTag.split(",");
			for (int i = 1; i <= sourceStrArray.length; i++) {
				if (i == 1) {
					holder.industryTag_tv1.setVisibility(View.VISIBLE);
					holder.industryTag_tv1.setText(sourceStrArray[i - 1]);
					if (sourceStrArray.length == 1) {
						holder.industryTag_tv2.setVisibility(View.GONE);
						holder.industryTag_tv3.setVisibility(View.GONE);
					}
				} else if (i == 2) {
					holder.industryTag_tv2.setVisibility(View.VISIBLE);
					holder.industryTag_tv2.setText(sourceStrArray[i - 1]);
					if (sourceStrArray.length == 2) {
						holder.industryTag_tv3.setVisibility(View.GONE);
					}
				} else if (i == 3) {
					holder.industryTag_tv3.setVisibility(View.VISIBLE);
					holder.industryTag_tv3.setText(sourceStrArray[i - 1]);
				}
			}
		}
		// 时间lbs
		holder.updatelbs_tv.setText(msg.getUpdate());
		// 点击回调传入整行视图
		final View view = convertView;
		// 点击事件id
		int one = holder.shop_iv.getId();
		int two = holder.logo_iv.getId();
		// The shop icon shows for shops ("1") and, when isShop is anything else, only for
		// employees. A rebate flag of 0 picks shopp and any other value picks shoppback.
		if (msg.getIsShop().equals("0")) {// 不是商家
			if (msg.getIsEmployee() == 1) {// 是员工
				if (msg.getIs_open_rebate() == 0) {
					holder.shop_iv.setBackgroundResource(R.drawable.shopp);
					holder.shop_iv.setVisibility(View.VISIBLE);
				} else {
					holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
					holder.shop_iv.setVisibility(View.VISIBLE);
				}
				holder.shop_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the whole row, the parent, the position and the shop icon's id,
						// so the receiver can tell which child of which row was tapped.
						callback.onClick(view, parent, p, one);
					}
				});
			} else {
				holder.shop_iv.setVisibility(View.INVISIBLE);
			}
		} else if (msg.getIsShop().equals("1")) {// 商家
			if (msg.getIs_open_rebate() == 0) {
				holder.shop_iv.setBackgroundResource(R.drawable.shopp);
				holder.shop_iv.setVisibility(View.VISIBLE);
			} else {
				holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
				holder.shop_iv.setVisibility(View.VISIBLE);
			}
			holder.shop_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, p, one);
				}
			});
		} else {
			if (msg.getIsEmployee() == 1) {// 是员工
				if (msg.getIs_open_rebate() == 0) {
					holder.shop_iv.setBackgroundResource(R.drawable.shopp);
					holder.shop_iv.setVisibility(View.VISIBLE);
				} else {
					holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
					holder.shop_iv.setVisibility(View.VISIBLE);
				}
				holder.shop_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.onClick(view, parent, p, one);
					}
				});
			} else {
				holder.shop_iv.setVisibility(View.INVISIBLE);
			}
		}

		// 头像
		if (msg.getLinlinaccount().equals(hpu.getHtml_Acc())) {
			// Row is the signed-in account from hpu. A default-logo flag of 1 shows the local
			// myaddhead image, and only this row gets an avatar click callback.
			if (msg.getIsDefaultLogo() == 1) {
				holder.logo_iv.setImageResource(R.drawable.myaddhead);
			} else {
				new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getLogo(), holder.logo_iv);
			}
			holder.logo_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, p, two);
				}
			});
		} else {
			// While scrolling, the avatar URL is kept in the view's tag and the moren placeholder
			// is shown; otherwise the image loads at once and the tag is set to "1".
			if (scrollState == false) {
				new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getLogo(), holder.logo_iv);
				holder.logo_iv.setTag("1");
			} else {
				holder.logo_iv.setTag(HtmlConfig.LOCALHOST_IMAGE + msg.getLogo());
				holder.logo_iv.setImageResource(R.drawable.moren);
			}
		}
		return convertView;
	}

	private class ViewHolder2 {
		// 头像
		RoundImageView logo_iv;
		// 真实门店
		TextView rShop_tv;
		// 真实职位
		TextView rJop_tv;
		// 真实人员
		TextView rName_tv;
		// 姓名
		TextView name_tv;
		// 职位
		TextView job_tv;
		// 标签
		TextView tag_tv;
		// 企业
		TextView enterprise_tv;
		// 性别
		ImageView sex_tv;
		// 年龄
		TextView age_tv;
		// 行业标签
		TextView industryTag_tv1;
		TextView industryTag_tv2;
		TextView industryTag_tv3;
		// lbs/提交时间
		TextView updatelbs_tv;
		LinearLayout sex_llll;
		// 商家标志
		ImageView shop_iv;
	}

}
